package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class TrimSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** When the trim tool opens at start: never, always, or if the video is longer than the maximum. */
    enum class ForceTrim { NEVER, ALWAYS, IF_NEEDED }

    var forceTrimMode by value(ForceTrim.NEVER, RevertStrategy.NONE)
    /**
     * Long.MAX_VALUE means no maximum.
     */
    var maximumVideoLengthInNanoseconds by value(Long.MAX_VALUE, RevertStrategy.NONE)
    var minimalVideoLengthInNanoseconds by value(0L, RevertStrategy.NONE)
    /**
     * PRIMITIVE by default: start and end count as edits, while the limits above do not.
     */
    var startTimeInNanoseconds by value(0L)

    /** -1: the end of the video. */
    var endTimeInNanoseconds by value(-1L)

    /**
     * E.g. start 2 s, end -1 and a 10 s video give 8 s, in ns.
     */
    val trimDurationInNanoseconds: Long
        get() = (if (endTimeInNanoseconds < 0) holder!![VideoState::class].durationInNano else endTimeInNanoseconds) -
            startTimeInNanoseconds
}
