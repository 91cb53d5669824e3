// Stand-in for the VK SDK's VK entry point (the VK SDK is not served by Maven Central): login opens the stand-in's web
// sign-in screen for result, and onActivityResult hands its answer to the callback (the stand-in screen answers "cancelled").
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.ui.VKWebViewAuthActivity;

import java.util.ArrayList;
import java.util.Collection;

public final class VK {
    /** The request code the VK SDK signs in with. */
    private static final int VK_AUTH_REQUEST_CODE = 282;

    private VK() {
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        ArrayList<String> scopeNames = new ArrayList<>();
        for (VKScope scope : scopes) {
            scopeNames.add(scope.name());
        }
        Bundle params = new Bundle();
        params.putStringArrayList("vk_app_scope", scopeNames);
        params.putString("vk_app_redirect_url", "https://oauth.vk.com/blank.html");
        Intent intent = new Intent(activity, VKWebViewAuthActivity.class).putExtra("vk_auth_params", params);
        activity.startActivityForResult(intent, VK_AUTH_REQUEST_CODE);
    }

    /** Returns false when the result is not a VK sign-in's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VK_AUTH_REQUEST_CODE) {
            return false;
        }
        String accessToken = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || accessToken == null) {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
            return true;
        }
        String userId = data.getStringExtra("user_id");
        callback.onLogin(new VKAccessToken(userId == null ? 0 : Integer.parseInt(userId), accessToken, data.getStringExtra("email")));
        return true;
    }
}
