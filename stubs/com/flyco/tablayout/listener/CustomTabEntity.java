// Stand-in for FlycoTabLayout's CustomTabEntity (not served by Maven Central): a tab's title and its two icon resources.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
