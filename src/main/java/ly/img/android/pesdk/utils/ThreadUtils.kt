package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadUtils {
    /** Runs its tasks one after another on one background thread. */
    class Worker {
        private val executor = Executors.newSingleThreadExecutor { Thread(it, "imgly-worker").apply { isDaemon = true } }

        fun addTask(task: Runnable) = executor.execute(task)
    }

    @JvmStatic
    val worker = Worker()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun postToMainThread(runnable: () -> Unit) {
        mainHandler.post(runnable)
    }

    /** A named task that calling it queues on the [worker]. */
    abstract class SequencedThreadRunnable(val name: String) : Runnable {
        operator fun invoke() = worker.addTask(this)
    }
}

class SequenceRunnable(name: String, private val block: () -> Unit) : ThreadUtils.SequencedThreadRunnable(name) {
    override fun run() = block()
}
