/*
 * Holds only the context and the SocialAccountListView that UserSocialCallback calls.
 */
package app.account

import android.content.Context

class UserSocialPresenter(val context: Context, val view: SocialAccountListView) {
}
