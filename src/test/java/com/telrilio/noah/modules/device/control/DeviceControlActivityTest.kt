/*
 * Checks the control screen, a ViewPager with one DeviceControlFragment page per connected heater,
 * against frames the stub heaters send. Each test connects through Phone.connect and then goes
 * through page, which idles before binding a heater's page so frames sent just before are applied;
 * pages reads the pager adapter's count the same way. The tests cover what a page shows, the logo
 * and scale a version selects, the menu's add and disconnect, and heaters lost on the link or at
 * setup.
 */
package com.telrilio.noah.modules.device.control

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.dialog.DeviceControlMenuDialog
import com.telrilio.noah.R
import com.telrilio.noah.databinding.FDeviceControlBinding
import com.telrilio.noah.modules.device.Phone
import com.telrilio.noah.modules.device.connect.DeviceConnectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.heater.Heater
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class DeviceControlActivityTest {

    @get:Rule
    val phone = Phone()

    /**
     * Some calls are made only for this idle; views read from an earlier binding of the same page
     * show later frames too.
     */
    private fun page(control: DeviceControlActivity, heater: Heater): FDeviceControlBinding {
        phone.idle()
        return phone.page(control, heater.address)
    }

    @Test
    fun eachDeviceHasAPageAndItsFramesChangeWhatShows() {
        val study = Heater("iwarm 4.0 Study", "00:11:22:33:44:01")
        val button = Heater("Button 7", "00:11:22:33:44:02")
        val control = phone.connect(study, button).get()
        assertEquals(2, pages(control))

        val v4 = page(control, study)
        // The first connected heater takes area A, and its area box shows.
        assertEquals("Area A", v4.tips.text.toString())
        assertEquals(View.VISIBLE, v4.areaContainer.visibility)
        // Until the heater tells its channels, none shows.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(v4.sub1Container, v4.sub2Container, v4.sub3Container).map { it.visibility })

        // Three channels, channel 1 named Bed, device name Study, 35 and a target of 44 for
        // channel 0; one idle must apply them all.
        study.sendChannelCount(3)
        study.sendChannelName(1, "Bed")
        study.sendDeviceName("Study")
        study.sendTemperature(0, 35)
        study.sendTargetTemp(0, 44)
        page(control, study)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(v4.sub1Container, v4.sub2Container, v4.sub3Container).map { it.visibility })
        assertEquals("Bed", v4.sub2Name.text.toString())
        assertEquals("Study", v4.tips.text.toString())
        // sub1 and the controller are custom views, so their texts are read from the recording
        // canvas.
        assertTrue(phone.drawnTexts(v4.sub1).contains("35"))
        assertTrue(phone.drawnTexts(v4.controller).contains("44"))

        // A status frame carrying 46 replaces the controller's shown value.
        study.sendStatusText(46, "0F")
        page(control, study)
        assertTrue(phone.drawnTexts(v4.controller).contains("46"))

        // Two channels: each row's arrow follows its own channel.
        study.sendChannelCount(2)
        page(control, study)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(v4.sub1NameArrow, v4.sub2NameArrow, v4.sub3NameArrow).map { it.visibility })

        // One channel, then asleep: the controller shows the bottom of its scale.
        study.sendChannelCount(1)
        study.sendChannelState(0, false)
        page(control, study)
        assertEquals(View.GONE, v4.sub2Container.visibility)
        assertTrue(phone.drawnTexts(v4.controller).contains("30"))

        val v3 = page(control, button)
        assertEquals("Area B", v3.tips.text.toString())
        // The second heater's page is area B; INVISIBLE, unlike GONE, keeps the area box's space
        // in the layout.
        assertEquals(View.INVISIBLE, v3.areaContainer.visibility)
        button.sendChannelCount(1)
        button.sendTemperature(0, 33)
        page(control, button)
        assertTrue(phone.drawnTexts(v3.sub1).contains("33"))
    }

    @Test
    fun theVersionSetsTheScaleAndNamesTheLogoThatShows() {
        // Four times as wide as high, unlike the placeholder.
        val logo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Only the first version is given a logo on the server.
        phone.logoServer.addLogo("VP1234.12.0001", logo)
        val branded = Heater("iwarm 4.0 Study", "00:11:22:33:44:01", version = "VP1234.12.0001")
        val plain = Heater("iwarm 4.0 Hall", "00:11:22:33:44:02", version = "VP1234.12.0002")
        val control = phone.connect(branded, plain).get()
        // The logo comes from the server on another thread, so the wait polls in real time until
        // the branded page's top logo is a bitmap four times as wide as high.
        phone.waitUntil("the logo image") {
            (page(control, branded).topLogo.drawable as? BitmapDrawable)?.bitmap?.let { it.width == 4 * it.height } == true
        }
        // containsAll ignores order and extra requests: both versions are looked up, and the image
        // is fetched for the branded one.
        assertTrue(phone.logoServer.paths.containsAll(listOf("/getlogo?code=VP1234.12.0001", "/getlogo?code=VP1234.12.0002", "/logo/VP1234.12.0001.png")))

        val brandedPage = page(control, branded)
        val plainPage = page(control, plain)
        // The bottom logo shows only on the branded page; INVISIBLE keeps its place on the other.
        assertEquals(View.VISIBLE, bottomLogo(brandedPage).visibility)
        assertEquals(View.INVISIBLE, bottomLogo(plainPage).visibility)

        // A version like VP1234.12.0001 (its third part's first four characters end in 01) caps
        // the scale at 50, any other at 53.
        listOf(branded, plain).forEach { it.sendChannelCount(1); it.sendTargetTemp(0, 60) }
        page(control, branded)
        assertTrue(phone.drawnTexts(brandedPage.controller).contains("50"))
        assertTrue(phone.drawnTexts(plainPage.controller).contains("53"))
    }

    private fun pages(control: DeviceControlActivity): Int {
        phone.idle()
        return control.findViewById<ViewPager>(R.id.deviceList)!!.adapter!!.count
    }

    private fun menu(control: DeviceControlActivity, item: Int) {
        // Opens the menu from rightText; the cast fails if the latest dialog is not the menu.
        control.findViewById<View>(R.id.rightText)!!.performClick()
        (ShadowDialog.getLatestDialog() as DeviceControlMenuDialog).findViewById<View>(item)!!.performClick()
        phone.idle()
    }

    @Test
    fun menuAddConnectsAnotherHeaterIntoThisScreenAndDisconnectDropsTheShownOne() {
        val study = Heater("iwarm 4.0 Study", "00:11:22:33:44:01")
        val hall = Heater("iwarm 4.0 Hall", "00:11:22:33:44:02")
        val controller = phone.connect(study)
        val control = controller.get()

        // add starts the connect screen; pausing and stopping this controller puts the control
        // screen under it as the system would.
        menu(control, R.id.add)
        controller.pause().stop()
        val connect = phone.openStarted(DeviceConnectActivity::class.java).get()
        hall.advertise()
        phone.idle()
        // The connected heater is not offered again; the new one takes the next area.
        assertEquals(1, connect.findViewById<RecyclerView>(R.id.list)!!.childCount)
        phone.rowButton(connect, 0).performClick()
        phone.idle(Heater.CONNECT_MS)
        val back = phone.started()
        assertEquals(DeviceControlActivity::class.java.name, back.component!!.className)
        // The screen is still open under the connect screen, so the system hands it the intent.
        controller.newIntent(back).restart().resume()
        // Waits for the added heater's requests too: hall, as the last V4 heater, must have had at
        // least 12 commands.
        phone.settle(control, study, hall)
        assertEquals(2, pages(control))
        assertEquals("Area B", page(control, hall).tips.text.toString())

        // Disconnect acts on the shown page, study's, which loses its page and has its GATT
        // closed; hall's page must remain, as page() throws otherwise.
        menu(control, R.id.disconnect)
        assertEquals(1, pages(control))
        assertTrue(shadowOf(shadowOf(study.device).bluetoothGatts.single()).isClosed)
        page(control, hall)
        assertFalse(control.isFinishing)
        menu(control, R.id.disconnect)
        // Disconnecting the last heater finishes the screen.
        assertTrue(control.isFinishing)
    }

    @Test
    fun aHeaterThatDropsLosesItsPageAndWithNoneLeftTheScreenCloses() {
        val study = Heater("iwarm 4.0 Study", "00:11:22:33:44:01")
        val hall = Heater("iwarm 4.0 Hall", "00:11:22:33:44:02")
        val control = phone.connect(study, hall).get()
        assertEquals(2, pages(control))

        // drop ends the link from the heater's side; pages idles before counting, so the lost page
        // is already gone.
        study.drop()
        assertEquals(1, pages(control))
        page(control, hall)
        assertFalse(control.isFinishing)
        hall.drop()
        phone.idle()
        assertTrue(control.isFinishing)
    }

    @Test
    fun aHeaterWhoseNotificationsCannotBeOpenedIsDroppedAndTheOthersKeepWorking() {
        val other = Heater("iwarm 4.0 Study", "00:11:22:33:44:01").apply { notifies = false }
        val hall = Heater("iwarm 4.0 Hall", "00:11:22:33:44:02")
        val control = phone.connect(other, hall).get()
        // A heater whose notifications cannot be set up gets no page and its GATT is closed, while
        // frames from hall still reach hall's page.
        assertEquals(1, pages(control))
        assertTrue(shadowOf(shadowOf(other.device).bluetoothGatts.single()).isClosed)
        hall.sendChannelCount(1)
        hall.sendTemperature(0, 36)
        assertTrue(phone.drawnTexts(page(control, hall).sub1).contains("36"))
    }

    @Test
    fun aHeaterThatRefusesNotificationsIsDroppedAndItsRefusedCommandFails() {
        val refusing = Heater("iwarm 4.0 Den", "00:11:22:33:44:03").apply { refuses = true }
        val hall = Heater("iwarm 4.0 Hall", "00:11:22:33:44:02")
        val control = phone.connect(refusing, hall).get()
        assertEquals(1, pages(control))
        // The refusing heater's GATT is closed as well; below, ShadowLog is searched for this
        // exact message under the BLEManager tag.
        assertTrue(shadowOf(shadowOf(refusing.device).bluetoothGatts.single()).isClosed)
        // Its refused command counts as failed, not as sent.
        assertTrue(ShadowLog.getLogsForTag("BLEManager").any { it.msg == "WriteJob finished: Failed" })
    }

    /** The bottom logo has no id: it is the page's last view. */
    private fun bottomLogo(page: FDeviceControlBinding): View = (page.root as ViewGroup).let { it.getChildAt(it.childCount - 1) }
}
