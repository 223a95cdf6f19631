package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LayerListSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The layer ids, bottom first. */
    var layers by value<List<String>>(emptyList(), RevertStrategy.NONE)
    var selected by value<String?>(null, RevertStrategy.NONE)

    /** Puts the background layer, which shows the source, at the bottom once. */
    fun initBackground() {
        // Builds a new list, so the delegate stores a new value; calling again adds nothing.
        if (BACKGROUND_LAYER !in layers) layers = listOf(BACKGROUND_LAYER) + layers
    }

    companion object {
        const val BACKGROUND_LAYER = "imgly_background"
    }
}
