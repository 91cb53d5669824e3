// Stand-in for EasyFloat's ShowPattern (not served by Maven Central): when a float window shows.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ONLY_FOREGROUND, ONLY_BACKGROUND, ALL_TIME, CURRENT_ACTIVITY
}
