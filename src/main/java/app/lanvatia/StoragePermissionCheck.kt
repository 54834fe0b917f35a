/*
 * Tests a permission array for the write-storage or record-audio permission names.
 */
package app.lanvatia

object StoragePermissionCheck : (Array<String>) -> Unit {
    override fun invoke(permissions: Array<String>) {
        permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE") || permissions.contains("android.permission.RECORD_AUDIO")
    }
}
