/*
 * A shared click listener whose onClick does nothing; INSTANCE avoids creating new ones.
 */
package app.popup;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
