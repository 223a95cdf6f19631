/*
 * Holds one instance per settings class for an editor session; get creates each one lazily, and
 * the list travels to the editor through a Parcel. A new list runs the tool panel and UI
 * initializers; a list rebuilt by CREATOR skips them and restores each written settings object
 * through its Parcel constructor. Every settings object gets this list as its holder, so its
 * product and hasFeature answer from here.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.ui.panels.ToolPanels
import ly.img.internal.sdk_init.InitUiAll
import kotlin.reflect.KClass

/** The settings of one editor session, for a [product] with its [features]. */
class SettingsList private constructor(
    override val product: IMGLYProduct,
    private val features: Set<Feature>,
    isNew: Boolean
) : SettingsHolderInterface, Parcelable {

    /**
     * Every Feature is enabled unless a set is given.
     */
    @JvmOverloads
    constructor(product: IMGLYProduct, features: Set<Feature> = Feature.values().toSet()) : this(product, features, true)

    internal val settings = LinkedHashMap<Class<*>, ImglySettings>()

    init {
        if (isNew) {
            ToolPanels.init()
            InitUiAll.init(this)
        }
    }

    override fun hasFeature(feature: Feature) = feature in features

    override fun <T : ImglySettings> get(kClass: KClass<T>): T = get(kClass.java)

    /**
     * Synchronized so that two threads asking for the same class share one instance; the class
     * needs a no-argument constructor, which the settings classes get from their defaulted Parcel
     * parameter.
     */
    @Synchronized
    fun <T : ImglySettings> get(settingsClass: Class<T>): T =
        settingsClass.cast(settings.getOrPut(settingsClass) { settingsClass.getDeclaredConstructor().newInstance().also { it.holder = this } })

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(product.name)
        dest.writeStringList(features.map { it.name })
        // Only settings that were created are written; the others are made with their defaults on
        // first get after restoring.
        dest.writeInt(settings.size)
        for (it in settings.values) {
            dest.writeString(it.javaClass.name)
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SettingsList> {
            override fun createFromParcel(source: Parcel) = SettingsList(
                IMGLYProduct.valueOf(source.readString()!!),
                source.createStringArrayList()!!.map { Feature.valueOf(it) }.toSet(),
                false
            ).apply {
                repeat(source.readInt()) {
                    // Each entry is a class name followed by that object's own values; its Parcel
                    // constructor reads exactly what its writeToParcel wrote.
                    val settingsClass = Class.forName(source.readString()!!, true, SettingsList::class.java.classLoader)
                    settings[settingsClass] = (settingsClass.getDeclaredConstructor(Parcel::class.java).newInstance(source) as ImglySettings)
                        .also { it.holder = this }
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<SettingsList>(size)
        }
    }
}
