package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/** Shows the current tool panel of [UiStateMenu]. */
class ToolPanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        (context as ImgLyActivity).stateHandler[UiStateMenu::class].attach(this)
    }

    internal fun show(panel: AbstractToolPanel, stateHandler: StateHandler) {
        removeAllViews()
        addView(panel.createView(context, stateHandler))
    }
}
