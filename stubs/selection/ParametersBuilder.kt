// Stand-in for the media engine's track parameters builder (media3 is not served). `v` is the
// text selection flags to ignore, which this stand-in does not read.
package selection

import q.b0_2

class ParametersBuilder(parameters: TrackParameters) {
    var audioLanguage = parameters.audioLanguage
    var textLanguage = parameters.textLanguage
    val disabledTypes = parameters.disabledTypes.toMutableSet()
    val overrides = parameters.overrides.toMutableList()
    @JvmField var v = 0

    fun setPreferredAudioLanguage(language: String) {
        audioLanguage = language
    }

    fun preferSpanishText() {
        textLanguage = "es"
    }

    fun setTrackTypeDisabled(type: Int, disabled: Boolean) {
        if (disabled) disabledTypes.add(type) else disabledTypes.remove(type)
    }

    /** An override replaces any earlier one on the same group. */
    fun addOverride(override: b0_2) {
        overrides.removeAll { it.group === override.group }
        overrides.add(override)
    }

    fun clearOverridesOfType(type: Int) {
        overrides.removeAll { it.group.type == type }
    }
}
