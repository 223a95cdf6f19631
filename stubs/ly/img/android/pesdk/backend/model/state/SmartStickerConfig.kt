// Stand-in for the smart sticker settings, whose live data come from device and weather services that
// are not in this source: the provider only runs between startProvider() and stopProvider().
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class SmartStickerConfig(parcel: Parcel? = null) : ImglySettings(parcel) {
    @Volatile
    var isProviderRunning = false
        private set

    fun startProvider() {
        isProviderRunning = true
    }

    fun stopProvider() {
        isProviderRunning = false
    }
}
