package app.warm.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telrilio.noah.constant.IWarm
import com.telrilio.noah.entries.ChannelInfo
import com.telrilio.noah.entries.IWarmInfo
import com.telrilio.noah.widget.SubTemperatureControlView
import com.telrilio.noah.widget.TemperatureControlView

/**
 * Applies channel and warm info to views; views of an unused channel are hidden.
 */
object WarmBindings {

    /**
     * JvmStatic makes these callable from Java as plain static methods.
     */
    @JvmStatic
    fun bindVisibility(view: View, info: ChannelInfo?) {
        // A null info leaves the view as it is rather than hiding it.
        if (info == null) {
            return
        }
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun bindImageVisibility(view: ImageView, info: ChannelInfo?) {
        if (info == null) {
            return
        }
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun bindTextVisibility(view: TextView, info: ChannelInfo?) {
        if (info == null) {
            return
        }
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
    }

    /**
     * Config and temperature are still set on a channel that will be hidden.
     */
    @JvmStatic
    fun bindSubTemperatureControl(view: SubTemperatureControlView, info: ChannelInfo?) {
        if (info == null) {
            return
        }
        view.tempConfig = info.tempConfig
        view.temp = info.temp
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
        view.status = info.status
    }

    /**
     * Unlike the channel bindings, this never changes the view's visibility.
     */
    @JvmStatic
    fun bindTemperatureControl(view: TemperatureControlView, info: IWarmInfo?) {
        if (info == null) {
            return
        }
        view.tempConfig = info.tempConfig
        // Shows the current target temperature.
        view.temp = info.currentTargetTemp
        view.status = info.currentStatus
    }
}
