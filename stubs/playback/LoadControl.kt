// Stand-in for the media engine's load control (media3 is not served): its buffer durations, and
// the check that one is not below another.
package playback

import upstream.DefaultAllocator

class LoadControl(val allocator: DefaultAllocator, val minBufferMs: Int, val bufferForPlaybackMs: Int, val bufferAfterRebufferMs: Int) {
    companion object {
        @JvmStatic fun checkAtLeast(value: Int, min: Int, name: String, minName: String) =
            require(value >= min) { "$name cannot be less than $minName" }
    }
}
