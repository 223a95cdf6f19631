package ly.img.android.pesdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ly.img.android.pesdk.utils.ThreadUtils
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

/** What a person sees and taps on a screen, and waiting until the editor's work is done. */
object Screen {
    fun settle() = repeat(6) {
        val latch = CountDownLatch(1)
        ThreadUtils.worker.addTask { latch.countDown() }
        latch.await()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    fun click(activity: Activity, text: String) {
        views(activity.window.decorView).last { it is TextView && it.text.toString() == text }.performClick()
        settle()
    }
}
