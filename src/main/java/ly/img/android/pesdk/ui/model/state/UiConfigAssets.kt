/*
 * Holds the items offered by the filter, font, frame, overlay and sticker tools, one settings
 * class per tool. Every list uses RevertStrategy.NONE, so configuring it never counts as an edit.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

class UiConfigFilter(parcel: Parcel? = null) : ImglySettings(parcel) {
    var filterList by value(DataSourceIdItemList<ToolItem>(), RevertStrategy.NONE)
}

class UiConfigText(parcel: Parcel? = null) : ImglySettings(parcel) {
    var fontList by value(DataSourceIdItemList<ToolItem>(), RevertStrategy.NONE)
}

class UiConfigFrame(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Unlike the others, this is an array of lists, and it starts as an empty array.
     */
    var frameList by value<Array<DataSourceIdItemList<ToolItem>>>(emptyArray(), RevertStrategy.NONE)
}

class UiConfigOverlay(parcel: Parcel? = null) : ImglySettings(parcel) {
    var overlayList by value(DataSourceIdItemList<ToolItem>(), RevertStrategy.NONE)
}

/** The sticker categories. */
class UiConfigSticker(parcel: Parcel? = null) : ImglySettings(parcel) {
    var stickerLists by value(DataSourceIdItemList<ToolItem>(), RevertStrategy.NONE)
}
