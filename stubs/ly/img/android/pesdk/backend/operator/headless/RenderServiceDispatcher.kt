// Stand-in for the renderer's background export service, which is not in this source: it writes the
// output as EditorSaveState does and broadcasts the result.
package ly.img.android.pesdk.backend.operator.headless

import android.content.Context
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

object RenderServiceDispatcher {
    /** Exports in the background and broadcasts the result as [action]. */
    @JvmStatic
    fun startExport(context: Context, stateHandler: StateHandler, action: String?, permission: String?) {
        val appContext = context.applicationContext
        val saveState = stateHandler[EditorSaveState::class]
        saveState.notifyExportStartInBackground()
        saveState.saveResult(appContext) { _, source, output ->
            val result = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE).also {
                it.product = stateHandler.product
                it.sourceUri = source
                it.resultUri = output
                it.settingsList = stateHandler.createSettingsListDump()
            }
            appContext.sendBroadcast(result.getIntent().setAction(action), permission)
        }
    }
}
