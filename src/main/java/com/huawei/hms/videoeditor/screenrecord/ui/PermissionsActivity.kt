/*
 * Runs one permission request and reports its outcome as a local broadcast. Launcher first sends a
 * STOP_PERMISSION broadcast, which stopReceiver turns into finish() in any instance that has
 * registered for it, and then starts a new instance with the permission and action id as extras.
 * onCreate either opens the screen capture prompt for action id 1002 or requests the runtime
 * permission. The outcome arrives in onActivityResult or onRequestPermissionsResult and is passed
 * to sendProjectionResult or sendPermissionResult, which broadcast APP_BROADCAST and close the
 * activity. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.huawei.hms.videoeditor.screenrecord.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.hms.videoeditor.screenrecord.R
import com.huawei.hms.videoeditor.screenrecord.enums.HVEErrorCode
import com.huawei.hms.videoeditor.screenrecord.helper.RecordManager

/**
 * Temporary activity for permissions.
 */
class PermissionsActivity : AppCompatActivity() {

    /**
     * Contains the function that launches the permissions activity.
     */
    companion object Launcher {
        /**
         * @param applicationContext context.
         * @param actionId action id.
         * @param requestedPermission permission to be requested.
         */
        fun launch(applicationContext: Context, actionId: Int, requestedPermission: String) {
            // The stop intent carries the launching context's own package and class name, as the
            // result broadcasts do.
            val stopIntent = Intent("STOP_PERMISSION").setClassName(
                applicationContext.packageName,
                applicationContext::class.java.name
            )
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(stopIntent)

            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a context that
            // may not be an activity.
            val initIntent: Intent =
                Intent(applicationContext, PermissionsActivity::class.java).setPackage(
                    applicationContext.packageName
                ).putExtra("REQUESTED_PERMISSION", requestedPermission).putExtra(
                    "APP_BROADCAST_ACTION_ID",
                    actionId
                ).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                )
            applicationContext.startActivity(initIntent)
        }
    }

    /**
     * Stays empty when the extra is missing, because getStringExtra then returns null and the let
     * block is skipped.
     */
    private var requestedPermission = ""
    private var actionId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("REQUESTED_PERMISSION")?.let { requestedPermission = it }
        // Defaults to 0 when the extra is absent, which takes the runtime permission branch below.
        actionId = intent.getIntExtra("APP_BROADCAST_ACTION_ID", 0)
        if (requestedPermission.isEmpty()) {
            finish()
        }
        setContentView(R.layout.isd_sdk_activity_permission)

        val intentFilter: IntentFilter = IntentFilter("STOP_PERMISSION")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(stopReceiver, intentFilter)
        // Action id 1002 asks for the screen capture permission, any other id for the requested
        // runtime permission
        if (actionId == 1002) {
            val mediaProjectionManager: MediaProjectionManager =
                applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val intent: Intent = mediaProjectionManager.createScreenCaptureIntent()
            intent.setPackage(this.packageName)
            startActivityForResult(intent, 1)
        } else {
            // Only one permission is requested, so onRequestPermissionsResult reads
            // grantResults[0] only.
            requestPermissions(arrayOf(requestedPermission), 1)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array is handled the same way as a denial.
        when {
            grantResults.isEmpty() -> sendPermissionResult(true)

            // When granted, Boolean true is sent; sendProjectionResult casts data to Boolean
            // whenever actionId is not 1002.
            grantResults[0] == PackageManager.PERMISSION_GRANTED -> sendProjectionResult(true)

            else -> sendPermissionResult(true)
        }
    }

    /**
     * For the capture prompt, RESULT_OK with a non-null Intent forwards that Intent, and any other
     * result code reports failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data != null && actionId == 1002) {
                sendProjectionResult(data)
            }
        } else {
            sendPermissionResult(true)
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(stopReceiver)
        super.onDestroy()
    }

    /**
     * The content of the broadcast is ignored; any STOP_PERMISSION broadcast closes this activity.
     */
    private val stopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * The type of data must match actionId: an Intent for 1002 and a Boolean for any other id,
     * otherwise the cast throws a ClassCastException.
     */
    fun sendProjectionResult(data: Any) {
        val broadcast: Intent = Intent("APP_BROADCAST").putExtra("APP_BROADCAST_ACTION_ID", actionId)
            .putExtra("APP_WARNING_MESSAGE_DATA", true)
        if (actionId == 1002) {
            broadcast.putExtra("APP_BROADCAST_DATA", data as Intent)
        } else {
            broadcast.putExtra("APP_BROADCAST_DATA", data as Boolean)
        }

        broadcast.setClassName(applicationContext.packageName, applicationContext::class.java.name)
            .setAction("APP_BROADCAST")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(broadcast)
        finish()
    }

    /**
     * Every caller passes true. When actionId is 1002, RecordManager.listener also gets
     * PERMISSION_ERROR; if the listener is null, the safe call skips it.
     */
    fun sendPermissionResult(shouldFinish: Boolean) {
        val broadcast: Intent = Intent("APP_BROADCAST").putExtra("APP_WARNING_MESSAGE_DATA", true)
            .putExtra("APP_BROADCAST_ACTION_ID", actionId)
            .putExtra("APP_BROADCAST_ACTION_ID", 1024)
        broadcast.setClassName(applicationContext.packageName, applicationContext::class.java.name)
            .setAction("APP_BROADCAST")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(broadcast)

        if (actionId == 1002) {
            RecordManager.listener?.onRecordError(
                HVEErrorCode.PERMISSION_ERROR, "Projection Permission Error"
            )
        }
        if (shouldFinish) {
            finish()
        }
    }
}
