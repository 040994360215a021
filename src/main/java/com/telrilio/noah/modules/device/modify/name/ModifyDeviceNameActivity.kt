package com.telrilio.noah.modules.device.modify.name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telrilio.common.widget.TopBar
import com.telrilio.iwarm4.R as AppR
import com.telrilio.noah.R
import com.telrilio.noah.constant.Command
import com.telrilio.noah.databinding.AModifyDeviceNameBinding
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity

/**
 * Edits the current device's name and its channel name; both fields drop spaces and are capped at
 * 11 characters while typing.
 */
class ModifyDeviceNameActivity :
    AppBindActivity<AModifyDeviceNameBinding, ModifyDeviceNameViewModel>() {
    // Braces end the declaration: without them the next line's `override` is read as its name.
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateBinding(AppR.layout.a_modify_device_name)
    }

    override fun bindViews() {
        super.bindViews()
        val iWarmManager = IWarmManager.instance
        // The save button is the top bar's right text, which only code can set.
        findViewById<TopBar>(R.id.topBar)!!.setRightText(getString(AppR.string.modify_device_name_save))
        findViewById<EditText>(R.id.deviceName)!!.hint =
            resources.getString(AppR.string.modify_device_name_hint)
        // Filled before the watcher is attached, so the stored name appears without being
        // filtered.
        findViewById<EditText>(R.id.deviceName)!!.setText(
            iWarmManager.warmInfo?.deviceName
        )
        findViewById<TextView>(R.id.deviceName)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    sanitizeInput(findViewById(R.id.deviceName)!!, s.toString(), start, count)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        findViewById<EditText>(R.id.channelName)!!.setText(iWarmManager.channelInfo?.name)
        findViewById<TextView>(R.id.channelName)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    sanitizeInput(
                        findViewById(R.id.channelName)!!,
                        s.toString(),
                        start,
                        count
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * 处理输入框内容：
     * 1. 过滤空格
     * 2. 超过 11 个字符时移除本次输入的字符
     * @param editText 作用的输入框
     * @param input 当前输入的字符串
     * @param start 输入开始的位置（用于计算移除范围）
     * @param count 输入或删除的字符数量
     */
    private fun sanitizeInput(editText: EditText, input: String, start: Int, count: Int) {
        var modifiedInput = input
        var isModified = false

        // 1. 过滤空格
        if (modifiedInput.contains(" ")) {
            modifiedInput = modifiedInput.replace(" ", "")
            isModified = true
        }

        // 2. 限制最大长度为 11
        val maxLength = 11
        if (modifiedInput.length > maxLength) {
            // Drops the text just inserted. For example, typing "x" after 11 characters gives
            // start 11 and count 1, and removeRange(11, 12) restores the previous 11. start and
            // count index the raw input, so the range goes from it before its spaces are dropped.
            // A longer stored name that an edit leaves over 11 is cut to 11.
            modifiedInput = input.removeRange(start, start + count).replace(" ", "").take(maxLength)
            isModified = true
        }

        // 如果内容被修改，更新输入框并将光标移动到末尾
        if (isModified) {
            // setText fires onTextChanged again. The second pass changes nothing once the text has
            // no spaces and fits in 11 characters, which stops the recursion.
            editText.setText(modifiedInput)
            // The cursor always goes to the end, even when the edit was made in the middle.
            editText.setSelection(modifiedInput.length)
        }
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        saveNames()
    }

    private fun saveNames() {
        val deviceName = findViewById<EditText>(R.id.deviceName)!!.text.toString()
        val deviceChannelName = findViewById<EditText>(R.id.channelName)!!.text.toString()
        val iWarmManager = IWarmManager.instance
        val warmInfo = iWarmManager.warmInfo
        val channelInfo = iWarmManager.channelInfo
        // An empty field sends no command for that name.
        if (deviceName.isNotEmpty()) {
            iWarmManager.writeCommand(
                warmInfo?.gatt,
                Command.buildWriteNameCommand(deviceName)
            )
        }

        // Channel renaming needs the channel number from channelInfo, so it is skipped when
        // channelInfo is null.
        if (deviceChannelName.isNotEmpty() && channelInfo != null) {
            iWarmManager.writeCommand(
                warmInfo?.gatt,
                Command.buildWriteChannelNameCommand(channelInfo.channel, deviceChannelName)
            )
        }

        //重置当前设备和当前频道信息
        iWarmManager.warmInfo = null
        // Both are cleared whether or not any command was sent, and then the screen closes.
        iWarmManager.channelInfo = null
        onBackPressed()
    }
}
