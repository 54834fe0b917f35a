/*
 * Creates one shared T on first get, with double-checked locking; later arguments are ignored.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

open class SingletonHolder<out T : Any, in A>(private val creator: (A) -> T) {

    @Volatile
    private var value: T? = null

    fun get(arg: A): T = value ?: synchronized(this) {
        value ?: creator(arg).also { value = it }
    }
}
