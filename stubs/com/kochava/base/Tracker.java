// Stand-in for Kochava's Tracker (not served by Maven Central): takes the configuration and events and sends nothing; no device id, no attribution.
package com.kochava.base;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {
    private static Configuration configuration;

    private Tracker() {
    }

    /**
     * The configuration is only stored here. Kochava's tracker starts working once it is
     * configured, but this stub sends nothing, so the attribution listener in the configuration is
     * never called.
     */
    public static void configure(Configuration config) {
        configuration = config;
    }

    public static void sendEvent(Event event) {
        // no attribution service here: the event goes nowhere
    }

    /** No attribution service here, so no device id: empty. */
    public static String getDeviceId() {
        return "";
    }

    /** No attribution service here, so no attribution: empty. */
    public static String getAttribution() {
        return "";
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        IdentityLink identityLink;
        int logLevel;
        AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context.getApplicationContext();
        }

        public Configuration setAppGuid(String appGuid) { this.appGuid = appGuid; return this; }
        public Configuration setIdentityLink(IdentityLink identityLink) { this.identityLink = identityLink; return this; }
        public Configuration setLogLevel(int logLevel) { this.logLevel = logLevel; return this; }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            attributionUpdateListener = listener;
            return this;
        }
    }

    public static final class IdentityLink {
        final Map<String, String> links = new LinkedHashMap<>();

        public IdentityLink add(String name, String value) {
            links.put(name, value);
            return this;
        }
    }

    public static final class Event {
        final int eventType;
        final Map<String, Object> data = new LinkedHashMap<>();

        public Event(int eventType) {
            this.eventType = eventType;
        }

        private Event put(String key, Object value) {
            data.put(key, value);
            return this;
        }

        public Event setUserId(String userId) { return put("user_id", userId); }
        public Event setName(String name) { return put("name", name); }
        public Event setContentId(String contentId) { return put("content_id", contentId); }
        public Event setCurrency(String currency) { return put("currency", currency); }
        public Event setPrice(double price) { return put("price", price); }
        public Event setQuantity(int quantity) { return put("quantity", quantity); }
        public Event setReferralFrom(String referralFrom) { return put("referral_from", referralFrom); }
        public Event setMaxRatingValue(double value) { return put("max_rating_value", value); }
        public Event setRatingValue(double value) { return put("rating_value", value); }
    }
}
