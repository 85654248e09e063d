// Stand-in for the media engine's media item and its parts (media3 1.3.1 is not served by any
// registry here): plain holders of what PlayerActivity builds. The item's uri is what the player opens.
package media

import android.net.Uri
import java.util.UUID

class MediaItem(val mediaId: String, val clip: ClipSpec, val spec: MediaItemSpec?, val live: LiveSpec, val metadata: MediaMetadata, val request: RequestSpec)

class MediaItemSpec(
    val uri: Uri, val mimeType: String?, val drm: DrmConfiguration?, val streamKeys: List<*>,
    val customCacheKey: String?, val subtitles: List<*>, val tag: Any?, val imageDurationMs: Long,
)

class ClipBuilder

class ClipSpec(val builder: ClipBuilder)

class DrmBuilder {
    var licenseUri: Uri? = null
    var scheme: UUID? = null
}

class DrmConfiguration(val builder: DrmBuilder)

class LiveBuilder

class LiveSpec(val builder: LiveBuilder)

class MediaMetadata private constructor() {
    companion object {
        @JvmField val EMPTY = MediaMetadata()
    }
}

class RequestSpec private constructor() {
    companion object {
        @JvmField val EMPTY = RequestSpec()
    }
}

class IllegalSeek : IllegalStateException()

/** The engine's registered module names, read under the class lock for the release log line. */
object GlobalState {
    @JvmStatic val registeredModules = "media3.common, media3.exoplayer"
}

/** One kind of track in a stream (1 audio, 3 text) and its formats. */
class TrackGroup(val type: Int, val formats: List<Format>) {
    val length get() = formats.size
}

/** One track: its language, its name and its audio channel count (-1 when not given). */
class Format(val language: String?, val label: String?, val channelCount: Int)
