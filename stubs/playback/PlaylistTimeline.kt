// Stand-in for the media engine's playlist timeline (media3 is not served): one window per entry.
package playback

import source.ShuffleOrder

class PlaylistTimeline(val holders: List<PlaylistEntry>, val order: ShuffleOrder) {
    val windowCount get() = holders.size

    fun isEmpty() = holders.isEmpty()

    fun firstWindowIndex(shuffleEnabled: Boolean) = if (isEmpty()) -1 else if (shuffleEnabled) order.indices[0] else 0
}
