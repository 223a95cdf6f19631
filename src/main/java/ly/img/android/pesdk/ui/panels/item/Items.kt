package ly.img.android.pesdk.ui.panels.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import java.io.Serializable

/** A quick option of the main menu. */
open class OptionItem(val id: Int) : Serializable

class ToggleOption(id: Int, @StringRes val name: Int, val icon: ImageSource) : OptionItem(id)

class HistoryOption(id: Int, @DrawableRes val icon: Int, val isEnabled: Boolean) : OptionItem(id)

/** A gap between two groups of options. */
class SpaceItem : OptionItem(-1) {
    companion object {
        /** Fills [list] with the [groups] in order, one [SpaceItem] between two groups. */
        @JvmStatic
        fun fillListSpacedByGroups(list: MutableList<OptionItem>, groups: List<List<OptionItem>>) {
            groups.forEachIndexed { index, group ->
                if (index > 0) list.add(SpaceItem())
                list.addAll(group)
            }
        }
    }
}

/** A tool, or an asset, with its id, name and icon. */
open class ToolItem(val id: String, @StringRes val name: Int, val icon: ImageSource) : Serializable
