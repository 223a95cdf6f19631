/*
 * A process-wide registry filled through addPanel and addTitle; adding an id a second time
 * replaces the first entry.
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

/** The registered tool panels and their titles, by tool id. */
object UiState {
    private val panels = HashMap<String, PanelData>()
    private val titles = HashMap<String, TitleData>()

    @JvmStatic
    fun addPanel(data: PanelData) = panels.put(data.id, data)

    @JvmStatic
    fun addTitle(data: TitleData) = titles.put(data.id, data)

    /**
     * getValue throws NoSuchElementException for an unregistered id, whereas getTitle returns
     * null.
     */
    fun getPanel(id: String) = panels.getValue(id)

    fun getTitle(id: String) = titles[id]
}
