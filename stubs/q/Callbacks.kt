// Stand-ins for the types of the media engine's listener callbacks that the stand-in player never
// calls (media3 is not served): media item, media metadata, timeline, playback parameters,
// available commands, video size, position, track selection parameters and playlist metadata.
package q

class F_2

class I_2

class Q_2

class O_2

class P_2

class j0

class T_2

class e0_2

class K_2
