/*
 * Builds the Intent that opens an editor. setSettingsList and setResultBroadcast put extras under
 * the companion's keys, which ImgLyActivity reads back, and both return this so calls chain.
 * ResultDelegator reduces an Activity, a platform Fragment or an androidx Fragment to two
 * functions, so starting the editor and asking for permissions work the same way for each.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityCompat
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/** The Intent that starts an editor activity, with its settings. */
open class ImgLyIntent(val intent: Intent) {
    /**
     * Targets the given activity class explicitly and starts with no extras.
     */
    constructor(activity: Activity, activityClass: Class<out Activity>) : this(Intent(activity, activityClass))

    open fun setSettingsList(settingsList: SettingsList): ImgLyIntent {
        intent.putExtra(SETTINGS_LIST, settingsList)
        return this
    }

    /** The editor sends its result as a broadcast with [action], to receivers that hold [permission]. */
    @JvmOverloads
    fun setResultBroadcast(action: String, permission: String? = null): ImgLyIntent {
        // A null permission is stored too and reads back as null.
        intent.putExtra(RESULT_BROADCAST_ACTION, action).putExtra(RESULT_BROADCAST_PERMISSION, permission)
        return this
    }

    fun startActivityForResult(delegator: ResultDelegator, requestCode: Int) =
        delegator.startActivityForResult(intent, requestCode)

    /** Starts activities and asks permissions for an Activity, a platform Fragment or an androidx Fragment. */
    class ResultDelegator private constructor(
        val context: Context,
        private val start: (Intent, Int) -> Unit,
        private val request: (Array<String>, Int) -> Unit
    ) {
        // Both functions are bound to this activity, so the result and the permission answer come
        // back to it.
        constructor(activity: Activity) : this(activity, activity::startActivityForResult,
            { permissions, code -> ActivityCompat.requestPermissions(activity, permissions, code) })

        // The fragment must be attached, since its activity becomes the non-null context.
        @Suppress("DEPRECATION")
        constructor(fragment: android.app.Fragment) : this(fragment.activity, fragment::startActivityForResult, fragment::requestPermissions)

        // requireContext throws IllegalStateException for a fragment that is not attached; results
        // come back to the fragment itself.
        @Suppress("DEPRECATION")
        constructor(fragment: androidx.fragment.app.Fragment) :
            this(fragment.requireContext(), fragment::startActivityForResult, fragment::requestPermissions)

        fun startActivityForResult(intent: Intent, requestCode: Int) = start(intent, requestCode)

        fun requestPermissions(permissions: Array<String>, requestCode: Int) = request(permissions, requestCode)
    }

    companion object {
        /**
         * ImgLyActivity reads this key from its saved Bundle as well as from the Intent.
         */
        const val SETTINGS_LIST = "SETTINGS_LIST"
        const val RESULT_BROADCAST_ACTION = "RESULT_BROADCAST_ACTION"
        const val RESULT_BROADCAST_PERMISSION = "RESULT_BROADCAST_PERMISSION"
    }
}
