package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

object TimeUtils {
    /** The duration as "m:ss". */
    @JvmStatic
    fun convertDurationInText(duration: Long, unit: TimeUnit): String {
        val seconds = unit.toSeconds(duration)
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
