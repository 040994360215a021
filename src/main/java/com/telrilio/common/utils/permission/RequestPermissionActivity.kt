/*
 * Runs a runtime permission request on behalf of another component and reports the outcome through
 * a local broadcast. onCreate reads the permission names and an id from the launching intent, then
 * requests them with request code id + 2020. onRequestPermissionsResult passes the answer to
 * dispatchResults, which subtracts 2020 to get the id back. Each path sends a PermissionDetail as
 * JSON on an action ending in that id and then finishes the activity, so a listener must register
 * for the matching action before launching it.
 */
package com.telrilio.common.utils.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.extensions.setFullWindow
import com.telrilio.common.app.activity.BaseActivity
import com.telrilio.common.extensions.toJSON
import model.PermissionDetail

class RequestPermissionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionList = intent.getStringArrayExtra("key_request_permissions")
        // A missing id defaults to 0, so its broadcast goes to the action ending in 0.
        val pid = intent.getIntExtra("key_request_permission_id", 0)
        requestPermissions(pid, permissionList)
    }

    private fun dispatchResults(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Undoes the offset added in requestPermissions; for example, id 5 was requested with code
        // 2025 and maps back to 5 here.
        val pid = requestCode - 2020
        val successPermission = arrayListOf<String>()
        val failPermission = arrayListOf<String>()
        for ((index, value) in permissions.withIndex()) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                successPermission.add(value)
            } else {
                failPermission.add(value)
            }
        }
        // Any single denial sends the result form, and so do empty arrays (an interrupted request):
        // only something granted and nothing denied goes through broadcastGranted.
        if (failPermission.size <= 0 && successPermission.isNotEmpty()) broadcastGranted(pid, successPermission) else broadcastResult(pid, successPermission, failPermission)
    }

    private fun requestPermissions(pid: Int, permissions: Array<out String>?) {
        // With no permission list nothing is requested, and a result-form broadcast with null
        // granted and denied lists is sent at once.
        if (permissions == null) broadcastResult(pid) else ActivityCompat.requestPermissions(this, permissions, pid + 2020)
    }

    override fun onInit() {
        super.onInit()
        // follow the light status bar flag of the current window
        setFullWindow(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    private fun broadcastGranted(pid: Int, grantedArray: ArrayList<String>) {
        // The constructor argument 0 marks the all-granted form, while broadcastResult uses 1.
        val detail = PermissionDetail(0).apply {
            granted = grantedArray
        }
        // The id suffix keeps requests with different ids on separate actions.
        val action = "com.telrilio.permission.ACTION_PERMISSION$pid"
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action).apply {
            putExtra("key_permission_detail_", detail.toJSON())
        })
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dispatchResults(requestCode, permissions as Array<String>, grantResults)
    }

    private fun broadcastResult(pid: Int, successPermission: ArrayList<String>? = null, failPermission: ArrayList<String>? = null) {
        val detail = PermissionDetail(1).apply {
            granted = successPermission
            denied = failPermission
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.telrilio.permission.ACTION_PERMISSION$pid").apply {
            putExtra("key_permission_detail_", detail.toJSON())
        })
        finish()
    }

    companion object
}
