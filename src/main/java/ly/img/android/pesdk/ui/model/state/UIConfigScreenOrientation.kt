/*
 * Holds the screen orientation settings as Parcelable settings: a chosen Mode, whose constant
 * carries an Android ActivityInfo orientation id, plus an internal nullable manifest orientation
 * value. Both properties are delegated to value(...) with RevertStrategy.NONE, and mode also
 * registers the ORIENTATION_MODE_CHANGE event. CREATOR rebuilds instances through the same
 * constructor that, without a parcel, yields the defaults.
 */
package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UIConfigScreenOrientation @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel),
    Parcelable {

    enum class Mode(val activityInfoId: Int) {
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
        LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED),
        /**
         * MANIFEST is the default mode and maps to SCREEN_ORIENTATION_UNSPECIFIED.
         */
        MANIFEST(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    }

    /**
     * Preferred orientation mode of the Activity
     */
    var mode: Mode by value(Mode.MANIFEST, RevertStrategy.NONE, Event.ORIENTATION_MODE_CHANGE)


    /**
     * Activity orientation id, `null` by default.
     */
    internal var manifestValue: Int? by value<Int?>(null, RevertStrategy.NONE)


    /**
     * Delegates to super.clone(); the result is typed Any, so callers must cast it.
     */
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Use this event to be informed about [mode] changes
     * Official events are defined in [UIConfigScreenOrientation.Event]
     *
     * @see UIConfigScreenOrientation.Event
     */
    @ImglyEvents
    object Event {
        private const val CLASS = "UIConfigScreenOrientation"
        /**
         * Resolves to "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE", the name passed to the
         * mode delegate.
         */
        const val ORIENTATION_MODE_CHANGE = "$CLASS.ORIENTATION_MODE_CHANGE"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIConfigScreenOrientation> =
            object : Parcelable.Creator<UIConfigScreenOrientation> {
                override fun createFromParcel(source: Parcel): UIConfigScreenOrientation {
                    return UIConfigScreenOrientation(source)
                }

                // Returns an array of nulls of the requested size.
                override fun newArray(size: Int): Array<UIConfigScreenOrientation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
