// Stand-in for Firebase Auth's ActionCodeSettings (not served by Maven Central): where an e-mail action link leads and which apps open it.
package com.google.firebase.auth;

public class ActionCodeSettings {
    private final String url, iOSBundle, iosAppStoreId, androidPackageName, androidMinimumVersion, dynamicLinkDomain;
    private final boolean androidInstallApp, handleCodeInApp;

    /**
     * This stub has a public constructor taking every value, whereas the library builds the class
     * only through ActionCodeSettings.newBuilder().
     */
    public ActionCodeSettings(String url, String iOSBundle, String iosAppStoreId, String androidPackageName,
                              boolean androidInstallApp, String androidMinimumVersion, boolean handleCodeInApp,
                              String dynamicLinkDomain) {
        this.url = url;
        this.iOSBundle = iOSBundle;
        this.iosAppStoreId = iosAppStoreId;
        this.androidPackageName = androidPackageName;
        this.androidInstallApp = androidInstallApp;
        this.androidMinimumVersion = androidMinimumVersion;
        this.handleCodeInApp = handleCodeInApp;
        this.dynamicLinkDomain = dynamicLinkDomain;
    }

    public String getUrl() { return url; }
    public String getIOSBundle() { return iOSBundle; }
    public String getIosAppStoreId() { return iosAppStoreId; }
    public String getAndroidPackageName() { return androidPackageName; }
    public boolean getAndroidInstallApp() { return androidInstallApp; }
    public String getAndroidMinimumVersion() { return androidMinimumVersion; }
    public boolean canHandleCodeInApp() { return handleCodeInApp; }
    public String getDynamicLinkDomain() { return dynamicLinkDomain; }
}
