package ly.img.android.pesdk.example

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.Screen
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** An app that opens the editor on a picture, taps Save and prints its result: `mvn test -Dtest=EditorExample`. */
@RunWith(RobolectricTestRunner::class)
class EditorExample {
    class HostActivity : Activity() {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val result = EditorSDKResult(data!!)
            println("The app gets ${if (resultCode == RESULT_OK) "RESULT_OK" else resultCode}: ${result.status}, result ${result.resultUri}")
        }
    }

    @Test
    fun openTheEditorAndSave() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val picture = File(app.cacheDir, "picture.png").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }

        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val settings = SettingsList(IMGLYProduct.PESDK).apply { get(LoadSettings::class).source = Uri.fromFile(picture) }
        EditorBuilder(host).setSettingsList(settings).startActivityForResult(host, 1)

        val started = shadowOf(host).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditorActivity::class.java, started.intent).setup().get()
        Screen.settle()
        println("The editor shows: ${Screen.texts(editor)}")
        Screen.click(editor, "Save")
        shadowOf(host).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }
}
