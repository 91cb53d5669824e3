/*
 * Builds a bare Intent with the given action, MIME type and one string extra under the given key.
 */
package app.popup;

import android.content.Intent;

public final class IntentUtils {
    public static Intent createIntent(String action, String mime, String extraKey, String extraValue) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setType(mime);
        intent.putExtra(extraKey, extraValue);
        return intent;
    }
}
