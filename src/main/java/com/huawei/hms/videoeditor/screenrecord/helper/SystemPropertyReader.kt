package com.huawei.hms.videoeditor.screenrecord.helper

/**
 * Reads android.os.SystemProperties, which apps reach only by reflection; any failure gives def.
 */
object SystemPropertyReader {
    fun getProperty(key: String, def: String): String = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, def) as String
    } catch (e: ReflectiveOperationException) {
        def
    }
}
