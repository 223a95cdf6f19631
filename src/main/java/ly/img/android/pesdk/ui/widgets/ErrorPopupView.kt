package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.view.View

/** A popup with a title, a message and one button. */
class ErrorPopupView(context: Context) : ConfirmPopupView(context) {
    override fun setListener(listener: (Boolean) -> Unit): ErrorPopupView {
        super.setListener(listener)
        return this
    }

    fun show(title: String, message: String, rootView: View) =
        show(rootView, title, message, context.getString(android.R.string.ok), null)
}
