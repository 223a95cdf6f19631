package ly.img.android.pesdk.backend.model.constant

/** When a save writes the result: always, only when there are operations, or never (settings only). */
enum class OutputMode { EXPORT_ALWAYS, EXPORT_IF_NECESSARY, EXPORT_ONLY_SETTINGS_LIST }
