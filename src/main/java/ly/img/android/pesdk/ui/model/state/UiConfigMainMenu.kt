/*
 * Holds the editor's main menu settings: the tool items shown in the menu and a row of quick
 * options made of toggles, undo/redo buttons and spacers. The quick options get a grouped default
 * when the property is first set up. onCreate then swaps the playback and mute toggles for spacers
 * when the product is not the video editor. After that, and only if the tool list is still empty,
 * it fills the tool list with one item per enabled feature whose panel class can be loaded. The
 * setters replace the tool list, the initial tool id is kept on its own, and instances travel as
 * Parcelables through the ImglySettings parcel constructor and CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.throwIfClassNotPresent
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

open class UiConfigMainMenu @JvmOverloads constructor(
        parcel: Parcel? = null
) : ImglySettings(parcel), Parcelable {
    /**
     * Defaults to null and is reached only through getInitialTool and setInitialTool, so once set
     * it can't be put back to null from outside.
     */
    private var initialToolValue: String? by value<String?>(null)

    /**
     * Starts empty and its reference can't be replaced from outside; only its contents change. If
     * it already holds items when onCreate runs, no default tools are added.
     */
    var toolList: DataSourceIdItemList<ToolItem> by value(DataSourceIdItemList())
        private set

    var quickOptionsList: DataSourceArrayList<OptionItem> by value(DataSourceArrayList<OptionItem>().apply {

        // Three groups, each holding options with fixed ids. onCreate matches on these ids later,
        // so changing an id here changes which options are hidden for images.
        val list = listOf(
                listOf(
                        // 4: background removal, 3: video mute
                        ToggleOption(
                                4,
                                R.string.pesdk_common_remove_bg,
                                ImageSource.create(R.drawable.imgly_icon_bgremoval)),
                        ToggleOption(
                                3,
                                R.string.pesdk_editor_title_name,
                                ImageSource.create(R.drawable.imgly_icon_mute_unmute))
                ),
                listOf(
                        // 2: video playback
                        ToggleOption(
                                2,
                                R.string.pesdk_editor_title_name,
                                ImageSource.create(R.drawable.imgly_icon_play_pause_option))
                ),
                listOf(
                        // 0: undo, 1: redo
                        HistoryOption(0, R.drawable.imgly_icon_undo, false),
                        HistoryOption(1, R.drawable.imgly_icon_redo, false)
                )
        )

        // Hands the groups to SpaceItem.fillListSpacedByGroups, which fills this list in place
        // from inside apply.
        SpaceItem.fillListSpacedByGroups(list = this, groups = list)

    }, revertStrategy = RevertStrategy.PRIMITIVE)

    /**
     * Runs the quick option pass every time, then builds the default tool list only when nothing
     * has filled it yet.
     */
    override fun onCreate() {
        super.onCreate()

        // Any product other than VESDK counts as the image editor here.
        val isVideo = product == IMGLYProduct.VESDK
        if (!isVideo) {
            // On image editor remove playback and audio mute options
            for (i in quickOptionsList.indices) {
                val item = quickOptionsList[i]
                if (item.id == 3 || item.id == 2) {
                    quickOptionsList[i] = SpaceItem()
                }
            }
        }

        // A tool list set earlier, for instance through setToolList or restored from a parcel, is
        // kept as it is. Only the quick option pass above has touched anything at this point.
        if (toolList.size != 0) return

        // The video tools are added before the shared ones, so they come first in the menu.
        if (product == IMGLYProduct.VESDK) {
            // Records whether the composition tool was really added, which decides whether trim is
            // offered below.
            var isCompositionIncluded = false
            if (hasFeature(Feature.COMPOSITION)) {
                try {
                    // Each tool block follows this pattern. The catch expects NoClassDefFoundError
                    // when the panel class can't be loaded; in that case the tool is left out
                    // without any error and nothing else changes.
                    VideoCompositionToolPanel::class.throwIfClassNotPresent()
                    toolList.add(ToolItem(
                            "imgly_tool_composition",
                            ly.img.android.pesdk.ui.video_composition.R.string.vesdk_video_composition_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_video_composition)
                    ))
                    // Set only after add succeeds, so a missing composition class leaves this
                    // false.
                    isCompositionIncluded = true
                } catch (e: NoClassDefFoundError) {
                    /* Do not add the Composition tool*/
                }
            }
            // Trim and composition are exclusive. With COMPOSITION and TRIM both enabled and the
            // composition panel present, only composition is listed; if that panel's class is
            // missing, trim is listed instead.
            if (hasFeature(Feature.TRIM) && !isCompositionIncluded) {
                try {
                    VideoTrimToolPanel::class.throwIfClassNotPresent()
                    toolList.add(ToolItem(
                            "imgly_tool_trim",
                            ly.img.android.pesdk.ui.video_trim.R.string.vesdk_video_trim_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_trim)
                    ))
                } catch (e: NoClassDefFoundError) {
                    /* Do not add the Trim tool*/
                }
            }
            // Audio doesn't depend on composition or trim. It is added whenever the feature is on
            // and its panel can be loaded.
            if (hasFeature(Feature.AUDIO)) {
                try {
                    AudioOverlayOptionsToolPanel::class.throwIfClassNotPresent()
                    toolList.add(ToolItem(
                            "imgly_tool_audio_overlay_options",
                            ly.img.android.pesdk.ui.audio_composition.R.string.vesdk_audio_composition_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_audio)
                    ))
                } catch (e: NoClassDefFoundError) {
                    /* Do not add the Audio Overlay tool*/
                }
            }
        }
        // These tools apply to both products. The blocks run in the order transform, filter,
        // adjustment, focus, sticker, text, text design, overlay, frame, brush, and that order
        // becomes the menu order.
        if (hasFeature(Feature.TRANSFORM)) {
            try {
                TransformToolPanel::class.throwIfClassNotPresent()
                // Uses the shared TRANSFORM_TOOL_ID instead of a literal, unlike the other tools,
                // so code elsewhere can refer to the transform tool by this constant.
                toolList.add(ToolItem(
                        TRANSFORM_TOOL_ID,
                        ly.img.android.pesdk.ui.transform.R.string.pesdk_transform_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_transform)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Transform tool*/
            }
        }
        if (hasFeature(Feature.FILTER)) {
            try {
                FilterToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_filter",
                        ly.img.android.pesdk.ui.filter.R.string.pesdk_filter_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_filters)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Filter tool*/
            }
        }
        if (hasFeature(Feature.ADJUSTMENTS)) {
            try {
                AdjustmentToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_adjustment",
                        ly.img.android.pesdk.ui.adjustment.R.string.pesdk_adjustments_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_adjust)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Adjustment tool*/
            }
        }
        if (hasFeature(Feature.FOCUS)) {
            try {
                FocusToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_focus",
                        ly.img.android.pesdk.ui.focus.R.string.pesdk_focus_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_focus)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Focus tool*/
            }
        }
        if (hasFeature(Feature.STICKER)) {
            try {
                StickerToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_sticker_selection",
                        ly.img.android.pesdk.ui.sticker.R.string.pesdk_sticker_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_sticker)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Sticker tool*/
            }
        }
        if (hasFeature(Feature.TEXT)) {
            try {
                TextToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_text",
                        ly.img.android.pesdk.ui.text.R.string.pesdk_text_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_text)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Text tool*/
            }
        }
        if (hasFeature(Feature.TEXT_DESIGN)) {
            try {
                TextDesignToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_text_design",
                        ly.img.android.pesdk.ui.text_design.R.string.pesdk_textDesign_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_text_design)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Text Design tool*/
            }
        }
        if (hasFeature(Feature.OVERLAY)) {
            try {
                OverlayToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_overlay",
                        ly.img.android.pesdk.ui.overlay.R.string.pesdk_overlay_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_overlay)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Overlay tool*/
            }
        }
        if (hasFeature(Feature.FRAME)) {
            try {
                FrameOptionToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_frame",
                        ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_frame)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Frame tool*/
            }
        }
        if (hasFeature(Feature.BRUSH)) {
            try {
                BrushToolPanel::class.throwIfClassNotPresent()
                toolList.add(ToolItem(
                        "imgly_tool_brush",
                        ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_title_name,
                        ImageSource.create(R.drawable.imgly_icon_tool_brush)
                ))
            } catch (e: NoClassDefFoundError) {
                /* Do not add the Brush tool*/
            }
        }
    }

    /**
     * Replaces the whole contents with the given items in argument order. Calling it with no items
     * leaves the list empty, so a later onCreate would fill in the defaults again.
     */
    fun setToolList(vararg toolList: ToolItem) {
        this.toolList.set(listOf(*toolList))
    }

    /**
     * Same replacement as the vararg form, but it takes an existing list.
     */
    fun setToolList(toolList: ArrayList<ToolItem>) {
        this.toolList.set(toolList)
    }

    /**
     * Returns false no matter what the lists hold.
     */
    override fun hasChanges(): Boolean = false

    /**
     * Also returns false whatever was configured.
     */
    override fun hasNonDefaults(): Boolean = false

    /**
     * Returns null until setInitialTool has been called.
     */
    fun getInitialTool(): String? = initialToolValue

    fun setInitialTool(initialTool: String) {
        this.initialToolValue = initialTool
    }

    /**
     * Delegates to ImglySettings.clone and adds nothing of its own.
     */
    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        /**
         * The id given to the transform ToolItem in onCreate.
         */
        val TRANSFORM_TOOL_ID = "imgly_tool_transform"

        /**
         * Android uses this to rebuild instances from a Parcel, passing it to the parcel
         * constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
            override fun createFromParcel(source: Parcel): UiConfigMainMenu {
                return UiConfigMainMenu(source)
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<UiConfigMainMenu?> {
                return arrayOfNulls(size)
            }
        }
    }

}
