package ly.img.android.pesdk.backend.model.state.manager

import android.net.Uri
import android.os.Parcel
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.ToolItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsListTest {
    private val all = Feature.values().toSet()

    /** The main menu as the editor takes it. */
    private fun mainMenu(product: IMGLYProduct, features: Set<Feature> = all, configure: SettingsList.() -> Unit = {}) =
        StateHandler(RuntimeEnvironment.getApplication(), SettingsList(product, features).apply(configure))[UiConfigMainMenu::class]

    private fun toolIds(product: IMGLYProduct, features: Set<Feature> = all) = mainMenu(product, features).toolList.map { it.id }

    @Test
    fun mainMenuToolsFollowTheProductAndItsFeatures() {
        val photoTools = listOf("imgly_tool_transform", "imgly_tool_filter", "imgly_tool_adjustment", "imgly_tool_focus",
            "imgly_tool_sticker_selection", "imgly_tool_text", "imgly_tool_text_design", "imgly_tool_overlay", "imgly_tool_frame", "imgly_tool_brush")
        assertEquals(photoTools, toolIds(IMGLYProduct.PESDK))
        assertEquals(listOf("imgly_tool_composition", "imgly_tool_audio_overlay_options") + photoTools, toolIds(IMGLYProduct.VESDK))
        assertEquals("imgly_tool_trim", toolIds(IMGLYProduct.VESDK, all - Feature.COMPOSITION).first())
        assertEquals(listOf("imgly_tool_filter", "imgly_tool_brush"), toolIds(IMGLYProduct.VESDK, setOf(Feature.BRUSH, Feature.FILTER)))
    }

    @Test
    fun mainMenuKeepsTheListTheAppSet() {
        val menu = mainMenu(IMGLYProduct.PESDK) {
            get(UiConfigMainMenu::class).setToolList(ToolItem("imgly_tool_text", R.string.pesdk_text_title_name, ImageSource.create(R.drawable.imgly_icon_tool_text)))
        }
        assertEquals(listOf("imgly_tool_text"), menu.toolList.map { it.id })
    }

    @Test
    fun quickOptionsBlankPlaybackAndMuteForPhotos() {
        assertEquals(listOf(4, -1, -1, -1, -1, 0, 1), mainMenu(IMGLYProduct.PESDK).quickOptionsList.map { it.id })
        assertEquals(listOf(4, 3, -1, 2, -1, 0, 1), mainMenu(IMGLYProduct.VESDK).quickOptionsList.map { it.id })
    }

    @Test
    fun settingsSurviveAParcel() {
        val settings = SettingsList(IMGLYProduct.VESDK, setOf(Feature.TRIM)).apply {
            get(LoadSettings::class).source = Uri.parse("file:///clip.mp4")
            get(TrimSettings::class).endTimeInNanoseconds = 7
            get(UIConfigScreenOrientation::class).mode = UIConfigScreenOrientation.Mode.LANDSCAPE
            get(UiConfigMainMenu::class).setInitialTool("imgly_tool_trim")
        }
        val parcel = Parcel.obtain().apply {
            writeParcelable(settings, 0)
            setDataPosition(0)
        }
        val copy = parcel.readParcelable<SettingsList>(SettingsList::class.java.classLoader)!!
        assertEquals(IMGLYProduct.VESDK, copy.product)
        assertFalse(copy.hasFeature(Feature.FILTER))
        assertEquals(Uri.parse("file:///clip.mp4"), copy[LoadSettings::class].source)
        assertEquals(7L, copy[TrimSettings::class].endTimeInNanoseconds)
        assertEquals(UIConfigScreenOrientation.Mode.LANDSCAPE, copy[UIConfigScreenOrientation::class].mode)
        assertEquals("imgly_tool_trim", copy[UiConfigMainMenu::class].getInitialTool())
        assertNotNull(copy[UiConfigFilter::class].filterList.findById("imgly_filter_none"))
    }
}
