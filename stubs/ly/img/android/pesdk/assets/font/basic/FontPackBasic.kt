// Stand-in for the FontPackBasic asset pack, which is not in this source: a few items with placeholder art.
package ly.img.android.pesdk.assets.font.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object FontPackBasic {
    @JvmStatic
    fun getFontPack() = DataSourceIdItemList<ToolItem>().apply {
        add(ToolItem("imgly_font_sans", R.string.pesdk_text_title_name, ImageSource.create(R.drawable.imgly_icon_tool_text)))
        add(ToolItem("imgly_font_display", R.string.pesdk_textDesign_title_name, ImageSource.create(R.drawable.imgly_icon_tool_text_design)))
    }
}
