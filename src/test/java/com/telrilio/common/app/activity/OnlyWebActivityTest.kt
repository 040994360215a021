/*
 * Starts AppOnlyWebActivity with a title and a URL in its extras, then checks how its WebView is
 * set up and how back is handled. Robolectric's WebView shadow records the last loaded URL and
 * counts goBack calls. setCanGoBack decides which branch onBackPressed takes.
 */
package com.telrilio.common.app.activity

import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import com.telrilio.noah.R
import com.telrilio.noah.modules.base.AppOnlyWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlyWebActivityTest {

    @Test
    fun loadsTheUrlAndBackWalksThePageHistoryFirst() {
        // key_title carries the page title and key_content the address that the WebView loads.
        val intent = Intent(RuntimeEnvironment.getApplication(), AppOnlyWebActivity::class.java)
            .putExtra("key_title", "Policy")
            .putExtra("key_content", "http://localhost/policy.html")
        val web = Robolectric.buildActivity(AppOnlyWebActivity::class.java, intent).setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)!!
        assertEquals("http://localhost/policy.html", shadowOf(webView).lastLoadedUrl)
        // An HTTPS page loads no HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        // While the page has history, back goes back one page and leaves the activity open.
        shadowOf(webView).setCanGoBack(true)
        web.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(web.isFinishing)

        // With no history left, back finishes the activity.
        shadowOf(webView).setCanGoBack(false)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }
}
