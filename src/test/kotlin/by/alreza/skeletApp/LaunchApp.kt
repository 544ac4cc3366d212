/*
 * Builds MainActivity through its full start with native graphics, so drawing yields real pixels,
 * then runs two seconds of simulated main-looper time. When the system property tab is medcard,
 * the bottom navigation switches first and one more second is idled. The decor view is then drawn
 * into a bitmap of its own size, and its shown texts are gathered depth-first in child order.
 */
package by.alreza.skeletApp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import by.alreza.skeletApp.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Not a test: the README's start command. Starts the app from its launcher (CustomApplication +
 * MainActivity), lets the splash finish, saves the screen to target/screen.png and the texts shown
 * to target/screen.txt.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val tab = System.getProperty("tab")
        if (tab == "medcard") {
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_medcard
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value 100 does not change the output.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // A view that is not shown prunes its whole subtree. Blank texts are skipped, and the
            // lines are joined with a trailing newline.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(decor)
        File("target/screen.txt").writeText(texts.joinToString("\n", postfix = "\n"))
    }
}
