/*
 * Holds the source video's duration in nanoseconds; LoadState sets it, and it is 0 until then.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class VideoState : ImglyState() {
    @Volatile
    var durationInNano = 0L
}
