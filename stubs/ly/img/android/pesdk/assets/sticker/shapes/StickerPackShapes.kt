// Stand-in for the StickerPackShapes asset pack, which is not in this source: a few items with placeholder art.
package ly.img.android.pesdk.assets.sticker.shapes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ToolItem

object StickerPackShapes {
    @JvmStatic
    fun getStickerCategory() =
        ToolItem("imgly_sticker_category_shapes", R.string.pesdk_brush_title_name, ImageSource.create(R.drawable.imgly_icon_tool_brush))
}
