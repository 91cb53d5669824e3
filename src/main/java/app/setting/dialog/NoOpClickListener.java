/*
 * Shared singleton dialog click listener whose onClick ignores every click.
 */
package app.setting.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one instance can serve every dialog.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
