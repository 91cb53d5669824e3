// Stand-in for the Kochava attribution SDK (com.kochava.base, not served by any registry).
// Written from the app's callers: configure() keeps the configuration, sendEvent() sends nothing,
// getDeviceId() gives one random id per process and getAttribution() stays empty, as before any
// attribution has arrived.
package com.kochava.base;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Tracker {
    private static Configuration configuration;
    private static final String deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");

    private Tracker() {
    }

    public static void configure(Configuration config) {
        configuration = config;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAttribution() {
        return "";
    }

    public static void sendEvent(Event event) {
    }

    public static final class Configuration {
        public final Context context;
        public String appGuid = "";
        public IdentityLink identityLink;
        public int logLevel;
        public AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setIdentityLink(IdentityLink identityLink) {
            this.identityLink = identityLink;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }
    }

    public static final class IdentityLink {
        public final Map<String, String> values = new LinkedHashMap<>();

        public IdentityLink add(String key, String value) {
            values.put(key, value);
            return this;
        }
    }

    public static final class Event {
        public final int eventType;
        public final Map<String, Object> values = new LinkedHashMap<>();

        public Event(int eventType) {
            this.eventType = eventType;
        }

        private Event put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Event setUserId(String userId) {
            return put("user_id", userId);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setContentId(String contentId) {
            return put("content_id", contentId);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setPrice(double price) {
            return put("price", price);
        }

        public Event setQuantity(double quantity) {
            return put("quantity", quantity);
        }

        public Event setRatingValue(double ratingValue) {
            return put("rating_value", ratingValue);
        }

        public Event setMaxRatingValue(double maxRatingValue) {
            return put("max_rating_value", maxRatingValue);
        }

        public Event setReferralFrom(String referralFrom) {
            return put("referral_from", referralFrom);
        }
    }
}
