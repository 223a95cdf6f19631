/*
 * Answers a permission request by starting the editor's export in either case, passing the save
 * state and the needExport flag.
 */
package ly.img.android.pesdk.ui.activity

import kotlin.jvm.internal.Ref

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.ui.utils.PermissionRequest

/**
 * Will start Export even if the permission was not granted
 */
class InternalStartExportPermission(
        private val editor: EditorActivity,
        private val saveState: EditorSaveState,
        private val needExport: Ref.BooleanRef
) : PermissionRequest.Response {

    override fun permissionGranted() {
        // The flag is read from the shared reference when the response arrives, so changes made to
        // it after construction still apply.
        editor.internalStartExport(saveState, needExport.element)
    }

    override fun permissionDenied() {
        editor.internalStartExport(saveState, needExport.element)
    }
}
