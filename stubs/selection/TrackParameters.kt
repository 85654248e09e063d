// Stand-in for the media engine's track selection parameters (media3 is not served): what the
// player uses to choose among a stream's audio and text tracks.
package selection

import q.b0_2

class TrackParameters(builder: ParametersBuilder?) {
    val audioLanguage: String? = builder?.audioLanguage
    val textLanguage: String? = builder?.textLanguage
    val disabledTypes: Set<Int> = builder?.disabledTypes?.toSet() ?: emptySet()
    val overrides: List<b0_2> = builder?.overrides?.toList() ?: emptyList()
}
