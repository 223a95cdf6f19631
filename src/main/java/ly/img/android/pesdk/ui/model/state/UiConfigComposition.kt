/*
 * Allows adding video clips by default; NONE keeps this flag out of change tracking.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class UiConfigComposition(parcel: Parcel? = null) : ImglySettings(parcel) {
    var allowAddVideoClips by value(true, RevertStrategy.NONE)
}
