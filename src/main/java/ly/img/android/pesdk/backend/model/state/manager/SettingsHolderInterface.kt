package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import kotlin.reflect.KClass

/**
 * Implemented by SettingsList and StateHandler; settings reach each other through this.
 */
interface SettingsHolderInterface {
    val product: IMGLYProduct

    fun hasFeature(feature: Feature): Boolean

    /** The one instance of a settings or state class, made on first use. */
    operator fun <T : ImglySettings> get(kClass: KClass<T>): T
}
