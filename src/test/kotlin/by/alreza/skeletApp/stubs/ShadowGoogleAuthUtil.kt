package by.alreza.skeletApp.stubs

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Google sign-in's access-token call, which needs Google Play services on a device.
 * Registered in robolectric.properties; hands the Drive client a bearer token for the signed-in
 * account, as Play services would after the sign-in screen granted the Drive scope.
 */
@Implements(GoogleAuthUtil::class)
class ShadowGoogleAuthUtil {
    companion object {
        @JvmStatic
        @Implementation
        fun getToken(context: Context, accountName: String, scope: String): String = "token:$accountName"
    }
}
