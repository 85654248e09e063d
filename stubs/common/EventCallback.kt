// Stand-in for the media engine's analytics release callback (media3 is not served): the
// collector keeps no state here, so running it has nothing to release.
package common

class EventCallback(val code: Int, val collector: Any) : Runnable {
    override fun run() {}
}
