// Stand-in for the media engine's bandwidth listener entry (media3 is not served).
package upstream

class ListenerHolder(val listener: Any) {
    var released = false
}
