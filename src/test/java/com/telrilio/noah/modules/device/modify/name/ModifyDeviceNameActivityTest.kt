/*
 * Drives the rename screen against a Heater. The heater reports two channels, the device name
 * Study and the 13-character channel 1 name KidsBedroom01. The control page's sub2NameArrow then
 * opens ModifyDeviceNameActivity, and the test edits both prefilled fields and saves. The final
 * checks cover the device-name write and then the channel-name write, the cleared manager state
 * and the finishing activity.
 */
package com.telrilio.noah.modules.device.modify.name

import android.view.View
import android.widget.EditText
import com.telrilio.noah.R
import com.telrilio.noah.constant.Command
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.device.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.heater.Heater

@RunWith(RobolectricTestRunner::class)
class ModifyDeviceNameActivityTest {

    @get:Rule
    val phone = Phone()

    /** Types the text a character at a time at the cursor, as a keyboard does. */
    private fun type(field: EditText, text: String) {
        // Inserting one character per call at selectionEnd puts each character through the field's
        // rules on its own, which is why typed text is cut at the limit while one long insert is
        // refused whole.
        text.forEach { field.text.insert(field.selectionEnd, it.toString()) }
    }

    @Test
    fun theNameArrowOpensRenameWhichDropsSpacesKeepsElevenCharactersAndSendsTheNames() {
        val heater = Heater("iwarm 4.0 Study", "00:11:22:33:44:01")
        val control = phone.connect(heater).get()
        heater.sendChannelCount(2)
        heater.sendDeviceName("Study")
        heater.sendChannelName(1, "KidsBedroom01")
        phone.idle()
        phone.page(control).sub2NameArrow.performClick()

        val rename = phone.openStarted(ModifyDeviceNameActivity::class.java).get()
        val device = rename.findViewById<EditText>(R.id.deviceName)!!
        val channel = rename.findViewById<EditText>(R.id.channelName)!!
        assertEquals("Study", device.text.toString())
        assertEquals("KidsBedroom01", channel.text.toString())

        // Pasted, a text still over eleven without its spaces is dropped whole; typed, it stops at eleven.
        device.text.insert(device.selectionEnd, " Room 1234567")
        assertEquals("Study", device.text.toString())
        // Typed, the spaces are dropped: Study plus Room makes 9 characters, 1 and 2 bring it to
        // 11, and 34567 is refused.
        type(device, " Room 1234567")
        assertEquals("StudyRoom12", device.text.toString())
        // An edit of the longer stored name keeps its first eleven characters.
        channel.text.delete(12, 13)
        assertEquals("KidsBedroom", channel.text.toString())
        channel.setText("")
        type(channel, "Kid s bed")
        assertEquals("Kidsbed", channel.text.toString())

        // Counting first means only the commands sent by the save below are compared.
        val sent = heater.commands.size
        rename.findViewById<View>(R.id.rightText)!!.performClick()
        phone.idle()
        assertEquals(
            listOf(Command.buildWriteNameCommand("StudyRoom12"), Command.buildWriteChannelNameCommand(1, "Kidsbed")).map { it.toList() },
            heater.commands.drop(sent).map { it.toList() }
        )
        assertNull(IWarmManager.instance.warmInfo)
        assertNull(IWarmManager.instance.channelInfo)
        assertTrue(rename.isFinishing)
    }
}
