/*
 * Supplies a TaskQueue; subscribeAndPushQueue accepts it as an optional getter.
 */
package com.galbera.yqcallkit.util.task

interface TaskQueueGetter {
    val taskQueue: TaskQueue
}
