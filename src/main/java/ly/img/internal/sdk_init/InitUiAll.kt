/*
 * Registers the main menu panel and its title with UiState, then fills a settings holder's UI
 * configs with the basic filter, font, frame, overlay and sticker packs. Each pack loads in its
 * own try block that catches NoClassDefFoundError, so a missing pack leaves only its own config
 * unassigned while the others still load. The object's init block runs on first access to
 * InitUiAll, which includes the first call to init.
 */
package ly.img.internal.sdk_init

import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic
import ly.img.android.pesdk.assets.font.basic.FontPackBasic
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object InitUiAll {
    /**
     * Object initializers run once, so the panel and title are added a single time however often
     * init is called.
     */
    init {
        UiState.addPanel(PanelData("imgly_tool_mainmenu", MenuToolPanel::class.java))
        UiState.addTitle(TitleData("imgly_tool_mainmenu", R.string.pesdk_editor_title_name))
    }

    /**
     * JvmStatic lets Java callers use InitUiAll.init(stateHandler) without going through INSTANCE.
     */
    @JvmStatic
    fun init(stateHandler: SettingsHolderInterface) {
        try {
            stateHandler[UiConfigFilter::class].filterList = FilterPackBasic.getFilterPack()
        } catch (e: NoClassDefFoundError) {/* Optional pack not available */
        }

        try {
            stateHandler[UiConfigText::class].fontList =
                FontPackBasic.getFontPack()
        } catch (e: NoClassDefFoundError) {/* Optional pack not available */
        }

        try {
            // frameList takes an array, so the single frame pack is wrapped in a one-element
            // array.
            stateHandler[UiConfigFrame::class].frameList =
                arrayOf(FramePackBasic.getFramePack())
        } catch (e: NoClassDefFoundError) {/* Optional pack not available */
        }

        try {
            stateHandler[UiConfigOverlay::class].overlayList = OverlayPackBasic.getOverlayPack()
        } catch (e: NoClassDefFoundError) {/* Optional pack not available */
        }

        // Each sticker category has its own inner try, so one absent pack still keeps the other.
        // The outer catch covers the config lookup and list creation.
        try {
            val stickerConfig = stateHandler[UiConfigSticker::class]
            val allItems = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.ToolItem>()
            try {
                allItems.add(StickerPackEmoticons.getStickerCategory())
            } catch (e: NoClassDefFoundError) {/* Optional pack not available */
            }
            try {
                allItems.add(StickerPackShapes.getStickerCategory())
            } catch (e: NoClassDefFoundError) {/* Optional pack not available */
            }
            // This assignment happens even if both adds failed, leaving stickerLists as a list
            // with no categories.
            stickerConfig.stickerLists = allItems
        } catch (e: NoClassDefFoundError) {/* Optional pack not available */
        }
    }
}
