// Stand-in for the Kochava attribution SDK (com.kochava.base, not served by any registry):
// the listener the app registers for attribution results. Written from the app's callers.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
