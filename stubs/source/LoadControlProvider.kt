// Stand-in for the media engine's load control supplier (media3 is not served).
package source

import playback.LoadControl

class LoadControlProvider(val mode: Int, val loadControl: LoadControl)
