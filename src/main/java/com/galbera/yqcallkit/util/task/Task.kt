/*
 * Base class for queued work: it holds id, group, single flag, status and a Disposable whose hash
 * becomes the kill id. The companion keeps one process-wide error-code handler and factory lambdas
 * that stamp ids onto a task and return that same instance. These lambdas fit the init parameter
 * of subscribeAndPushQueue.
 */
package com.galbera.yqcallkit.util.task

/**
 * 所有任务都必须继承实现
 * @property id Any?
 */
abstract class Task {
    interface OnErrorCodeHandler {
        fun handler(code: String): Boolean
        fun handler(code: Int): Boolean
    }
    companion object{
         /**
          * Shared by every task; setting it again replaces the earlier handler.
          */
         private var sErrorCodeHandler: OnErrorCodeHandler? = null

        /**
         * Returns false when no handler has been set.
         */
        fun handleErrorCode(code: String): Boolean = sErrorCodeHandler?.handler(code) ?: false
        fun handleErrorCode(code: Int): Boolean = sErrorCodeHandler?.handler(code) ?: false

        @JvmStatic
        fun setErrorCodeHandler(handler: OnErrorCodeHandler) {
            sErrorCodeHandler = handler
        }

        /**
         * Mutates and returns the task it receives, not a copy.
         */
        fun getTaskInitialize(id: Any, group: Any): (Task) -> Task = { task ->
            task.id = id
            task.group = group
            task
        }

        /**
         * Marks the task single, leaving group unset.
         */
        fun getSingleTaskInitialize(id: Any): (Task) -> Task = { task ->
            task.id = id
            task.single = true
            task
        }

        fun getTaskInitialize(id: Any): (Task) -> Task = { task ->
            task.id = id
            task
        }

        @JvmField
        val TASK_DEFAULT_INITIALIZE: (Task) -> Task = { task -> task }
    }

    open fun dispose() {
        // Does nothing when no disposable is set or it is already disposed.
        disposable?.let { if (!it.isDispose()) it.dispose() }
    }

    interface Disposable {
        fun dispose()
        fun isDispose(): Boolean
    }

    /**
     * 任务id
     */
    var id: Any? = null
    /**
     * 任务的组名
     */
    var group: Any? = null
    var _kill_id: Int? = null
        internal set
    internal var disposable: Task.Disposable? = null

    // 设置 disposable 并用其哈希值作为 kill id
    open fun setDisposable(disposable: Task.Disposable) {
        this.disposable = disposable
        // Kill id equals disposable.hashCode(), so disposables with equal hashes share one kill
        // id.
        this._kill_id = disposable.hashCode()
    }

    var single: Boolean = false
    /**
     * 描写任务的状态
     */
    var status: TaskStatus? = null
}
