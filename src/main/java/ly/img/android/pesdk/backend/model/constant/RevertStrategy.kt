package ly.img.android.pesdk.backend.model.constant

/** NONE: a configuration value, not an edit; PRIMITIVE: an edit, compared by value. */
enum class RevertStrategy { NONE, PRIMITIVE }
