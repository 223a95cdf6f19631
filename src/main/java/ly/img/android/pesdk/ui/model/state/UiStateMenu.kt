package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.widgets.ToolPanelView

/** The tool stack: the main menu at the bottom, the current tool on top. */
class UiStateMenu : ImglyState() {
    /**
     * Lazy, so the main menu panel is created on first use, not at construction.
     */
    private val toolStack by lazy { arrayListOf(createPanel("imgly_tool_mainmenu")) }
    private var panelView: ToolPanelView? = null

    val currentTool: AbstractToolPanel get() = toolStack.last()

    /** Goes back to the main menu, then opens the panel registered for [toolId]. */
    fun openMainTool(toolId: String) {
        // Drops every tool above the main menu.
        while (toolStack.size > 1) toolStack.removeAt(toolStack.lastIndex)
        toolStack.add(createPanel(toolId))
        showCurrentTool()
    }

    /** Leaves the current tool; the stand-in tools change nothing, so there is nothing to revert. */
    fun goBackwards(revertChanges: Boolean) {
        // The main menu is never removed.
        if (toolStack.size < 2) return
        toolStack.removeAt(toolStack.lastIndex)
        showCurrentTool()
        // LEAVE_TOOL goes first, then ENTER_GROUND once only the main menu is left.
        dispatchEvent("UiStateMenu.LEAVE_TOOL")
        if (toolStack.size == 1) dispatchEvent("UiStateMenu.ENTER_GROUND")
    }

    fun notifyAcceptClicked() = dispatchEvent("UiStateMenu.ACCEPT_CLICKED")

    fun notifyCancelClicked() = dispatchEvent("UiStateMenu.CANCEL_CLICKED")

    fun notifyCloseClicked() = dispatchEvent("UiStateMenu.CLOSE_CLICKED")

    fun notifySaveClicked() = dispatchEvent("UiStateMenu.SAVE_CLICKED")

    internal fun attach(view: ToolPanelView) {
        panelView = view
        // Shows the current tool at once, including one opened before the view was attached.
        showCurrentTool()
    }

    private fun showCurrentTool() {
        // Nothing is shown until a view is attached.
        panelView?.show(currentTool, holder as StateHandler)
    }

    private fun createPanel(toolId: String) =
        UiState.getPanel(toolId).panelClass.getDeclaredConstructor().newInstance().also { it.toolId = toolId }
}
