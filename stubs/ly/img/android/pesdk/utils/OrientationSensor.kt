// Stand-in for the device's orientation sensor, which is not in this source: it only knows whether it
// listens, from its first use until stop().
package ly.img.android.pesdk.utils

class OrientationSensor private constructor() {
    @Volatile
    var isListening = true
        private set

    fun stop() {
        isListening = false
    }

    companion object {
        private val sensor by lazy { OrientationSensor() }

        @JvmStatic
        fun getInstance() = sensor
    }
}
