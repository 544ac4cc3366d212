package stubs.signin

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/*
 * Plain stand-ins for Google sign-in, a service of Google Play services (a device), which Robolectric
 * lacks. Registered in robolectric.properties. The sign-in screen is played by the run: it returns an
 * account and keeps it in sign-in's store, as the screen does.
 */

/** The access token: Play services hands the Drive client a bearer token for the signed-in account. */
@Implements(GoogleAuthUtil::class)
class ShadowGoogleAuthUtil {
    companion object {
        /**
         * The token is the account name after "token:", made locally and never refused.
         */
        @JvmStatic
        @Implementation
        fun getToken(context: Context, accountName: String, scope: String): String = "token:$accountName"
    }
}

/** The signed-in account is the one sign-in's store holds. */
@Implements(GoogleSignIn::class)
class ShadowGoogleSignIn {
    companion object {
        @JvmStatic
        @Implementation
        fun getLastSignedInAccount(context: Context): GoogleSignInAccount? =
            Storage.getInstance(context).savedDefaultGoogleSignInAccount
    }
}

/** Signing out asks Play services to forget the account; here the store forgets it. */
@Implements(GoogleSignInClient::class)
class ShadowGoogleSignInClient {
    @RealObject
    private lateinit var client: GoogleSignInClient

    @Implementation
    fun signOut(): Task<Void?> {
        Storage.getInstance(client.applicationContext).clear()
        return Tasks.forResult(null)
    }
}
