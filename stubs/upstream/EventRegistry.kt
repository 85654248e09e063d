// Stand-in for the media engine's bandwidth meter (media3 is not served): only its listener list.
package upstream

import java.util.concurrent.CopyOnWriteArrayList

class EventRegistry {
    class Dispatcher {
        val listeners = CopyOnWriteArrayList<ListenerHolder>()
    }

    val dispatcher = Dispatcher()
}
