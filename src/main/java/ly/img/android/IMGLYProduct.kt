package ly.img.android

/** The editor products: PESDK edits photos, VESDK videos. */
enum class IMGLYProduct { PESDK, VESDK }
