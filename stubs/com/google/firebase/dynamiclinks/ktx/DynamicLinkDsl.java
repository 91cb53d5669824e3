// Stand-in for firebase-dynamic-links-ktx's builder scopes (not served by Maven Central): the served 18.0.0 builders have setters only, these hold the values.
package com.google.firebase.dynamiclinks.ktx;

import android.net.Uri;

import com.google.firebase.dynamiclinks.DynamicLink;

public final class DynamicLinkDsl {
    private DynamicLinkDsl() {
    }

    public static final class Link {
        final DynamicLink.Builder builder;
        private Uri link, longLink;
        private String domainUriPrefix;

        Link(DynamicLink.Builder builder) {
            this.builder = builder;
        }

        /**
         * Each getter returns only what this holder last set, or null, 0 or false before any set.
         */
        public Uri getLink() { return link; }
        public void setLink(Uri link) { this.link = link; builder.setLink(link); }
        public Uri getLongLink() { return longLink; }
        public void setLongLink(Uri longLink) { this.longLink = longLink; builder.setLongLink(longLink); }
        public String getDomainUriPrefix() { return domainUriPrefix; }
        public void setDomainUriPrefix(String prefix) { domainUriPrefix = prefix; builder.setDomainUriPrefix(prefix); }
    }

    public static final class Android {
        final DynamicLink.AndroidParameters.Builder builder;
        private int minimumVersion;

        Android(String packageName) {
            // A null package name picks the no-argument builder, which in the library uses the
            // calling app's own package name.
            builder = packageName == null ? new DynamicLink.AndroidParameters.Builder()
                    : new DynamicLink.AndroidParameters.Builder(packageName);
        }

        public int getMinimumVersion() { return minimumVersion; }
        public void setMinimumVersion(int version) { minimumVersion = version; builder.setMinimumVersion(version); }
    }

    public static final class Ios {
        final DynamicLink.IosParameters.Builder builder;
        private String appStoreId;

        Ios(String bundleId) {
            builder = new DynamicLink.IosParameters.Builder(bundleId);
        }

        public String getAppStoreId() { return appStoreId; }
        public void setAppStoreId(String id) { appStoreId = id; builder.setAppStoreId(id); }
    }

    public static final class Analytics {
        final DynamicLink.GoogleAnalyticsParameters.Builder builder = new DynamicLink.GoogleAnalyticsParameters.Builder();
        private String source, campaign;

        public String getSource() { return source; }
        public void setSource(String source) { this.source = source; builder.setSource(source); }
        public String getCampaign() { return campaign; }
        public void setCampaign(String campaign) { this.campaign = campaign; builder.setCampaign(campaign); }
    }

    public static final class Navigation {
        final DynamicLink.NavigationInfoParameters.Builder builder = new DynamicLink.NavigationInfoParameters.Builder();
        private boolean forcedRedirectEnabled;

        public boolean getForcedRedirectEnabled() { return forcedRedirectEnabled; }

        public void setForcedRedirectEnabled(boolean enabled) {
            forcedRedirectEnabled = enabled;
            builder.setForcedRedirectEnabled(enabled);
        }
    }
}
