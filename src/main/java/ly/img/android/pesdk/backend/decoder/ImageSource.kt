/*
 * Wraps a drawable resource id in a serializable value; instances are made only through create.
 */
package ly.img.android.pesdk.backend.decoder

import androidx.annotation.DrawableRes
import java.io.Serializable

/** Names an image: a drawable resource. */
class ImageSource private constructor(@DrawableRes val resourceId: Int) : Serializable {
    companion object {
        @JvmStatic
        fun create(@DrawableRes resourceId: Int) = ImageSource(resourceId)
    }
}
