package ly.img.android.pesdk.ui.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.ui.activity.ImgLyIntent

object PermissionRequest {
    @JvmField
    val NEEDED_EXPORT_NOTIFICATION_PERMISSION = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    private const val REQUEST_CODE = 0x1d3
    private var waiting: Response? = null

    interface Response {
        fun permissionGranted()
        fun permissionDenied()
    }

    /** Answers at once when the [permissions] are granted, else asks and answers when the result comes. */
    @JvmStatic
    fun getPermission(delegator: ImgLyIntent.ResultDelegator, permissions: Array<String>, response: Response) {
        if (permissions.all { ContextCompat.checkSelfPermission(delegator.context, it) == PackageManager.PERMISSION_GRANTED }) {
            response.permissionGranted()
        } else {
            waiting = response
            delegator.requestPermissions(permissions, REQUEST_CODE)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val response = waiting.takeIf { requestCode == REQUEST_CODE } ?: return
        waiting = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            response.permissionGranted()
        } else {
            response.permissionDenied()
        }
    }
}
