package com.galbera.yqcallkit

import java.util.Hashtable

/**
 * A throw from the callback ends the loop early and is only printed, not rethrown.
 */
fun <K,V> Hashtable<K, V>.cycle(invoke: ((K,V)->Unit)){
    try {
        this.forEach {
            invoke(it.key,it.value)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * Null elements are still passed to the callback.
 */
fun <T> List<T?>.cycle(invoke: T?.()->Unit){
    try {
        this.forEach {
            it.invoke()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * The list form of cycle, for callers that hand the list in.
 */
@JvmName("cycleList")
fun <T : Any> cycle(list: List<T>, invoke: (T) -> Unit) = list.cycle { this?.let(invoke) }
