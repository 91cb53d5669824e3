// Stand-in for the VK SDK's VKAuthCallback (the VK SDK is not served by Maven Central): the answer of a VK sign-in.
package com.vk.api.sdk.auth;

public interface VKAuthCallback {
    int AUTH_CANCELED = 1;

    void onLogin(VKAccessToken token);

    void onLoginFailed(int errorCode);
}
