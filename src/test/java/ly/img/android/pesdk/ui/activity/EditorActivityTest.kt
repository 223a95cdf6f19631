package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.Screen.click
import ly.img.android.pesdk.Screen.settle
import ly.img.android.pesdk.Screen.texts
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.EditorSDKResult.Status
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings.ForceTrim
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigAspect.ForceCrop
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.OrientationSensor
import ly.img.android.pesdk.utils.ThreadUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class EditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val picture = Uri.fromFile(File(app.cacheDir, "source.png").also {
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it)
    })
    private val output = File(app.cacheDir, "result.png")

    private fun video(seconds: Int) = Uri.fromFile(File(app.cacheDir, "clip$seconds.mp4").apply { writeBytes(ByteArray(8)) }).also {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, it), MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds}000")
    }

    private fun settings(product: IMGLYProduct = IMGLYProduct.PESDK, source: Uri = picture, features: Set<Feature> = Feature.values().toSet()) =
        SettingsList(product, features).apply {
            get(LoadSettings::class).source = source
            get(SaveSettings::class).outputUri = Uri.fromFile(output)
        }

    /** Opens the editor as an app does, from a host activity. */
    private fun open(settings: SettingsList, broadcastAction: String? = null): ActivityController<EditorActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditorBuilder(host).setSettingsList(settings).apply { broadcastAction?.let { setResultBroadcast(it) } }.startActivityForResult(host, 1)
        return Robolectric.buildActivity(EditorActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { settle() }
    }

    private fun start(settings: SettingsList = settings()) = open(settings).get()

    private fun result(activity: Activity) = EditorSDKResult(shadowOf(activity).resultIntent)

    private fun tool(editor: EditorActivity) = editor.stateHandler[UiStateMenu::class].currentTool.javaClass.simpleName

    private fun grantNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    @Test
    fun builderStartsTheEditorFromEachHost() {
        val settings = settings()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val platformFragment = android.app.Fragment()
        activity.fragmentManager.beginTransaction().add(platformFragment, "platform").commitNow()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "androidx").commitNow()

        EditorBuilder(activity).setSettingsList(settings).startActivityForResult(activity, 1)
        EditorBuilder(activity).setSettingsList(settings).startActivityForResult(platformFragment, 2)
        EditorBuilder(activity).setSettingsList(settings).startActivityForResult(fragment, 3)
        repeat(3) {
            val intent = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(EditorActivity::class.java.name, intent.component!!.className)
            assertNotNull(intent.getParcelableExtra<SettingsList>(ImgLyIntent.SETTINGS_LIST))
        }
    }

    @Test
    fun opensTheMainMenuWithTheBasicPacks() {
        val editor = start()
        assertEquals(listOf("Transform", "Filter", "Adjust", "Focus", "Sticker", "Text", "Text design", "Overlay", "Frame", "Brush", "Close", "Save"),
            texts(editor))
        assertEquals("MenuToolPanel", tool(editor))
        assertEquals(2, editor.stateHandler[UiConfigFilter::class].filterList.size)
        assertEquals(2, editor.stateHandler[UiConfigSticker::class].stickerLists.size)

        click(editor, "Filter")
        assertEquals(listOf("Filter", "Cancel", "OK"), texts(editor))
    }

    @Test
    fun screenOrientationFollowsTheMode() {
        val editor = start(settings().apply { get(UIConfigScreenOrientation::class).mode = UIConfigScreenOrientation.Mode.LANDSCAPE })
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.requestedOrientation)
        editor.stateHandler[UIConfigScreenOrientation::class].mode = UIConfigScreenOrientation.Mode.PORTRAIT
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.requestedOrientation)
    }

    @Test(expected = RuntimeException::class)
    fun manifestOrientationThatDiffersFromTheModeThrows() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val settings = settings().apply { get(UIConfigScreenOrientation::class).mode = UIConfigScreenOrientation.Mode.LANDSCAPE }
        EditorBuilder(host).setSettingsList(settings).startActivityForResult(host, 1)
        val controller = Robolectric.buildActivity(EditorActivity::class.java, shadowOf(host).nextStartedActivity)
        controller.get().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        controller.setup()
    }

    @Test
    fun forcedToolsOpenInOrderAtStart() {
        val editor = start(settings(IMGLYProduct.VESDK, video(90)).apply {
            get(TrimSettings::class).forceTrimMode = ForceTrim.ALWAYS
            get(UiConfigAspect::class).forceCropMode = ForceCrop.SHOW_TOOL_ALWAYS
            get(UiConfigMainMenu::class).setInitialTool("imgly_tool_filter")
        })
        for (expected in listOf("VideoCompositionToolPanel", "TransformToolPanel", "FilterToolPanel")) {
            assertEquals(expected, tool(editor))
            click(editor, "OK")
        }
        assertEquals("MenuToolPanel", tool(editor))
    }

    @Test
    fun forcedToolsOnlyWhenNeeded() {
        val noComposition = Feature.values().toSet() - Feature.COMPOSITION
        fun trimAt(seconds: Int) = tool(start(settings(IMGLYProduct.VESDK, video(seconds), noComposition).apply {
            get(TrimSettings::class).forceTrimMode = ForceTrim.IF_NEEDED
            get(TrimSettings::class).maximumVideoLengthInNanoseconds = 60_000_000_000
        }))
        assertEquals("VideoTrimToolPanel", trimAt(90))
        assertEquals("MenuToolPanel", trimAt(30))

        fun cropFor(aspect: Float) = tool(start(settings().apply {
            get(UiConfigAspect::class).forceCropMode = ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED
            get(UiConfigAspect::class).aspectList = listOf(aspect)
        }))
        assertEquals("TransformToolPanel", cropFor(1f))
        assertEquals("MenuToolPanel", cropFor(4f / 3))
    }

    @Test
    fun brokenOrUnsupportedSourceShowsAnErrorThatCloses() {
        val text = Uri.fromFile(File(app.cacheDir, "notes.txt").apply { writeText("text") })
        for (source in listOf(Uri.fromFile(File(app.cacheDir, "missing.png")), text)) {
            val editor = start(settings(source = source))
            assertTrue(texts(editor).contains("Something went wrong"))
            click(editor, "OK")
            assertTrue(editor.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        }
    }

    @Test
    fun videoShorterThanTheMinimumShowsAnErrorThatCloses() {
        val editor = start(settings(IMGLYProduct.VESDK, video(2), Feature.values().toSet() - Feature.COMPOSITION).apply {
            get(TrimSettings::class).minimalVideoLengthInNanoseconds = 5_000_000_000
        })
        assertTrue(texts(editor).contains("The video must be at least 0:05 long."))
        click(editor, "OK")
        assertTrue(editor.isFinishing)
    }

    @Test
    fun closeAsksFirstWhenThereAreChanges() {
        val unchanged = start()
        click(unchanged, "Close")
        assertEquals(Status.CANCELED, result(unchanged).status)
        assertEquals(picture, result(unchanged).sourceUri)
        assertNotNull(result(unchanged).settingsList)

        for ((product, message) in listOf(IMGLYProduct.PESDK to "Close the editor and discard your changes?",
            IMGLYProduct.VESDK to "Close the video editor and discard your changes?")) {
            val editor = start(settings(product, if (product == IMGLYProduct.VESDK) video(10) else picture))
            editor.stateHandler[TrimSettings::class].startTimeInNanoseconds = 1
            click(editor, "Close")
            assertTrue(texts(editor).contains(message))
            assertFalse(editor.isFinishing)
            click(editor, "OK")
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        }
    }

    @Test
    fun toolNavigationAndBackKey() {
        val editor = start()
        editor.stateHandler[LayerListSettings::class].selected = "sticker"
        click(editor, "Text")
        click(editor, "OK")
        assertEquals("MenuToolPanel", tool(editor))
        assertNull(editor.stateHandler[LayerListSettings::class].selected)

        click(editor, "Text")
        click(editor, "Cancel")
        assertEquals("MenuToolPanel", tool(editor))

        click(editor, "Brush")
        editor.onBackPressed()
        assertEquals("MenuToolPanel", tool(editor))

        editor.stateHandler[TrimSettings::class].startTimeInNanoseconds = 1
        editor.onBackPressed()
        assertTrue(texts(editor).contains("Close the editor and discard your changes?"))
        editor.onBackPressed()
        assertFalse(texts(editor).contains("Close the editor and discard your changes?"))
        assertFalse(editor.isFinishing)
    }

    @Test
    fun saveWritesTheResultAndFinishes() {
        grantNotifications()
        val editor = start()
        click(editor, "Save")
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        with(result(editor)) {
            assertEquals(Status.EXPORT_DONE, status)
            assertEquals(IMGLYProduct.PESDK, product)
            assertEquals(picture, sourceUri)
            assertEquals(Uri.fromFile(output), resultUri)
            assertEquals(picture, settingsList!![LoadSettings::class].source)
        }
        assertTrue(output.readBytes().contentEquals(File(picture.path!!).readBytes()))
        assertTrue(shadowOf(app).broadcastIntents.isEmpty())
    }

    @Test
    fun outputModeDecidesWhetherToExport() {
        grantNotifications()
        fun save(mode: OutputMode, edit: Boolean): EditorSDKResult {
            output.delete()
            val editor = start(settings().apply { get(SaveSettings::class).outputMode = mode })
            if (edit) editor.stateHandler[TrimSettings::class].startTimeInNanoseconds = 1
            click(editor, "Save")
            assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
            return result(editor)
        }
        for (edit in listOf(false, true)) {
            with(save(OutputMode.EXPORT_ONLY_SETTINGS_LIST, edit)) {
                assertEquals(Status.DONE_WITHOUT_EXPORT, status)
                assertEquals(picture, resultUri)
                assertFalse(output.exists())
            }
        }
        assertEquals(Status.DONE_WITHOUT_EXPORT, save(OutputMode.EXPORT_IF_NECESSARY, false).status)
        assertEquals(Status.EXPORT_DONE, save(OutputMode.EXPORT_IF_NECESSARY, true).status)
        assertTrue(output.exists())
    }

    @Test
    fun secondSaveDuringAnExportIsDropped() {
        grantNotifications()
        val editor = start()
        editor.stateHandler[ProgressState::class].notifyExportStart()
        click(editor, "Save")
        assertFalse(editor.isFinishing)
        assertFalse(output.exists())
    }

    @Test
    fun notificationPermissionIsAskedAndEitherAnswerGoesOn() {
        for (answer in listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)) {
            val editor = start()
            click(editor, "Save")
            val request = shadowOf(editor).lastRequestedPermission
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
            assertFalse(editor.isFinishing)
            editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
            settle()
            assertEquals(Status.EXPORT_DONE, result(editor).status)
        }
    }

    @Test
    fun broadcastActionExportsInTheBackground() {
        grantNotifications()
        val editor = open(settings(), "test.EDITOR_DONE").get()
        click(editor, "Save")
        assertTrue(editor.isFinishing)
        val broadcast = shadowOf(app).broadcastIntents.single { it.action == "test.EDITOR_DONE" }
        assertEquals(Status.EXPORT_DONE, EditorSDKResult(broadcast).status)
        assertEquals(Uri.fromFile(output), EditorSDKResult(broadcast).resultUri)
        assertTrue(output.exists())
    }

    @Test
    fun unwritableOutputOffersTheAppSettingsOrToasts() {
        grantNotifications()
        val unwritable = settings().apply { get(SaveSettings::class).outputUri = Uri.fromFile(File(app.cacheDir, "no/such/dir.png")) }
        val editor = start(unwritable)
        click(editor, "Save")
        assertTrue(texts(editor).contains("The result can't be written. Open the app settings to allow it?"))
        click(editor, "Settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(editor).nextStartedActivity.action)
        assertFalse(editor.isFinishing)

        val rationale = start(unwritable)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        click(rationale, "Save")
        assertEquals("The result can't be written.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun trimmedVideoBelowTheMinimumIsNotExported() {
        grantNotifications()
        val editor = start(settings(IMGLYProduct.VESDK, video(10)).apply {
            get(TrimSettings::class).minimalVideoLengthInNanoseconds = 5_000_000_000
            get(TrimSettings::class).endTimeInNanoseconds = 2_000_000_000
        })
        click(editor, "Save")
        assertTrue(texts(editor).contains("The video must be at least 0:05 long. Add clips?"))
        click(editor, "Add clips")
        assertEquals("VideoCompositionToolPanel", tool(editor))
        assertFalse(editor.isFinishing)
        assertFalse(output.exists())
    }

    @Test
    fun pauseAndResumeStartAndStopTheBackgroundParts() {
        val controller = open(settings())
        val editor = controller.get()
        val holds = RoxSaveOperation.lowPriorityHolds
        assertTrue(editor.stateHandler[SmartStickerConfig::class].isProviderRunning)
        controller.pause()
        assertFalse(editor.stateHandler[SmartStickerConfig::class].isProviderRunning)
        assertEquals(holds - 1, RoxSaveOperation.lowPriorityHolds)
        assertFalse(OrientationSensor.getInstance().isListening)
        controller.resume()
        assertTrue(editor.stateHandler[SmartStickerConfig::class].isProviderRunning)
        assertEquals(holds, RoxSaveOperation.lowPriorityHolds)
    }

    @Test
    fun eventsFromAWorkerReachTheEditorOnTheMainThread() {
        val editor = start()
        val latch = CountDownLatch(1)
        ThreadUtils.worker.addTask {
            editor.stateHandler[UiStateMenu::class].notifyCloseClicked()
            latch.countDown()
        }
        latch.await()
        assertFalse(editor.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.isFinishing)
    }

    @Test
    fun savedStateAndConfigurationChangeKeepTheSettings() {
        val controller = open(settings().apply { get(UiConfigAspect::class).forceCropMode = ForceCrop.SHOW_TOOL_ALWAYS })
        val stateHandler = controller.get().stateHandler
        stateHandler[TrimSettings::class].startTimeInNanoseconds = 3
        val saved = Bundle().also { controller.saveInstanceState(it) }
        val restored = Robolectric.buildActivity(EditorActivity::class.java, controller.intent).setup(saved).get()
        assertEquals(3L, restored.stateHandler[TrimSettings::class].startTimeInNanoseconds)

        click(controller.get(), "OK")
        File(picture.path!!).delete()
        controller.recreate()
        settle()
        val editor = controller.get()
        assertTrue(stateHandler === editor.stateHandler)
        assertFalse(texts(editor).contains("Something went wrong"))
        // The init call of IMAGE_RECT opens the forced tool again; ACCEPT_CLICKED has no init call.
        assertEquals("TransformToolPanel", tool(editor))
    }
}
