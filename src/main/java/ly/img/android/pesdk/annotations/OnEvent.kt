package ly.img.android.pesdk.annotations

/**
 * Marks a method that handles the named events; with [doInitCall] it also runs on registration for
 * each of them that was already dispatched.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class OnEvent(vararg val value: String, val doInitCall: Boolean = true)

/** Marks a holder of event names. */
@Target(AnnotationTarget.CLASS)
annotation class ImglyEvents
