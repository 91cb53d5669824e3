// Stand-in for Firebase Performance's NetworkRequestMetric (not usable from Maven Central here): one measured network request.
package com.google.firebase.perf.v1;

public class NetworkRequestMetric {
    private final String url;

    public NetworkRequestMetric(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
