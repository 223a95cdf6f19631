/*
 * Carries the editor's outcome in an Intent's extras. The Builder writes status, product, source
 * and result Uris and the SettingsList under the private keys, and the EditorSDKResult constructor
 * reads them back from the same keys. build() goes through getIntent(), so a built result holds
 * exactly what a receiver of that Intent would read.
 */
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/** The editor's result, read from the result or broadcast [intent]. */
class EditorSDKResult(intent: Intent) {
    enum class Status { CANCELED, CANCELED_BY_SYSTEM, EXPORT_STARTED, DONE_WITHOUT_EXPORT, EXPORT_DONE }

    /**
     * The cast throws when the Intent has no status extra, so every Intent passed in must carry
     * one.
     */
    val status = intent.getSerializableExtra(STATUS) as Status
    val product = intent.getSerializableExtra(PRODUCT) as IMGLYProduct?
    val sourceUri: Uri? = intent.getParcelableExtra(SOURCE_URI)
    val resultUri: Uri? = intent.getParcelableExtra(RESULT_URI)
    val settingsList: SettingsList? = intent.getParcelableExtra(SETTINGS_LIST)

    class Builder(var status: Status) {
        var product: IMGLYProduct? = null
        var sourceUri: Uri? = null
        var resultUri: Uri? = null
        var settingsList: SettingsList? = null

        fun getIntent() = Intent().putExtra(STATUS, status).putExtra(PRODUCT, product)
            .putExtra(SOURCE_URI, sourceUri).putExtra(RESULT_URI, resultUri).putExtra(SETTINGS_LIST, settingsList)

        fun build() = EditorSDKResult(getIntent())
    }

    private companion object {
        const val STATUS = "EDITOR_STATUS"
        const val PRODUCT = "EDITOR_PRODUCT"
        const val SOURCE_URI = "EDITOR_SOURCE_URI"
        const val RESULT_URI = "EDITOR_RESULT_URI"
        const val SETTINGS_LIST = "EDITOR_SETTINGS_LIST"
    }
}
