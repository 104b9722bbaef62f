package oms.mmc.fast.base.util

import android.os.Handler
import android.os.Looper

/**
 * Runs a group of tasks that each report their end with [Task.finishTask]; the listener's onFinish
 * is called on the main thread once every task has finished, or onTimeOut if they have not all
 * finished within [timeoutMillis].
 */
class MultiAsyncTask(
    private val invokeMode: InvokeMode,
    private val listener: FinishListener?,
    private val timeoutMillis: Long = 10_000L
) {

    enum class InvokeMode {
        /** every task starts at once */
        ASYNC
    }

    interface FinishListener {
        fun onTimeOut()
        fun onFinish()
    }

    abstract class Task {
        internal var owner: MultiAsyncTask? = null
        internal var finished = false

        abstract fun taskRun()

        /**
         * Marks this task as done; may be called from any thread, a second call does nothing.
         */
        fun finishTask() {
            owner?.onTaskFinished(this)
        }
    }

    private val tasks = mutableListOf<Task>()
    private val handler = Handler(Looper.getMainLooper())
    private var done = false

    private val timeoutRunnable = Runnable {
        synchronized(this) {
            if (done) return@Runnable
            done = true
        }
        listener?.onTimeOut()
    }

    fun addTask(task: Task) {
        task.owner = this
        tasks.add(task)
    }

    fun execute() {
        if (tasks.isEmpty()) {
            done = true
            handler.post { listener?.onFinish() }
            return
        }
        handler.postDelayed(timeoutRunnable, timeoutMillis)
        when (invokeMode) {
            InvokeMode.ASYNC -> tasks.toList().forEach { it.taskRun() }
        }
    }

    private fun onTaskFinished(task: Task) {
        synchronized(this) {
            if (task.finished || done) return
            task.finished = true
            if (tasks.any { !it.finished }) return
            done = true
        }
        handler.removeCallbacks(timeoutRunnable)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener?.onFinish()
        } else {
            handler.post { listener?.onFinish() }
        }
    }
}
