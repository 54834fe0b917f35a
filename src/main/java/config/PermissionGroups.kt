package config

import android.Manifest

object PermissionGroups {
    @JvmField
    val SPLASH_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
}
