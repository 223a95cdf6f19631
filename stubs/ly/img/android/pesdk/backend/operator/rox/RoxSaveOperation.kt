// Stand-in for the renderer's save operation, which is not in this source: only its low-priority
// background encoding hold, as a count of holders.
package ly.img.android.pesdk.backend.operator.rox

import java.util.concurrent.atomic.AtomicInteger

object RoxSaveOperation {
    private val holds = AtomicInteger()

    /** How many hold the low-priority background encoding. */
    @JvmStatic
    val lowPriorityHolds get() = holds.get()

    @JvmStatic
    fun acquireLowPriorityBackgroundEncoding() = holds.incrementAndGet()

    @JvmStatic
    fun releaseLowPriorityBackgroundEncoding() = holds.decrementAndGet()
}
