package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu

/** The main menu: a button for each tool of [UiConfigMainMenu.toolList], then close and save. */
open class MenuToolPanel : AbstractToolPanel() {
    override fun createView(context: Context, stateHandler: StateHandler): View {
        val menu = stateHandler[UiStateMenu::class]
        return HorizontalScrollView(context).apply {
            addView(LinearLayout(context).apply {
                for (tool in stateHandler[UiConfigMainMenu::class].toolList) {
                    addButton(tool.name) { menu.openMainTool(tool.id) }
                        .setCompoundDrawablesWithIntrinsicBounds(0, tool.icon.resourceId, 0, 0)
                }
                addButton(R.string.pesdk_editor_button_close) { menu.notifyCloseClicked() }
                addButton(R.string.pesdk_editor_button_save) { menu.notifySaveClicked() }
            })
        }
    }
}
