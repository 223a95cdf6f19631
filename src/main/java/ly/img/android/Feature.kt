package ly.img.android

/** The editor features that a [ly.img.android.pesdk.backend.model.state.manager.SettingsList] enables. */
enum class Feature {
    /**
     * Parceled by name: renaming a constant breaks restoring a saved SettingsList.
     */
    TRIM, COMPOSITION, AUDIO, TRANSFORM, FILTER, ADJUSTMENTS, FOCUS, STICKER, TEXT, TEXT_DESIGN, OVERLAY, FRAME, BRUSH
}
