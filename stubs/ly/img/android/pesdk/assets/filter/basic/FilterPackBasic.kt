// Stand-in for the FilterPackBasic asset pack, which is not in this source: a few items with placeholder art.
package ly.img.android.pesdk.assets.filter.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object FilterPackBasic {
    @JvmStatic
    fun getFilterPack() = DataSourceIdItemList<ToolItem>().apply {
        add(ToolItem("imgly_filter_none", R.string.pesdk_filter_title_name, ImageSource.create(R.drawable.imgly_icon_tool_filters)))
        add(ToolItem("imgly_filter_mono", R.string.pesdk_adjustments_title_name, ImageSource.create(R.drawable.imgly_icon_tool_adjust)))
    }
}
