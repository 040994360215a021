/*
 * Looks up the app's own ApplicationInfo with meta-data loaded and reads one key as text; a
 * missing package, bundle or key gives null.
 */
package channel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * Reads the distribution channel from the manifest's meta-data.
 */
object ChannelUtil {

    fun getAppInfo(context: Context): ApplicationInfo? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * Any stored type, such as an Integer, comes back through toString.
     */
    fun getMetaData(context: Context, key: String): String? = getAppInfo(context)?.metaData?.get(key)?.toString()

    fun getChannel(context: Context): String? = getMetaData(context, "channel")
}
