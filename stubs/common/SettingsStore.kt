// Stand-in for the media engine's HTTP request-properties store (media3 is not served): the
// headers that the player sends with every request of a source, such as the Referer.
package common

class SettingsStore {
    @JvmField var propertyView: Map<String, String>? = null
    @JvmField val propertyMap: MutableMap<String, String> = HashMap()
}
