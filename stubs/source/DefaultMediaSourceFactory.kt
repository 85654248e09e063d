// Stand-in for the media engine's media source factory (media3 is not served): a source is the
// item to open and the HTTP settings to open it with.
package source

import extractor.DefaultExtractors
import http.HttpRequestBuilder
import media.MediaItem

class DefaultMediaSourceFactory(private val http: HttpRequestBuilder, private val extractors: DefaultExtractors) {
    class Source(val mediaItem: MediaItem, val http: HttpRequestBuilder)

    fun createMediaSource(item: MediaItem) = Source(item, http)
}
