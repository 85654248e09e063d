// Stand-in for the media engine's player builder (media3 is not served).
package playback

import android.content.Context
import source.LoadControlProvider

class PlayerBuilder(val context: Context) {
    var built = false
    var loadControlFactory: LoadControlProvider? = null
}
