package ly.img.android.pesdk.backend.model

/**
 * Global for the process and not part of a SettingsList, so it is never parceled.
 */
object AndroidConfiguration {
    /** Ask for the notification permission before an export (Android 13+). */
    @JvmStatic
    var askNotificationPermission = true
}
