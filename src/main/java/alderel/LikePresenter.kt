/*
 * Holds the context and LikeView that LikeCampaignObserver reports through.
 */
package alderel

import android.content.Context

class LikePresenter(
    val context: Context,
    val view: LikeView
) {
}
