package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent

import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Editor builder to simply start an image editor from an activity or fragment.
 */
open class EditorBuilder : ImgLyIntent {

    /**
     * @param intent The intent that should be used to start the [EditorActivity] from.
     */
    constructor(intent: Intent) : super(intent)

    /**
     * @param intent The intent that should be used to start the [EditorActivity] from.
     * @param activityClass Unused, the activity is taken from the intent.
     */
    @Deprecated("")
    constructor(intent: Intent, activityClass: Class<out Activity>) : super(intent)

    /**
     * Create a [EditorBuilder] that allows to launch the default editor activity anywhere
     *
     * @param activity Any ActivityContext
     */
    constructor(activity: Activity) : super(activity, activityClass)

    /**
     * Create a [EditorBuilder] that allows to launch an editor activity anywhere
     *
     * @param activity Any ActivityContext
     * @param activityClass The activity class that should be launched.
     * Usually [EditorActivity]. A custom subclass can be used.
     */
    constructor(activity: Activity, activityClass: Class<out Activity>) : super(activity, activityClass)

    /**
     * Hook to start an [EditorActivity] using the following request code.
     *
     * @param context  Any activity context
     * @param resultId The identifier for this request.
     */
    open fun startActivityForResult(context: Activity, resultId: Int) {
        // Each overload wraps its host in a ResultDelegator so the single delegated start path
        // handles activities, platform fragments and AndroidX fragments alike.
        startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * Hook to start an [EditorActivity] using the following request code.
     *
     * @param context  Any fragment context
     * @param resultId The identifier for this request.
     */
    open fun startActivityForResult(context: Fragment, resultId: Int) {
        // Platform fragment hosts receive the result through the same delegated path as
        // activities.
        startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * Hook to start an [EditorActivity] using the following request code.
     *
     * @param context  Any fragment context
     * @param resultId The identifier for this request.
     */
    open fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int) {
        // AndroidX fragments are a distinct type from platform fragments, so they need their own
        // overload.
        startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * Set the SettingsList instance to restore an earlier session.
     *
     * @param settingsList The [SettingsList] to restore
     */
    override fun setSettingsList(settingsList: SettingsList): EditorBuilder {
        // The override narrows the return type so chained calls keep the EditorBuilder type.
        super.setSettingsList(settingsList)
        return this
    }

    companion object {
        /**
         * The default target used by the single-activity constructor is EditorActivity; the
         * two-argument constructor lets a subclass replace it.
         */
        private val activityClass: Class<out Activity> = EditorActivity::class.java
    }

}
