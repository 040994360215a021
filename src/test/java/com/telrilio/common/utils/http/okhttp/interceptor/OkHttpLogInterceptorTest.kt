/*
 * Runs real OkHttp calls against a MockWebServer with OkHttpLogInterceptor installed, and reads
 * what it logged through ShadowLog. Every call is the same JSON POST built by post, so each
 * level's output can be compared line by line. logged strips the leading request id so that the
 * lines stay stable. The tests cover the four levels, bodies that are not printed and a failed
 * call.
 */
package com.telrilio.common.utils.http.okhttp.interceptor

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class OkHttpLogInterceptorTest {

    private val server = MockWebServer()

    @After
    fun stopServer() {
        server.shutdown()
    }

    /**
     * The tag set here is the one logged filters on; the two must match.
     */
    private fun client(level: OkHttpLogInterceptor.Level) = OkHttpClient.Builder()
        .addInterceptor(OkHttpLogInterceptor(level).apply { setTag("iwarm4") })
        .build()

    private fun post(level: OkHttpLogInterceptor.Level): String {
        val request = Request.Builder()
            .url(server.url("/getlogo"))
            .header("X-Device", "heater")
            .post("""{"code":"A1"}""".toRequestBody("application/json".toMediaType()))
            .build()
        // The body is read after the interceptor has run, which shows the interceptor left it
        // readable for the caller.
        return client(level).newCall(request).execute().use { it.body!!.string() }
    }

    /** The lines logged under the tag, each without the request id in front. */
    private fun logged() = ShadowLog.getLogsForTag("iwarm4").map { it.msg.replace(Regex("^\\d* "), "") }

    @Test
    fun logsTheRequestAndItsResponseAndLeavesTheBodyToTheCaller() {
        server.enqueue(MockResponse().setBody("""{"logoUrl":"x"}""").setHeader("Content-Type", "application/json"))

        assertEquals("""{"logoUrl":"x"}""", post(OkHttpLogInterceptor.Level.Body))
        val lines = logged()
        // The first line is a separator: sixteen asterisks on each side of a number.
        assertTrue(lines[0], lines[0].matches(Regex("\\*{16} \\d* \\*{16}")))
        // 13byte is the length of the 13-character JSON body; headers are joined with two spaces
        // after each, and the charset was added by toRequestBody.
        assertEquals(
            listOf(
                "POST ${server.url("/getlogo")} (13byte)",
                "HEADER: Content-Type: application/json; charset=utf-8  X-Device: heater  ",
                """PARAMS: {"code":"A1"}""",
                """RESULT: {"logoUrl":"x"}""",
            ),
            lines.drop(1)
        )
    }

    @Test
    fun theLevelChoosesWhatIsLogged() {
        server.enqueue(MockResponse().setBody("a"))
        post(OkHttpLogInterceptor.Level.None)
        assertEquals(emptyList<String>(), logged())

        server.enqueue(MockResponse().setBody("b"))
        post(OkHttpLogInterceptor.Level.Basic)
        // Basic logs the request line and its body, then END, with no headers and no response
        // body.
        assertEquals(listOf("POST ${server.url("/getlogo")} (13byte)", """PARAMS: {"code":"A1"}""", "END"), logged().drop(1))

        // Clearing drops the None and Basic lines, so each single below sees only the Detail call.
        ShadowLog.clear()
        server.enqueue(MockResponse().setBody("c").setHeader("X-Served-By", "test"))
        post(OkHttpLogInterceptor.Level.Detail)
        val info = logged().single { it.startsWith("INFO") }
        // The size is that of the one-byte body "c".
        assertTrue(info, info.matches(Regex("INFO: code: 200, message: OK, time: \\d+ms, size: 1 byte")))
        assertTrue(logged().single { it.startsWith("RESULT HEADER") }.contains("X-Served-By: test"))
    }

    @Test
    fun binaryAndEncodedBodiesAreNotPrinted() {
        server.enqueue(MockResponse().setBody(Buffer().write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 0, 1, 2))))
        post(OkHttpLogInterceptor.Level.Body)
        // Five bytes that are not text are counted but not written out.
        assertEquals("RESULT 5 byte body omitted", logged().last())

        server.enqueue(MockResponse().setBody("compressed").setHeader("Content-Encoding", "br"))
        post(OkHttpLogInterceptor.Level.Body)
        assertTrue(logged().last().startsWith("END (encoded body omitted)"))
    }

    @Test
    fun aFailedCallIsLoggedAndRethrown() {
        // Several disconnects are queued so that a retry by OkHttp fails as well.
        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        try {
            post(OkHttpLogInterceptor.Level.Body)
            fail()
        } catch (e: IOException) {
            // The last log line holds the toString of the same exception caught here.
            assertEquals("FAILED: $e", logged().last())
        }
    }
}
