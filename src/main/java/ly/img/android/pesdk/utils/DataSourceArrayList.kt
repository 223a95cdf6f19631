package ly.img.android.pesdk.utils

open class DataSourceArrayList<T> : ArrayList<T>() {
    /** Replaces all items with those of [list]. */
    fun set(list: List<T>) {
        clear()
        addAll(list)
    }
}
