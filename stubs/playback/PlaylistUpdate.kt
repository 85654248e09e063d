// Stand-in for the media engine's "set media sources" message, message 17 to the internal player.
package playback

import source.ShuffleOrder

class PlaylistUpdate(val holders: List<MediaSourceHolder>, val order: ShuffleOrder, val startIndex: Int, val startPositionUs: Long)
