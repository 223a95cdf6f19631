package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu

/** The panel of a tool: its title and cancel and accept buttons. */
abstract class AbstractToolPanel {
    lateinit var toolId: String

    open val isCancelable: Boolean get() = true

    open fun createView(context: Context, stateHandler: StateHandler): View {
        val menu = stateHandler[UiStateMenu::class]
        return LinearLayout(context).apply {
            UiState.getTitle(toolId)?.let { addView(TextView(context).apply { setText(it.title) }) }
            addButton(android.R.string.cancel) { menu.notifyCancelClicked() }
            addButton(android.R.string.ok) { menu.notifyAcceptClicked() }
        }
    }

    protected fun LinearLayout.addButton(@StringRes text: Int, onClick: () -> Unit) = Button(context).also {
        it.setText(text)
        it.setOnClickListener { onClick() }
        addView(it)
    }
}
