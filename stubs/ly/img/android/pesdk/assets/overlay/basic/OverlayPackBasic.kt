// Stand-in for the OverlayPackBasic asset pack, which is not in this source: a few items with placeholder art.
package ly.img.android.pesdk.assets.overlay.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object OverlayPackBasic {
    @JvmStatic
    fun getOverlayPack() = DataSourceIdItemList<ToolItem>().apply {
        add(ToolItem("imgly_overlay_none", R.string.pesdk_overlay_title_name, ImageSource.create(R.drawable.imgly_icon_tool_overlay)))
        add(ToolItem("imgly_overlay_focus", R.string.pesdk_focus_title_name, ImageSource.create(R.drawable.imgly_icon_tool_focus)))
    }
}
