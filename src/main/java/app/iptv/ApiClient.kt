/*
 * Performs blocking HTTP GETs that follow redirects by hand, unpack gzip bodies and cap their
 * size, and return the body as UTF-8 text. Every failure comes out as a StreamException whose
 * message is Spanish text meant for the user. request is the core: it uses httpErrorMessage for
 * non-2xx codes and toApiException for I/O errors, and fetchJson wraps it to parse the text as
 * JSON.
 */
package app.iptv

import java.io.ByteArrayOutputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

// ---------- Cliente HTTP ----------

object ApiClient {
    /**
     * A StreamException passes through unchanged. Known network exceptions get fixed messages, and
     * anything else becomes "Error de red: " followed by its message, or by its class name when
     * the message is null.
     */
    fun toApiException(e: Exception): StreamException = when (e) {
        is StreamException -> e
        is UnknownHostException -> StreamException("No se encuentra el servidor (revisa la dirección o la conexión)")
        is SocketTimeoutException -> StreamException("El servidor no responde (tiempo agotado)")
        is ConnectException -> StreamException("El servidor rechaza la conexión")
        else -> StreamException("Error de red: " + (e.message ?: e.javaClass.simpleName))
    }

    /**
     * For example, 509 yields "Límite de conexiones alcanzado (509)", and an unlisted code such as
     * 500 yields "Respuesta del servidor 500".
     */
    fun httpErrorMessage(code: Int): String = when (code) {
        401 -> "Usuario o contraseña incorrectos (401)"
        458, 509 -> "Límite de conexiones alcanzado ($code)"
        403 -> "Acceso denegado (403): cuenta caducada, conexiones ocupadas o bloqueo geográfico"
        404 -> "No encontrado (404)"
        else -> "Respuesta del servidor $code"
    }

    fun request(url0: String, timeoutMs: Int): String {
        var url = url0
        // Hops 0 to 5 allow six requests, so at most five redirects are followed; if the sixth
        // response is still a redirect, the loop ends.
        for (hop in 0..5) {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = timeoutMs
            conn.readTimeout = timeoutMs
            // Redirects are handled manually so that each hop gets the same timeouts and headers
            // and the hop count stays bounded.
            conn.instanceFollowRedirects = false
            conn.setRequestProperty("User-Agent", "TvPlayer/0.1 (Android)")
            conn.setRequestProperty("Accept-Encoding", "gzip")
            try {
                val code = conn.responseCode
                if (code in 300..399) {
                    val loc = conn.getHeaderField("Location") ?: throw StreamException("Redirección sin destino")
                    // The Location value is resolved against the current URL, so relative targets
                    // such as "/x" keep the scheme and host.
                    url = URL(URL(url), loc).toString()
                    continue
                }
                if (code !in 200..299) throw StreamException(httpErrorMessage(code))
                // The body is gunzipped only when the server labels it gzip; otherwise the raw
                // stream is read as is.
                val raw = if ("gzip".equals(conn.contentEncoding, ignoreCase = true)) GZIPInputStream(conn.inputStream)
                          else conn.inputStream
                val bytes = ByteArrayOutputStream()
                raw.use { input ->
                    val buffer = ByteArray(65536)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        bytes.write(buffer, 0, read)
                        // Límite de 200 MiB por descarga
                        if (bytes.size() > 200 * 1024 * 1024) throw StreamException("Descarga demasiado grande")
                    }
                }
                // The body is always decoded as UTF-8, whatever charset the response declares.
                return bytes.toString("UTF-8")
            } catch (e: StreamException) {
                // StreamExceptions are rethrown as they are so that their messages are not
                // rewrapped as generic network errors.
                throw e
            } catch (e: Exception) {
                throw toApiException(e)
            } finally {
                // This runs on every hop, including redirects that continue the loop, so each
                // connection is closed.
                conn.disconnect()
            }
        }
        throw StreamException("Demasiadas redirecciones")
    }

    fun fetchJson(timeoutMs: Int, url: String): Any? {
        val text = request(url, timeoutMs).trim()
        // A blank body returns null rather than failing.
        if (text.isEmpty()) return null
        return try {
            // A leading "[" picks array over object; any parse failure becomes a StreamException.
            if (text.startsWith("[")) JSONArray(text) else JSONObject(text)
        } catch (e: Exception) {
            throw StreamException("El servidor no devolvió datos Xtream válidos")
        }
    }

}
