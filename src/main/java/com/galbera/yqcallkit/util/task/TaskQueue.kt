/*
 * Contract for tracking tasks by id and group, counting outcomes, and disposing by id, group, kill
 * id or all.
 */
package com.galbera.yqcallkit.util.task

interface TaskQueue {

    fun pushTaskQueue(task: Task)
    fun taskFail(id: Any)
    fun taskSuccess(id: Any)
    fun taskCount(): Int
    fun taskCount(group: Any): Int
    fun taskStatus(id: Any): TaskStatus
    fun disposeTaskByGroup(group: Any)
    fun disposeAll()
    fun disposeTask(id: Any)
    fun killTask(kill_id: Int)
}
