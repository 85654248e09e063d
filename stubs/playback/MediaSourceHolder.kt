// Stand-in for the media engine's playlist holder (media3 is not served): a source with its uid.
package playback

import source.DefaultMediaSourceFactory

class MediaSourceHolder(val source: DefaultMediaSourceFactory.Source, val useLazyPreparation: Boolean) {
    val uid = Any()
}
