package app.popup;

import android.view.View;

// Swallows long clicks so that no default long-click handling takes place.
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    /**
     * Stateless, so one shared instance serves every view.
     */
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        // Returning true reports the event as consumed; false would let default handling run.
        return true;
    }
}
