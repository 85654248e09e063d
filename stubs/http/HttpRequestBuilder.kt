// Stand-in for the media engine's HTTP data source factory (media3 is not served): what the
// player sends when it opens a source. The Int is the default-argument mask of its Kotlin form.
package http

import common.SettingsStore

class HttpRequestBuilder(mask: Int) {
    var userAgent: String? = null
    var allowCrossProtocolRedirects = false
    var connectTimeoutMs = 8_000
    var readTimeoutMs = 8_000
    val requestProperties = SettingsStore()
}
