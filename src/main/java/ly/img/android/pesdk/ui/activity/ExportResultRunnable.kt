package ly.img.android.pesdk.ui.activity

import android.net.Uri

import androidx.annotation.WorkerThread

import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Export result runnable
 *
 * @param name The name of the Runnable.
 * @property hasExported True if an export was done.
 * @property inputUri The input of the image editor.
 * @property resultUri The result of the image editor.
 * @property editor The editor that should handle the export result.
 */
class ExportResultRunnable(
        name: String,
        private val hasExported: Boolean,
        private val editor: EditorActivity,
        private val inputUri: Uri?,
        private val resultUri: Uri?
) : ThreadUtils.SequencedThreadRunnable(name) {

    @WorkerThread
    override fun run() {
        // The status reports whether an export actually ran; callers see DONE_WITHOUT_EXPORT when
        // nothing was written.
        val result = EditorSDKResult.Builder(
                if (hasExported) EditorSDKResult.Status.EXPORT_DONE
                else EditorSDKResult.Status.DONE_WITHOUT_EXPORT
        )

        // The settings dump is taken on the worker thread before the editor may be finished below.
        result.settingsList = editor.stateHandler.createSettingsListDump()
        result.product = editor.stateHandler.product
        result.sourceUri = inputUri
        result.resultUri = resultUri

        // Ask if the editor should be closed or kept open after a finished export
        val closeEditorNow = editor.onExportDone(result.build())
        if (closeEditorNow) {
            // Marking the show state finished happens before the main-thread post, so it is set
            // before the activity is finished.
            editor.stateHandler[EditorShowState::class].finishNow()
        }

        // The rest must run on the main thread
        ThreadUtils.postToMainThread {
            // Progress is always notified as finished, whether the editor closes or stays open.
            editor.stateHandler[ProgressState::class].notifyExportFinish()
            if (closeEditorNow) {
                // The result must be set before finish so it is delivered to the caller.
                editor.setResult(result)
                editor.finish()
            }
        }
    }
}
