// Stand-in for the media engine's current captions (media3 is not served): no text is rendered.
package cues

class Captions private constructor() {
    companion object {
        @JvmField val EMPTY = Captions()
    }
}
