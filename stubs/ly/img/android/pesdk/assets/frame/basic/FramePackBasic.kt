// Stand-in for the FramePackBasic asset pack, which is not in this source: a few items with placeholder art.
package ly.img.android.pesdk.assets.frame.basic

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object FramePackBasic {
    @JvmStatic
    fun getFramePack() = DataSourceIdItemList<ToolItem>().apply {
        add(ToolItem("imgly_frame_none", R.string.pesdk_frame_title_name, ImageSource.create(R.drawable.imgly_icon_tool_frame)))
        add(ToolItem("imgly_frame_wide", R.string.pesdk_transform_title_name, ImageSource.create(R.drawable.imgly_icon_tool_transform)))
    }
}
