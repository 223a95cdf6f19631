package ly.img.android.pesdk.ui.activity

import ly.img.android.Feature
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu

/**
 * Used to get the id of the tool that is initially selected in the [EditorActivity].
 *
 * @property editor The [EditorActivity] for which this [InitialToolIdProvider] provides an initial tool id.
 */
internal class InitialToolIdProvider(
        private val editor: EditorActivity
) {

    /**
     * @return The id of the tool that should be selected. With the composition feature this is the
     * composition tool, or the trim tool if the main menu has no composition tool. If the main menu
     * has neither, the composition tool id is used. Without the composition feature it is the trim tool.
     */
    operator fun invoke(): String? =
            editor.stateHandler[UiConfigMainMenu::class].toolList.run {
                // The composition lookup runs only with the composition feature; without it the
                // trim tool id is returned without consulting the main menu's tool list.
                if (editor.stateHandler.hasFeature(Feature.COMPOSITION)) {
                    // Each fallback applies only when the previous lookup yields null, so a
                    // composition tool in the menu wins over a trim tool.
                    findById("imgly_tool_composition")?.id
                            ?: findById("imgly_tool_trim")?.id
                            ?: "imgly_tool_composition"
                } else "imgly_tool_trim"
            }

}
