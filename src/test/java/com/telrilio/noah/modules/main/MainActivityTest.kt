package com.telrilio.noah.modules.main

import android.widget.ImageView
import com.telrilio.noah.R
import com.telrilio.noah.modules.settings.AboutActivity
import org.junit.Assert.assertEquals
import com.telrilio.common.app.provider.InitProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun createProviders() {
        // The system creates the manifest's providers before the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitProvider::class.java)
    }

    @Test
    fun topBarIconOpensAbout() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ImageView>(R.id.leftImage)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(AboutActivity::class.java, started).setup()
    }
}
