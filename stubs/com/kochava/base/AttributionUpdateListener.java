// Stand-in for Kochava's AttributionUpdateListener (Kochava's tracker is not served by Maven Central): told when an attribution arrives.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
