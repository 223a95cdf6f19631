// Stand-in for the tool modules, which are not in this source: each tool is a plain panel with its
// title and cancel and accept buttons, registered under its tool id.
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData
import ly.img.android.pesdk.ui.model.state.UiState

/**
 * These panels have empty bodies here, unlike the SDK's tool panels, which each build their own
 * controls for their tool.
 */
class VideoCompositionToolPanel : AbstractToolPanel()
class VideoTrimToolPanel : AbstractToolPanel()
class AudioOverlayOptionsToolPanel : AbstractToolPanel()
class TransformToolPanel : AbstractToolPanel()
class FilterToolPanel : AbstractToolPanel()
class AdjustmentToolPanel : AbstractToolPanel()
class FocusToolPanel : AbstractToolPanel()
class StickerToolPanel : AbstractToolPanel()
class TextToolPanel : AbstractToolPanel()
class TextDesignToolPanel : AbstractToolPanel()
class OverlayToolPanel : AbstractToolPanel()
class FrameOptionToolPanel : AbstractToolPanel()
class BrushToolPanel : AbstractToolPanel()

object ToolPanels {
    /** Registers each tool's panel and title. */
    @JvmStatic
    fun init() {
        for ((id, panel, title) in listOf(
            Triple("imgly_tool_composition", VideoCompositionToolPanel::class.java, R.string.vesdk_video_composition_title_name),
            Triple("imgly_tool_trim", VideoTrimToolPanel::class.java, R.string.vesdk_video_trim_title_name),
            Triple("imgly_tool_audio_overlay_options", AudioOverlayOptionsToolPanel::class.java, R.string.vesdk_audio_composition_title_name),
            Triple("imgly_tool_transform", TransformToolPanel::class.java, R.string.pesdk_transform_title_name),
            Triple("imgly_tool_filter", FilterToolPanel::class.java, R.string.pesdk_filter_title_name),
            Triple("imgly_tool_adjustment", AdjustmentToolPanel::class.java, R.string.pesdk_adjustments_title_name),
            Triple("imgly_tool_focus", FocusToolPanel::class.java, R.string.pesdk_focus_title_name),
            Triple("imgly_tool_sticker_selection", StickerToolPanel::class.java, R.string.pesdk_sticker_title_name),
            Triple("imgly_tool_text", TextToolPanel::class.java, R.string.pesdk_text_title_name),
            Triple("imgly_tool_text_design", TextDesignToolPanel::class.java, R.string.pesdk_textDesign_title_name),
            Triple("imgly_tool_overlay", OverlayToolPanel::class.java, R.string.pesdk_overlay_title_name),
            Triple("imgly_tool_frame", FrameOptionToolPanel::class.java, R.string.pesdk_frame_title_name),
            Triple("imgly_tool_brush", BrushToolPanel::class.java, R.string.pesdk_brush_title_name)
        )) {
            UiState.addPanel(PanelData(id, panel))
            UiState.addTitle(TitleData(id, title))
        }
    }
}
