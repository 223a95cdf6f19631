/*
 * Holds the editor's theme style resource, Theme_Imgly by default; as configuration it never
 * counts as an edit.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R

class UiConfigTheme(parcel: Parcel? = null) : ImglySettings(parcel) {
    var theme by value(R.style.Theme_Imgly, RevertStrategy.NONE)
}
