/*
 * Toggles EditorSaveState.isInExportMode, which stays true only between an export's start and
 * finish calls.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class ProgressState : ImglyState() {
    fun notifyExportStart() {
        holder!![EditorSaveState::class].isInExportMode = true
    }

    fun notifyExportFinish() {
        holder!![EditorSaveState::class].isInExportMode = false
    }
}
