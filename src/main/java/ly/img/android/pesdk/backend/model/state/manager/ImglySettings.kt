/*
 * Keeps each settings class's properties in one name-keyed map, so the value delegate can give
 * every property a default, a revert strategy and an optional change event. A StateHandler takes
 * the settings through takeBy, which snapshots the values. hasChanges compares against that
 * snapshot and hasNonDefaults against the defaults, and both skip NONE properties. The same map is
 * written to and read from a Parcel, with each value tagged as Parcelable or Serializable.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import java.io.Serializable
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of all settings: values declared with [value], restored from [parcel] when one is given.
 */
abstract class ImglySettings(parcel: Parcel?) : Parcelable, Cloneable {
    private var values = HashMap<String, Any?>()
    private val defaults = HashMap<String, Any?>()
    private val strategies = HashMap<String, RevertStrategy>()
    /**
     * Null before takeBy; hasChanges then compares the values with themselves and returns false.
     */
    private var takenValues: Map<String, Any?>? = null
    internal var holder: SettingsHolderInterface? = null

    init {
        parcel?.run {
            repeat(readInt()) {
                // The flag written by writeToParcel picks the reader, so both sides must keep the
                // same order: name, flag, value.
                values[readString()!!] = if (readInt() == 1) readParcelable<Parcelable>(ImglySettings::class.java.classLoader) else readSerializable()
            }
        }
    }

    val product: IMGLYProduct get() = holder!!.product

    fun hasFeature(feature: Feature) = holder!!.hasFeature(feature)

    /** A property delegate: setting a new value dispatches [event]. */
    protected fun <T> value(default: T, revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE, event: String? = null) =
        PropertyDelegateProvider<ImglySettings, ReadWriteProperty<ImglySettings, T>> { _, property ->
            val name = property.name
            defaults[name] = default
            strategies[name] = revertStrategy
            // The base init block runs before the subclass's delegates, so a value restored from a
            // Parcel is already here and keeps priority over the default.
            if (!values.containsKey(name)) values[name] = default
            object : ReadWriteProperty<ImglySettings, T> {
                @Suppress("UNCHECKED_CAST")
                override fun getValue(thisRef: ImglySettings, property: KProperty<*>) = thisRef.values[name] as T

                override fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T) {
                    // put returns the old value, so the event fires only when the new value is not
                    // equal to it, e.g. setting 5 over 5 dispatches nothing.
                    if (thisRef.values.put(name, value) != value && event != null) thisRef.dispatchEvent(event)
                }
            }
        }

    /** Runs when the editor takes these settings. */
    open fun onCreate() {}

    internal fun takeBy(stateHandler: StateHandler) {
        holder = stateHandler
        onCreate()
        // The snapshot is taken after onCreate, so values set in onCreate count as the starting
        // point, not as changes.
        takenValues = HashMap(values)
    }

    /**
     * Settings whose holder is not a StateHandler, such as those held by a SettingsList, dispatch
     * nothing.
     */
    internal fun dispatchEvent(event: String) {
        (holder as? StateHandler)?.dispatchEvent(event)
    }

    /**
     * Only properties declared through value have a strategy; a NONE property never makes this
     * true.
     */
    private fun differsFrom(reference: Map<String, Any?>) =
        strategies.any { (name, strategy) -> strategy != RevertStrategy.NONE && reference[name] != values[name] }

    /** An edit differs from when the editor took these settings. */
    open fun hasChanges() = differsFrom(takenValues ?: values)

    /** An edit differs from its default. */
    open fun hasNonDefaults() = differsFrom(defaults)

    /**
     * super.clone copies fields shallowly, so the values map is copied to keep later sets on the
     * clone apart from the original.
     */
    public override fun clone(): Any = (super.clone() as ImglySettings).also { it.values = HashMap(values) }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        for ((name, value) in values) {
            dest.writeString(name)
            if (value is Parcelable) {
                dest.writeInt(1)
                dest.writeParcelable(value, flags)
            } else {
                dest.writeInt(0)
                // A value that is not Parcelable must be Serializable or null, or this cast
                // throws.
                dest.writeSerializable(value as Serializable?)
            }
        }
    }
}

/** A runtime state of the editor: made by the [StateHandler], not part of a [SettingsList]. */
abstract class ImglyState : ImglySettings(null)
