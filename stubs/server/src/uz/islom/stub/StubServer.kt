/*
 * Stand-in for every host the app calls: its REST server (api/), the remote file host (files/),
 * the Photon geocoder (geocoder/), the date-mapping file host (github/) and the EveryAyah audio host
 * (everyayah/), all under one local base URL (see uz.islom.di.serverUrl). Answers come from the
 * records in stubs/server/data, put on the test classpath under uz/islom/stub/data.
 */
package uz.islom.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StubServer {

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Starts on the port (0 = any free port) and returns the base URL, e.g. "http://127.0.0.1:8080/". */
    @Synchronized
    fun start(port: Int = 0): String {
        stop()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange -> exchange.use { dispatch(Call(it)) } }
        http.start()
        server = http
        executor = pool
        return "http://127.0.0.1:${http.address.port}/"
    }

    /** Stops the server; the registered devices stay, as a real server's database keeps them. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun dispatch(call: Call) {
        try {
            val path = call.path
            when {
                path.startsWith("api/") -> RestApi.handle(call, path.removePrefix("api/"))
                path.startsWith("files/") -> RemoteFiles.files(call, path.removePrefix("files/"))
                path.startsWith("everyayah/") -> RemoteFiles.everyAyah(call, path.removePrefix("everyayah/"))
                path.startsWith("github/") -> RemoteFiles.github(call, path.removePrefix("github/"))
                path.startsWith("geocoder/") -> Geocoder.handle(call, path.removePrefix("geocoder/"))
                else -> call.error(404, "no such path")
            }
        } catch (e: NumberFormatException) {
            call.error(400, "bad number: ${e.message}")
        } catch (e: Exception) {
            call.error(500, e.toString())
        }
    }
}

/** One request and the means to answer it. */
class Call(val exchange: HttpExchange) {

    val method: String = exchange.requestMethod

    val path: String = exchange.requestURI.rawPath.removePrefix("/")
        .split("/").joinToString("/") { URLDecoder.decode(it, "UTF-8") }

    val query: Map<String, String> = (exchange.requestURI.rawQuery ?: "")
        .split("&").filter { it.isNotEmpty() }
        .associate {
            val key = it.substringBefore("=")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }

    /** This server's address as the client reached it, for the absolute URLs in answers. */
    val base: String = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}") + "/"

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun body(): String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    fun int(name: String): Int? = query[name]?.toInt()
    fun long(name: String): Long? = query[name]?.toLong()
    fun double(name: String): Double? = query[name]?.toDouble()

    fun json(value: Any?, status: Int = 200) =
        send(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray())

    fun error(status: Int, message: String) =
        send(status, "text/plain; charset=utf-8", message.toByteArray())

    fun send(status: Int, type: String, bytes: ByteArray, headers: Map<String, String> = emptyMap()) {
        exchange.responseHeaders.set("Content-Type", type)
        headers.forEach { (k, v) -> exchange.responseHeaders.set(k, v) }
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {
        val gson: Gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    }
}

/** Prints the base URL and serves until the process is stopped. Argument: the port (0 = any free port). */
fun main(args: Array<String>) {
    val url = StubServer.start(args.getOrNull(0)?.toInt() ?: 0)
    println(url)
    Thread.currentThread().join()
}
