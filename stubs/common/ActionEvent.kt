// Stand-in for the media engine's event payload (media3 is not served): it carries its code.
package common

class ActionEvent(val code: Int)
