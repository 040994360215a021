/*
 * Static helpers, exposed to Java through JvmStatic, push ChannelInfo or IWarmInfo fields into the
 * given views. Each method returns without touching the view when the info is null, so the view
 * keeps its previous state.
 */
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

    @JvmStatic
    fun bindChannelContainer(view: View, info: ChannelInfo?) {
        if (info == null) {
            return
        }
        // Any status other than None shows the view.
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun bindChannelArrow(view: ImageView, info: ChannelInfo?) {
        if (info == null) {
            return
        }
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun bindChannelName(view: TextView, info: ChannelInfo?) {
        if (info == null) {
            return
        }
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setSubTemperature(view: SubTemperatureControlView, info: ChannelInfo?) {
        if (info == null) {
            return
        }
        // The config is set before the temperature value, and a None channel still receives its
        // config, temperature and status while hidden.
        view.setTempConfig(info.tempConfig)
        view.setTemp(info.temp)
        view.visibility =
            if (info.status == IWarm.ChannelStatus.None) View.GONE else View.VISIBLE
        view.setStatus(info.status)
    }

    @JvmStatic
    fun setTemperature(view: TemperatureControlView, info: IWarmInfo?) {
        if (info == null) {
            return
        }
        view.setTempConfig(info.tempConfig)
        // The main control uses the info's current target temperature and status instead of a
        // channel's, and never changes its own visibility.
        view.setTemp(info.getCurrentTargetTemp())
        view.setStatus(info.getCurrentStatus())
    }
}
