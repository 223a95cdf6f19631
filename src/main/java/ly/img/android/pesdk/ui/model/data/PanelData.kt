package ly.img.android.pesdk.ui.model.data

import androidx.annotation.StringRes
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/** The panel class that shows the tool [id]. */
class PanelData(val id: String, val panelClass: Class<out AbstractToolPanel>)

/** The title of the tool [id]. */
class TitleData(val id: String, @StringRes val title: Int)
