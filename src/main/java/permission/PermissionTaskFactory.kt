/*
 * Each task gets a fresh id from a process-wide atomic counter and collects permission names and a
 * callback through chained setters. request() then registers a local broadcast receiver for an
 * action ending in that id, and only after that starts the request activity with the names and the
 * id. The id in the action keeps concurrent tasks from hearing each other's answers. The callback
 * gets the PermissionDetail parsed from the broadcast's JSON.
 */
package permission

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telrilio.common.utils.JsonUtils
import com.telrilio.common.utils.permission.RequestPermissionActivity
import model.PermissionDetail
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for permissions through RequestPermissionActivity and hands its broadcast answer to the
 * callback.
 */
object PermissionTaskFactory {
    private val nextId = AtomicInteger()

    /**
     * incrementAndGet makes the first id 1 and keeps ids distinct across threads.
     */
    fun createTask(activity: Activity) = PermissionTask(activity, nextId.incrementAndGet())

    class PermissionTask(private val activity: Activity, private val pid: Int) {
        private var permissions: Array<out String> = emptyArray()
        private var callback: ((PermissionDetail) -> Unit)? = null

        fun permissions(vararg permissions: String) = apply { this.permissions = permissions }

        fun callback(callback: (PermissionDetail) -> Unit) = apply { this.callback = callback }

        fun request() {
            val manager = LocalBroadcastManager.getInstance(activity)
            manager.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Unregistered on the first answer, so each task reacts once and keeps no
                    // receiver afterwards.
                    manager.unregisterReceiver(this)
                    val json = intent.getStringExtra("key_permission_detail_")
                    callback?.invoke(JsonUtils.instance().fromJson(json, PermissionDetail::class.java))
                }
            }, IntentFilter("com.telrilio.permission.ACTION_PERMISSION$pid"))
            activity.startActivity(Intent(activity, RequestPermissionActivity::class.java)
                .putExtra("key_request_permissions", permissions)
                .putExtra("key_request_permission_id", pid))
        }
    }
}
