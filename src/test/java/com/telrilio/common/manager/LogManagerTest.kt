/*
 * Exercises LogManager.initLogger against a local MockWebServer. Before each test the server
 * starts and InitLogWorker.serverUrl points at its /log/ path. After each test the server shuts
 * down. debuggable() flips FLAG_DEBUGGABLE on the application info, which decides whether
 * initLogger posts an init request. The reply is checked through the worker's log lines, since it
 * arrives later than the call returns.
 */
package com.telrilio.common.manager

import android.content.pm.ApplicationInfo
import com.google.gson.JsonParser
import com.telrilio.common.modules.log.InitLogWorker
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LogManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun pointTheLogServerHere() {
        server.start()
        // serverUrl is set before every test, so any request goes to this test's own server and
        // port.
        InitLogWorker.serverUrl = server.url("/log/").toString()
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    private fun debuggable(on: Boolean) {
        // FLAG_DEBUGGABLE is cleared first, so its final state depends only on the on argument,
        // whatever it was before.
        val flags = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        context.applicationInfo.flags = if (on) flags or ApplicationInfo.FLAG_DEBUGGABLE else flags
    }

    @Test
    fun initLoggerOnAReleaseBuildAnnouncesTheAppToTheLogServer() {
        debuggable(false)
        // One reply is queued. The request that takes it is answered with code 0 and a data object
        // holding status 1.
        server.enqueue(MockResponse().setBody("""{"code":0,"message":"ok","data":{"status":1,"message":"upload"}}"""))

        LogManager.initLogger(context)

        // Waits up to 10 s for the request. A null means none arrived, and the !! then fails the
        // test.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST /log/init", "${request.method} ${request.path}")
        val params = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("com.telrilio.noah", params["packageName"].asString)
        assertEquals("1.0", params["versionName"].asString)
        // Version name 1.0 gives the file name log_1_0, the same value getLogFileName returns in
        // the last test.
        assertEquals("log_1_0", params["logFileName"].asString)
        // The server's answer comes back as the HttpResponse that LogApi.init returns.
        for (i in 0 until 100) {
            // Polls the InitLogWorker tag up to 100 times, 20 ms apart (about 2 s), until an
            // "init:" line appears.
            if (ShadowLog.getLogsForTag("InitLogWorker").any { it.msg.startsWith("init:") }) break
            Thread.sleep(20)
        }
        // Only the part before the first "com." is compared, so the rest of the logged data does
        // not affect the check.
        assertEquals("init: HttpResponse(code=0, message=ok, data=", ShadowLog.getLogsForTag("InitLogWorker").last().msg.substringBefore("com."))
    }

    @Test
    fun initLoggerOnADebuggableBuildSendsNothing() {
        debuggable(true)
        LogManager.initLogger(context)
        // Waits 500 ms and expects no request at all.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun logFileNameFollowsTheVersionName() {
        assertEquals("log_1_0", LogManager.getLogFileName(context))
    }
}
