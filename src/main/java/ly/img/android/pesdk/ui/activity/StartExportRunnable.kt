package ly.img.android.pesdk.ui.activity

import android.util.Log

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Start export runnable
 *
 * @param name              The name of the Runnable
 * @param editor            The editor that should handle the start export request.
 */
class StartExportRunnable(
        name: String,
        private val editor: EditorActivity
) : ThreadUtils.SequencedThreadRunnable(name) {

    @WorkerThread
    override fun run() {
        val stateHandler = editor.stateHandler
        val saveState = stateHandler[EditorSaveState::class]
        // A second export request while one is still running is only logged and dropped, so
        // exports never overlap.
        if (saveState.isInExportMode) {
            Log.e("IMGLY", "Still in export")
        } else {
            // The export starts only when the save state is not already in export mode.
            editor.internalStartExport(stateHandler)
        }
    }
}
