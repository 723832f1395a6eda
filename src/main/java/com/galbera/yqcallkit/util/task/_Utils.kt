package com.galbera.yqcallkit.util.task

/**
 * 仅当接收者不为 null 时执行 setup
 */
fun <T>T?.withNotNull(setup:(T)->Unit) {
    // On a null receiver setup is never called.
    if(null!=this)
        setup(this)
}
