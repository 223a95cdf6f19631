package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class SaveSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * EXPORT_ALWAYS by default: a save writes a result even with no edits.
     */
    var outputMode by value(OutputMode.EXPORT_ALWAYS, RevertStrategy.NONE)

    /** Where the result is written; null: a new file in the app's storage. */
    var outputUri by value<Uri?>(null, RevertStrategy.NONE)
}
