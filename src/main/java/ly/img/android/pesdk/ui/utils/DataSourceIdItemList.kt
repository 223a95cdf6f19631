package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.utils.DataSourceArrayList

class DataSourceIdItemList<T : ToolItem> : DataSourceArrayList<T>() {
    fun findById(id: String): T? = firstOrNull { it.id == id }
}
