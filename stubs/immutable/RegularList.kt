// Stand-in for the media engine's immutable list (media3 is not served).
package immutable

object RegularList {
    @JvmField val EMPTY: List<Nothing> = emptyList()
}
