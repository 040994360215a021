/*
 * Stand-in for the logo server behind Api.getLogo (asked for a company's logo by the code the
 * device's version gives): OkHttp's MockWebServer on loopback, answering from what each request
 * carries. GET <url>?code=C returns LogoInfo's JSON, whose url names this server's image of C when
 * it holds one and is null otherwise; GET /logo/C.png returns that image.
 */
package stubs.logo

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class LogoServer {
    private val server = MockWebServer()
    private val logos = ConcurrentHashMap<String, ByteArray>()

    /** The address Api.logoUrl points at. */
    val url: String
        get() = server.url("/getlogo").toString()

    /** The path of every request served so far, in order. */
    val paths: MutableList<String> = CopyOnWriteArrayList()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                paths.add(url.encodedPath + (url.encodedQuery?.let { "?$it" } ?: ""))
                // The request method is never checked, so any method on these paths gets the
                // answer a GET would.
                return when {
                    url.encodedPath == "/getlogo" -> {
                        val code = url.queryParameter("code") ?: return MockResponse().setResponseCode(400)
                        val logo = if (logos.containsKey(code)) "\"${server.url("/logo/$code.png")}\"" else "null"
                        MockResponse().setBody("{\"company_code\":\"$code\",\"url\":$logo}")
                    }
                    url.encodedPath.startsWith("/logo/") -> {
                        val image = logos[url.pathSegments.last().removeSuffix(".png")]
                            ?: return MockResponse().setResponseCode(404)
                        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(image))
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
    }

    /** The server holds an image for the company code. */
    fun addLogo(code: String, png: ByteArray) {
        logos[code] = png
    }

    fun shutdown() = server.shutdown()
}
