package app.h5

import android.media.AudioManager

/**
 * The H5 pages take the transient audio focus while paused (so other players pause) and give it
 * back on resume; focus changes themselves need no action.
 */
object AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
    }
}
