package com.galbera.yqcallkit.util.task

/**
 * 任务状态=>表示了当前的任务执行情况
 * @property failCount Int
 * @property successCount Int
 * @property loadedOnePlus Boolean
 */
class TaskStatus {
    /**
     * True after any success, however many failures came before.
     */
    val loadedOnePlus: Boolean
        get() = successCount > 0
    var successCount = 0
        internal set
    var failCount = 0
        internal set
}
