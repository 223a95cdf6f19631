/*
 * Holds the source Uri; RevertStrategy.NONE keeps it out of hasChanges and hasNonDefaults, so
 * setting it is never an edit.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LoadSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The picture or video to edit. */
    var source by value<Uri?>(null, RevertStrategy.NONE)
}
