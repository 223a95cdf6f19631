// Stand-in for the StickerPackEmoticons asset pack, which is not in this source: a few items with placeholder art.
package ly.img.android.pesdk.assets.sticker.emoticons

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ToolItem

object StickerPackEmoticons {
    @JvmStatic
    fun getStickerCategory() =
        ToolItem("imgly_sticker_category_emoticons", R.string.pesdk_sticker_title_name, ImageSource.create(R.drawable.imgly_icon_tool_sticker))
}
