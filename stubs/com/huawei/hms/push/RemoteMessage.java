// Stand-in for Huawei HMS push's RemoteMessage (not served by Maven Central): a push message's data and sender.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;
    private final String from;

    public RemoteMessage(String data, String from) {
        this.data = data;
        this.from = from;
    }

    public String getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
