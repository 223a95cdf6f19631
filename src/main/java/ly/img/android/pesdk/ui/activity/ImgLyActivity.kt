/*
 * Gives each editor activity a StateHandler that outlives configuration changes and a saved
 * instance state. readStateHandler must run before stateHandler or product is used. It prefers the
 * handler retained across a configuration change, then the SettingsList saved in the Bundle, then
 * the one in the starting Intent. onSaveInstanceState writes a fresh settings dump, which the
 * Bundle branch then reads.
 */
package ly.img.android.pesdk.ui.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/** Base of the editor activities: holds the [StateHandler] of the session. */
abstract class ImgLyActivity : FragmentActivity() {
    /**
     * Reading it before readStateHandler throws UninitializedPropertyAccessException.
     */
    lateinit var stateHandler: StateHandler
        private set

    val product: IMGLYProduct get() = stateHandler.product

    val resultBroadcastAction: String? get() = intent.getStringExtra(ImgLyIntent.RESULT_BROADCAST_ACTION)

    val resultBroadcastPermission: String? get() = intent.getStringExtra(ImgLyIntent.RESULT_BROADCAST_PERMISSION)

    abstract fun loadContentView()

    /** The StateHandler kept over a configuration change, else one for the saved or the Intent's SettingsList. */
    protected fun readStateHandler(savedState: Bundle?) {
        // Lets the Bundle unparcel the SettingsList and the settings classes it names.
        savedState?.classLoader = SettingsList::class.java.classLoader
        // With no retained handler and no saved state, the Intent must carry a SettingsList or the
        // !! throws.
        @Suppress("DEPRECATION")
        stateHandler = lastCustomNonConfigurationInstance as StateHandler?
            ?: StateHandler(this, savedState?.getParcelable(ImgLyIntent.SETTINGS_LIST) ?: intent.getParcelableExtra(ImgLyIntent.SETTINGS_LIST)!!)
    }

    @Deprecated("Deprecated in androidx")
    override fun onRetainCustomNonConfigurationInstance(): Any = stateHandler

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ImgLyIntent.SETTINGS_LIST, stateHandler.createSettingsListDump())
    }
}
