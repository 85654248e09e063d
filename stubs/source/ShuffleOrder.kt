// Stand-in for the media engine's shuffle order (media3 is not served): the playlist indices in
// play order, and the Random that continues it.
package source

import java.util.Random

class ShuffleOrder(val indices: IntArray, val random: Random) {
    fun withAdded(count: Int) = ShuffleOrder(indices + IntArray(count) { indices.size + it }, Random(random.nextLong()))
}
