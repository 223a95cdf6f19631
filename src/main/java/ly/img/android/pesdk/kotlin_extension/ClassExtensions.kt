package ly.img.android.pesdk.kotlin_extension

import kotlin.reflect.KClass

/** Touches the class, so that a class missing at run time throws [NoClassDefFoundError] here. */
fun KClass<*>.throwIfClassNotPresent() {
    // The result is unused; the access alone is what matters.
    java.name
}
