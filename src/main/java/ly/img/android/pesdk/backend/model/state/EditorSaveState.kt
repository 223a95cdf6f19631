package ly.img.android.pesdk.backend.model.state

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import java.io.File

/**
 * Runtime export state for the session; it is never written to a SettingsList.
 */
class EditorSaveState : ImglyState() {
    /** True while an export runs, between ProgressState's start and finish. */
    @Volatile
    var isInExportMode = false
        /**
         * Only ProgressState sets this, at export start and finish.
         */
        internal set
    private var outputUri: Uri? = null

    /** Changed settings, or with [changesOnly] false, settings that are not at their defaults. */
    fun hasOperations(changesOnly: Boolean) = (holder as StateHandler).run { if (changesOnly) hasChanges() else hasNonDefaults() }

    /** Picks the output Uri, checks that it can be written, then calls [onError] or [onReady] on the main thread. */
    fun prepareOutputUri(context: Context, onError: () -> Unit, onReady: () -> Unit) {
        val stateHandler = holder as StateHandler
        // With no outputUri set, a temp file named imgly_… is made in filesDir, e.g. .jpg for a
        // .jpg source; with no extension the suffix is a bare dot.
        val uri = stateHandler[SaveSettings::class].outputUri ?: Uri.fromFile(File.createTempFile("imgly_",
            "." + MimeTypeMap.getFileExtensionFromUrl(stateHandler[LoadSettings::class].source.toString()), context.filesDir))
        outputUri = uri
        // Opening and closing a stream checks write access before the editor commits to this Uri.
        val writable = try {
            context.contentResolver.openOutputStream(uri)!!.close()
            true
        } catch (e: Exception) {
            false
        }
        // The callback is posted in both outcomes, so it runs on the main thread even when this is
        // called there.
        ThreadUtils.postToMainThread(if (writable) onReady else onError)
    }

    /**
     * Writes the result to the output Uri off the main thread, then calls [callback] with the source and
     * the output. The renderer is not in this source: its stand-in writes the source's bytes unchanged.
     */
    fun saveResult(context: Context, callback: (StateHandler, Uri?, Uri?) -> Unit) {
        val stateHandler = holder as StateHandler
        // Read before the task is queued, so a later prepareOutputUri does not redirect this save.
        val output = outputUri
        ThreadUtils.worker.addTask {
            val source = stateHandler[LoadSettings::class].source
            context.contentResolver.openInputStream(source!!)!!.use { input ->
                context.contentResolver.openOutputStream(output!!)!!.use { input.copyTo(it) }
            }
            // Runs on the worker thread, not the main thread.
            callback(stateHandler, source, output)
        }
    }

    internal fun notifyExportStartInBackground() = dispatchEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND")
}
