// Stand-in for the media engine's playlist entry (media3 is not served).
package playback

import source.DefaultMediaSourceFactory

class PlaylistEntry(val uid: Any, val source: DefaultMediaSourceFactory.Source)
