// Stand-in for Firebase Performance's Timer (not usable from Maven Central here): the moment it was made, in microseconds.
package com.google.firebase.perf.util;

public class Timer {
    private final long micros = System.currentTimeMillis() * 1000;

    public long getMicros() {
        return micros;
    }
}
