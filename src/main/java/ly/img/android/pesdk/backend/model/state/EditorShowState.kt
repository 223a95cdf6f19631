package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils

class EditorShowState : ImglyState() {
    /**
     * Volatile, so a flag set on one thread is seen by others.
     */
    @Volatile
    var isFinishing = false
        private set

    /** Reads the source's info off the main thread and, once the source is ready, dispatches IMAGE_RECT. */
    fun callReady() = ThreadUtils.worker.addTask {
        val loadState = holder!![LoadState::class]
        loadState.loadSourceInfo()
        // Not sent for a broken or unsupported source; LoadState's own event reports that.
        if (loadState.isSourceInfoReady) dispatchEvent("EditorShowState.IMAGE_RECT")
    }

    fun finishNow() {
        isFinishing = true
    }
}
