/*
 * Immutable holder for a Facebook login outcome: tokens plus the permissions just granted and
 * denied.
 */
package login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

data class LoginResult @JvmOverloads constructor(
    val accessToken: AccessToken,

    val authenticationToken: AuthenticationToken?,

    val recentlyGrantedPermissions: Set<String>,

    val recentlyDeniedPermissions: Set<String>
)
