/*
 * Keeps timers keyed by ids the caller chooses and runs them on the handler of one shared
 * TimerWorker. timerStart registers a new IntervalTask or TimeoutTask under worker.lock, replacing
 * any task with the same id, then posts it outside the lock. timerStop cancels the task and
 * unregisters it. Both methods create the worker on first use. execInterval and execTimeout
 * forward a firing timer's id to TNEngineTasks.
 */
package com.jd.taronative.bridge

import com.jd.taronative.utils.TNLogger
import timer.IntervalTask
import timer.TimeoutTask
import timer.TimerWorker

/**
 * 定时器支持：
 * 定时器id由调用方生成，使用handler执行定时任务。
 *
 */
open class TNTimerBridge {
    companion object {

        /**
         * Created lazily by initTimerWorker; Volatile makes the assignment visible to other
         * threads.
         */
        @Volatile
        private lateinit var worker: TimerWorker

        @JvmStatic
        private fun callInterval(id: Long): Boolean = TNEngineTasks.callInterval(id)

        @JvmStatic
        private fun callTimeout(id: Long): Boolean = TNEngineTasks.callTimeout(id)

        @JvmStatic
        private fun initTimerWorker() {
            if (!::worker.isInitialized) {
                worker = TimerWorker()
            }
        }

        @JvmStatic
        private fun timerStart(isInterval: Boolean, id: Long, time: Long): Boolean {
            TNLogger.debug(
                "hello timer start is interval : ", isInterval, " id: ", id, " time: ", time
            )
            initTimerWorker()

            // Restarting an id cancels the old interval first, and compareAndSet lets only the
            // caller that flips cancelled remove its callbacks. Example: timerStart(true, 7, 1000)
            // called twice leaves one task for id 7, due 1000 ms after the second call.
            if (isInterval) {
                // 间隔重复
                val runnable = synchronized(worker.lock) {
                    if (worker.intervalTasks.containsKey(id)) {
                        // 如果已经存在，停止之前的定时器
                        worker.intervalTasks[id]?.run {
                            if (cancelled.compareAndSet(false, true)) {
                                handler.removeCallbacks(this)
                            }
                        }
                    }
                    // 创建新的定时器实例
                    val newTask = IntervalTask(id, time, worker.handler, worker)
                    worker.intervalTasks[id] = newTask
                    newTask
                }
                worker.handler.postDelayed(runnable, time)
            } else {
                // 单次定时器
                val runnable = synchronized(worker.lock) {
                    // A replaced timeout is only marked cancelled; its earlier post stays queued
                    // on the handler.
                    if (worker.timeoutTasks.containsKey(id)) {
                        // 如果之前存在该条定时器，停止之前的定时器
                        worker.timeoutTasks[id]?.run {
                            cancelled.set(true)
                        }
                    }
                    val newTask = TimeoutTask(id, worker)
                    worker.timeoutTasks[id] = newTask
                    newTask
                }
                worker.handler.postDelayed(runnable, time)
            }
            return true
        }

        /**
         * Stopping an id that is not registered changes nothing and still returns true.
         */
        @JvmStatic
        private fun timerStop(isInterval: Boolean, id: Long): Boolean {
            TNLogger.debug(
                "hello timer STOP is interval : ", isInterval, " id: ", id
            )
            initTimerWorker()
            if (isInterval) {
                synchronized(worker.lock) {
                    if (worker.intervalTasks.containsKey(id)) {
                        worker.intervalTasks[id]?.run {
                            if (cancelled.compareAndSet(false, true)) {
                                handler.removeCallbacks(this)
                            }
                        }
                        worker.intervalTasks.remove(id)
                    }
                }
            } else {
                // 单次定时器
                synchronized(worker.lock) {
                    if (worker.timeoutTasks.containsKey(id)) {
                        worker.timeoutTasks[id]?.run {
                            cancelled.set(true)
                        }
                        worker.timeoutTasks.remove(id)
                    }
                }
            }
            return true
        }

        // 调用原生层的定时回调
        @JvmStatic
        fun execInterval(id: Long): Boolean {
            return callInterval(id)
        }

        @JvmStatic
        fun execTimeout(id: Long): Boolean {
            // Mirrors execInterval, going through TNEngineTasks.callTimeout and returning its
            // result.
            return callTimeout(id)
        }
    }

}
