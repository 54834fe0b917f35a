package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for runtime permissions from an activity or a fragment and reports the outcome: onGrand
 * (or onAllGrand) when every permission is granted, onDenied with the refused ones otherwise.
 */
class PermissionRequest {
    lateinit var context: Context
    var activity: Activity? = null
    var fragment: Fragment? = null
    var requestCode = 0
    @JvmField
    var permissions: Array<String> = arrayOf()
    @JvmField
    var onDenied: ((Array<String>) -> Unit)? = null
    @JvmField
    var onGrand: (() -> Unit)? = null
    @JvmField
    var onAllGrand: (() -> Unit)? = null
    /** Set once the request has been made, so requestNow asks only once until it is reset. */
    @JvmField
    var requested = false

    fun init(context: Context, fragment: Fragment) {
        this.context = context
        this.fragment = fragment
        // The fragment's hash is the request code; only its low 16 bits are sent and compared.
        requestCode = fragment.hashCode()
    }

    fun permissions(permissions: Array<String>) {
        this.permissions = permissions
    }

    fun setOnDenied(onDenied: (Array<String>) -> Unit) {
        this.onDenied = onDenied
    }

    fun onGranted(onGranted: () -> Unit) {
        // Throws if onAllGrand is already set, because granted() would then call only onAllGrand.
        require(onAllGrand == null) { "onAllGrand 与 onGrand 请二选一实现" }
        onGrand = onGranted
    }

    /** Asks again even when asked before. */
    fun request() {
        requested = false
        requestNow()
    }

    fun requestNow() {
        // requested is never cleared after results arrive, so later calls do nothing until
        // request() resets it.
        if (requested) return
        requested = true
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // An empty permissions array leaves nothing missing, so the grant callback runs at once
        // without a dialog.
        if (missing.isEmpty()) return granted()
        // Activities take only the lower 16 bits of a request code.
        val code = requestCode and 0xffff
        // A set fragment wins; without one, activity must be set or the !! throws.
        fragment?.requestPermissions(missing.toTypedArray(), code)
            ?: ActivityCompat.requestPermissions(activity!!, missing.toTypedArray(), code)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for other request codes are ignored; the same 16-bit mask as the sent code keeps
        // them matching.
        if (requestCode != this.requestCode and 0xffff) return
        // A permission with no grant result at its index counts as denied.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) granted() else onDenied?.invoke(denied.toTypedArray())
    }

    /**
     * onAllGrand wins when both are set; with neither set, nothing runs.
     */
    private fun granted() {
        (onAllGrand ?: onGrand)?.invoke()
    }

    fun canDrawOverlays(context: Context) = Settings.canDrawOverlays(context)

    fun openPermissionSettings(activity: Activity?) {
        activity?.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
    }
}
