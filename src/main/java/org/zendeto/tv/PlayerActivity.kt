/*
 * Runs a full-screen player for one stream and lets the remote switch to the other items that
 * SourceManager loaded. onCreate builds the view tree in code, configures the player and its track
 * preferences, and then calls openEpisode. From there, playEpisode swaps the player's playlist for
 * the chosen item's single source, and saveProgress records the position for non-live items. Key
 * presses switch channels, seek or open menus, and each action refreshes the overlays, which hide
 * themselves through delayed PlayerTask runnables on the shared main-thread handler. onDestroy
 * removes every pending callback first and then tears down the player's parts one by one.
 */
package org.zendeto.tv

import common.ActionEvent
import common.EventCallback
import common.SettingsStore
import immutable.RegularList
import collections.SeasonClickListener
import source.DefaultMediaSourceFactory
import source.LoadControlProvider
import source.ShuffleOrder
import selection.ParametersBuilder
import selection.TrackParameters
import upstream.ActionRunnable
import upstream.DefaultAllocator
import upstream.EventRegistry
import upstream.ListenerHolder
import extractor.DefaultExtractors
import json.ChannelJsonParser
import app.iptv.ChoiceDialogListener
import app.iptv.PlayerEventListener
import app.iptv.PlayerSetupFunction
import app.iptv.PlayerTask
import app.iptv.SourceActionListener
import app.iptv.SourceManager
import app.iptv.StreamItem
import app.iptv.ViewFactory
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import http.HttpRequestBuilder
import media.ClipBuilder
import media.ClipSpec
import media.DrmBuilder
import media.DrmConfiguration
import media.GlobalState
import media.IllegalSeek
import media.LiveBuilder
import media.LiveSpec
import media.MediaItem
import media.MediaItemSpec
import media.MediaMetadata
import media.RequestSpec
import cues.Captions
import util.Debug
import util.Util
import ui.PlayerView
import playback.LoadControl
import playback.MediaSourceHolder
import playback.PlayerBuilder
import playback.PlayerController
import playback.PlaylistEntry
import playback.PlaylistTimeline
import playback.PlaylistUpdate

class PlayerActivity : Activity() {

    /**
     * Every delayed overlay, zap and digit task is posted on this main-looper handler, so
     * onDestroy can cancel them all with a single call.
     */
    val handler = Handler(Looper.getMainLooper())

    lateinit var player: PlayerController
    lateinit var playerView: PlayerView

    lateinit var videoFrame: FrameLayout
    lateinit var osdView: TextView
    lateinit var infoLayout: LinearLayout
    lateinit var infoTitle: TextView
    lateinit var infoDetails: TextView
    lateinit var progressBar: ProgressBar
    lateinit var messageView: TextView

    /**
     * Holds the channel list read from SourceManager.items in onCreate; switchChannel cycles
     * through it by position.
     */
    @JvmField var episodes: List<StreamItem> = emptyList()
    @JvmField var currentEpisode: StreamItem? = null
    /**
     * Selects the link to play: 0 is item.url and n is altUrls[n - 1]. openEpisode and the error
     * retry both reset it to 0.
     */
    @JvmField var streamIndex = 0

    // Canal elegido al zapear, pendiente de abrirse tras una pausa corta
    @JvmField var pendingEpisode: StreamItem? = null

    // Entrada numérica de canal (p.ej. tecleas "1","3" → canal 13)
    @JvmField var channelInput = ""

    // Tamaño del salto de los cursores. No es fijo: al mantener la tecla
    // pulsada crece (10 s al principio, después 30 y luego un minuto).
    var seekStepMs = 10_000L

    /**
     * switchChannel posts this runnable 350 ms after the last up/down press, or runs it directly
     * when immediately is true.
     */
    val commitSwitchRunnable = PlayerTask(this, 0)

    /**
     * showOsd posts this runnable 2.5 s after the most recent label, replacing any earlier pending
     * one.
     */
    val hideOsdRunnable = PlayerTask(this, 3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while playback runs; the PlayerView below also sets keepScreenOn.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        SourceManager.initialize(this)
        // Snapshot of the loaded items, taken right after SourceManager.initialize.
        episodes = SourceManager.items

        // A JSON "episode" extra takes priority; otherwise the "id" extra is matched against the
        // loaded items.
        val json = intent.getStringExtra("episode")
        val startItem = (if (json != null) ChannelJsonParser.parse(JSONObject(json)) else null)
            ?: episodes.firstOrNull { it.id == intent.getStringExtra("id") }
            ?: run {
                // With no item the activity finishes before any view or the player exists. For
                // this reason onDestroy and onResume test ::player.isInitialized.
                finish()
                return
            }

        // --- Construir la interfaz: vídeo a pantalla completa + overlay
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }

        // The video sits in its own frame so applyAspectRatio can resize that frame without
        // touching the overlays drawn above it.
        videoFrame = FrameLayout(this)
        playerView = PlayerView(this).apply {
            // The built-in controller is disabled because dispatchKeyEvent handles every remote
            // key itself.
            setUseController(false)
            setShutterBackgroundColor(Color.BLACK)
            keepScreenOn = true
        }
        videoFrame.addView(playerView, FrameLayout.LayoutParams(-1, -1))
        root.addView(videoFrame, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))

        // Aviso breve arriba a la derecha (número de canal tecleado, canal al zapear, avisos)
        osdView = ViewFactory.createLabel(this, "", 30f, 0, true, 4).apply {
            setPadding(
                ViewFactory.dpToPx(this@PlayerActivity, 18), ViewFactory.dpToPx(this@PlayerActivity, 10),
                ViewFactory.dpToPx(this@PlayerActivity, 18), ViewFactory.dpToPx(this@PlayerActivity, 10)
            )
            // Semi-transparent rounded background; starts GONE and is shown only by showOsd.
            background = ViewFactory.createRoundedBackground(16f, 0xCC000000.toInt())
            visibility = View.GONE
        }
        root.addView(osdView, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END).apply {
            setMargins(0, ViewFactory.dpToPx(this@PlayerActivity, 30), ViewFactory.dpToPx(this@PlayerActivity, 40), 0)
        })

        // Franja inferior con título, detalle y barra de progreso
        infoLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                ViewFactory.dpToPx(this@PlayerActivity, 40), ViewFactory.dpToPx(this@PlayerActivity, 24),
                ViewFactory.dpToPx(this@PlayerActivity, 40), ViewFactory.dpToPx(this@PlayerActivity, 28)
            )
            // Gradient from nearly opaque black at the bottom to transparent at the top, so the
            // text stays readable over bright video.
            background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(0xEE000000.toInt(), 0x00000000)
            )
        }
        infoTitle = ViewFactory.createLabel(this, "", 26f, 0, true, 4)
        infoDetails = ViewFactory.createLabel(this, "", 15f, ViewFactory.colorMuted, false, 8)
        // The range 0..1000 matches updateProgress, which scales position over duration to
        // per-mille.
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 1000 }
        infoLayout.addView(infoTitle)
        infoLayout.addView(infoDetails)
        infoLayout.addView(progressBar, LinearLayout.LayoutParams(-1, ViewFactory.dpToPx(this, 10)).apply {
            topMargin = ViewFactory.dpToPx(this@PlayerActivity, 10)
        })
        val hint = ViewFactory.createLabel(
            this, "OK: idioma · subtítulos · formato     ↑↓: canal     ←→: avanzar / retroceder",
            13f, ViewFactory.colorMuted, false, 8
        ).apply { setPadding(0, ViewFactory.dpToPx(this@PlayerActivity, 8), 0, 0) }
        infoLayout.addView(hint)
        root.addView(infoLayout, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))

        // Mensaje de estado, centrado
        messageView = ViewFactory.createLabel(this, "", 20f, 0, false, 12).apply {
            gravity = Gravity.CENTER
            setPadding(
                ViewFactory.dpToPx(this@PlayerActivity, 24), ViewFactory.dpToPx(this@PlayerActivity, 18),
                ViewFactory.dpToPx(this@PlayerActivity, 24), ViewFactory.dpToPx(this@PlayerActivity, 18)
            )
            background = ViewFactory.createRoundedBackground(18f, 0xDD000000.toInt())
            // Stays hidden until companion showMessage reveals it. The OK key checks its
            // visibility to decide whether to retry.
            visibility = View.GONE
            maxLines = 6
        }
        root.addView(messageView, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))

        setContentView(root)

        // --- Reproductor
        LoadControl.checkAtLeast(1000, 0, "bufferForPlaybackMs", "0")
        LoadControl.checkAtLeast(2500, 0, "bufferForPlaybackAfterRebufferMs", "0")
        LoadControl.checkAtLeast(15000, 1000, "minBufferMs", "bufferForPlaybackMs")
        LoadControl.checkAtLeast(15000, 2500, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
        LoadControl.checkAtLeast(50000, 15000, "maxBufferMs", "minBufferMs")
        val allocator = DefaultAllocator()
        // LoadControl is built with 15000, 1000 and 2500 ms, the same values the checkAtLeast
        // calls above verify against each other before construction.
        val loadControl = LoadControl(allocator, 15000, 1000, 2500)
        val builder = PlayerBuilder(this)
        // The builder is single use: it must not be built yet when the factory is set, and it is
        // marked built before PlayerController consumes it.
        Debug.checkState(!builder.built)
        builder.loadControlFactory = LoadControlProvider(1, loadControl)
        Debug.checkState(!builder.built)
        builder.built = true
        player = PlayerController(builder)

        // Pistas del audio y los subtítulos
        val store = SourceManager.getStore()
        // Track preferences start from the player's current parameters and are written back once,
        // after the audio and subtitle choices are applied.
        val prefs = ParametersBuilder(player.getTrackParameters())
        val audioLang = store.settings().optString("audioLang", "es")
        // "orig" leaves the audio language unset; any other stored value, with "es" as the
        // default, becomes the preferred audio language.
        if (audioLang != "orig") {
            prefs.setPreferredAudioLanguage(store.settings().optString("audioLang", "es"))
        }
        val subsMode = store.settings().optString("subsMode", "off")
        // "es" prefers Spanish text. Any other mode toggles track type 3: disabled for "off",
        // enabled otherwise.
        if (subsMode == "es") {
            prefs.preferSpanishText()
        } else {
            prefs.setTrackTypeDisabled(3, subsMode == "off")
        }
        player.setTrackParameters(TrackParameters(prefs))

        playerView.setPlayer(player)
        // The stored "format" index, defaulting to resizeModeFit (0), is applied before the first
        // item starts.
        applyAspectRatio(store.settings().optInt("format", resizeModeFit))
        player.listeners.add(PlayerEventListener(this))

        // Posted instead of run, so it executes on the main looper after onCreate has returned.
        handler.post(ActionRunnable(1, this))

        // currentEpisode is still null here, so the saveProgress call inside openEpisode returns
        // without saving anything.
        openEpisode(startItem)
    }

    /**
     * The index matches the mode passed to applyAspectRatio and the stored "format" setting: 0
     * Ajustar through 4 for 4:3.
     */
    @JvmField val aspectLabels = arrayOf("Ajustar", "Rellenar", "Estirar", "16:9", "4:3")

    /**
     * Encaja el vídeo en el recuadro según el formato elegido.
     */
    fun applyAspectRatio(mode: Int) {
        // Returns quietly if the frame has no FrameLayout params yet, which cannot happen after it
        // has been added to root.
        val params = videoFrame.layoutParams as? FrameLayout.LayoutParams ?: return
        val dm = resources.displayMetrics
        val fullW = dm.widthPixels
        val fullH = dm.heightPixels
        // Every mode starts from a full-screen frame; only modes 3 and 4 shrink it below.
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
        // 4 = ampliar, 3 = llenar, 0 = ajustar
        playerView.setResizeMode(
            when (mode) {
                // Mode 1 maps to resize mode 4, modes 2, 3 and 4 map to 3, and everything else,
                // including 0, maps to 0.
                1 -> 4
                2, 3, 4 -> 3
                else -> 0
            }
        )
        // En 16:9 y 4:3 acotamos el recuadro al tamaño exacto de esa
        // proporción y dejamos que el visor llene, barras negras alrededor
        if (mode == 3) {
            // For a 1920x1200 display: width = min(1920, 1200*16/9 = 2133) = 1920, and height =
            // 1920*9/16 = 1080.
            params.width = minOf(fullW, fullH * 16 / 9)
            params.height = params.width * 9 / 16
        }
        if (mode == 4) {
            // For 4:3 the height is always the full display height and the width follows: 1080
            // high gives 1440 wide.
            params.height = fullH
            params.width = fullH * 4 / 3
        }
        // Centering the shrunk frame leaves equal black bars on both sides.
        params.gravity = Gravity.CENTER
        videoFrame.layoutParams = params
    }

    /** Carga la emisión en el reproductor con el enlace que marca [streamIndex] (0 = el principal) */
    fun playEpisode(item: StreamItem) {
        // streamIndex 2 reads altUrls[1]. An index beyond altUrls fails here, so callers reset it
        // to 0 before replaying.
        val url = if (streamIndex == 0) item.url else item.altUrls.get(streamIndex - 1)

        // Cabeceras propias de la emisión
        val httpFactory = HttpRequestBuilder(1).apply {
            // The item's own user agent wins; otherwise a fixed default string is sent.
            userAgent = item.userAgent ?: "TVPLAYER/0.1 (Android)"
            allowCrossProtocolRedirects = true
            connectTimeoutMs = 12_000
            readTimeoutMs = 20_000
            item.referer?.let { referer ->
                val headers = mapOf("Referer" to referer)
                // With a referer, the request properties are replaced by that single header while
                // holding the lock on the property store, and propertyView is nulled along with
                // the map.
                val props = requestProperties as SettingsStore
                synchronized(props) {
                    props.propertyView = null
                    (props.propertyMap as HashMap<String, String>).clear()
                    (props.propertyMap as HashMap<String, String>).putAll(headers)
                }
            }
        }
        val clip = ClipBuilder()
        val drm = DrmBuilder()
        val streamKeys: List<Nothing> = Collections.emptyList()
        val subtitles = RegularList.EMPTY
        val live = LiveBuilder()
        val requestSpec = RequestSpec.EMPTY
        // A null url produces a null uri, which leaves the media item without a playback spec.
        val uri = if (url == null) null else Uri.parse(url)
        // The HLS MIME type is set only for URLs ending in .m3u8, ignoring case; other URLs get
        // null.
        val mimeType = if (url?.endsWith(".m3u8", ignoreCase = true) == true) "application/x-mpegURL" else null
        // Precondition: a DRM license URI needs a scheme. Here the DrmBuilder is fresh, so no DRM
        // configuration is attached.
        Debug.checkState(drm.licenseUri == null || drm.scheme != null)
        val spec = if (uri != null) {
            MediaItemSpec(
                uri, mimeType, if (drm.scheme != null) DrmConfiguration(drm) else null,
                streamKeys, null, subtitles, null, -9223372036854775807L
            )
        } else {
            null
        }
        val mediaItem = MediaItem("", ClipSpec(clip), spec, LiveSpec(live), MediaMetadata.EMPTY, requestSpec)
        val source = DefaultMediaSourceFactory(httpFactory, DefaultExtractors()).createMediaSource(mediaItem)

        // Sustituye la lista del reproductor por esta única fuente
        player.verifyThread()
        // The new playlist always holds exactly one source, the stream just built.
        val sources = Collections.singletonList(source)
        player.verifyThread()
        player.verifyThread()
        player.windowIndexOf(player.playbackInfo)
        player.getCurrentPosition()
        // Incremented before the playlist message is posted to the internal player.
        player.pendingOperations++
        val holders = player.holderSnapshots
        // Every existing holder is removed, from the last to the first, so the old playlist is
        // cleared completely.
        if (holders.isNotEmpty()) {
            val count = holders.size
            for (i in count - 1 downTo 0) {
                holders.removeAt(i)
            }
            val order = player.shuffleOrder
            // Rebuilds the shuffle order without the removed entries. Indices in [0, count) are
            // dropped, and indices of count or more shift down by count. With count 3 and indices
            // [2,0,1], all three are dropped and remaining is empty.
            val indices = order.indices
            val remaining = IntArray(indices.size - count)
            var removed = 0
            for (i in indices.indices) {
                var index = indices[i]
                if (index >= 0 && index < count) {
                    removed++
                } else {
                    if (index >= 0) {
                        index -= count
                    }
                    remaining[i - removed] = index
                }
            }
            // The new order's Random is seeded from the old one, so shuffle randomness continues
            // rather than restarting.
            player.shuffleOrder = ShuffleOrder(remaining, Random(order.random.nextLong()))
        }
        val newHolders = ArrayList<MediaSourceHolder>()
        for (i in sources.indices) {
            val holder = MediaSourceHolder(sources[i], player.useLazyPreparation)
            newHolders.add(holder)
            // Each new holder is inserted at its list position, and its uid and source are
            // mirrored in a PlaylistEntry.
            holders.add(i, PlaylistEntry(holder.uid, holder.source))
        }
        // The shuffle order grows by the number of new holders, one here, before the timeline is
        // built from the holders.
        player.shuffleOrder = player.shuffleOrder.withAdded(newHolders.size)
        val timeline = PlaylistTimeline(holders, player.shuffleOrder)
        val empty = timeline.isEmpty()
        val windowCount = timeline.windowCount
        if (!empty && -1 >= windowCount) {
            throw IllegalSeek()
        }
        // Playback starts at the timeline's first window, which depends on whether shuffle is
        // enabled.
        val startIndex = timeline.firstWindowIndex(player.shuffleEnabled)
        val info = player.maskTimeline(
            player.playbackInfo, timeline,
            player.resolvePeriodPosition(timeline, startIndex, -9223372036854775807L)
        )
        var state = info.state
        // When a start window exists and the state is not 1, the state becomes 2 if that window is
        // within the timeline and 4 otherwise.
        if (startIndex != -1 && state != 1) {
            state = if (!timeline.isEmpty() && startIndex < windowCount) 2 else 4
        }
        val masked = info.withState(state)
        val startPositionUs = Util.msToUs(-9223372036854775807L)
        val order = player.shuffleOrder
        // Message 17 hands the new holders, the order, the start index and the start position to
        // the internal player's thread.
        player.internalPlayer.handler.obtainMessage(17, PlaylistUpdate(newHolders, order, startIndex, startPositionUs))
            .sendToTarget()
        // The flag passed after 1 is true only when the period uid changes and the old timeline
        // was not empty.
        player.applyPlaybackInfo(
            masked, 0, 1,
            player.playbackInfo.periodId.periodUid != masked.periodId.periodUid && !player.playbackInfo.timeline.isEmpty(),
            4, player.positionUsOf(masked), -1, false
        )
        // prepare runs after the playlist swap, so the player loads the new single source.
        player.prepare()

        // Continuar donde se dejó. En directo la posición no tiene sentido.
        if (!item.isLive) {
            // A stored position of 0 or less is treated as no saved position.
            val saved = SourceManager.getStore().section("positions").optLong(item.id, 0L).takeIf { it > 0L }
            if (saved != null) {
                // The resume seek is issued right after prepare, and the OSD shows the resume
                // time, for example "Continuando desde 12:34".
                player.seekUnused(5, saved)
                showOsd("Continuando desde ${formatTime(saved)}")
            }
        }
        // Playback is always requested to start, whether or not a resume seek was made.
        player.setPlayWhenReady(true)
    }

    fun openEpisode(item: StreamItem) {
        // Cambiamos de emisión sin cerrar la actividad
        saveProgress()
        currentEpisode = item
        // A newly opened item always starts from its main link.
        streamIndex = 0
        // The chosen item is remembered under the current source's id when a source exists.
        SourceManager.currentSource?.let { SourceManager.getStore().rememberChannel(it.sourceId, item.id) }
        playEpisode(item)
        showInfo()
    }

    /** Guarda dónde va la película para retomarla, o lo olvida si ya está vista o es directo */
    fun saveProgress() {
        val item = currentEpisode ?: return
        // Without a player, as when onCreate finished early, nothing is read or saved.
        if (item.isLive || !::player.isInitialized) return
        val store = SourceManager.getStore()
        val pos = player.currentPosition
        val dur = player.duration
        // Saves only if at least 30 s in and, when the duration is known, at least 60 s before the
        // end. With a 100 min film, 99.5 min is removed and 20 s is removed.
        store.section("positions").apply {
            // Casi al final o casi sin empezar: no merece la pena recordar nada
            if (pos >= 30_000 && (dur <= 0 || pos <= dur - 60_000)) put(item.id, pos) else remove(item.id)
        }
        store.save()
    }

    override fun onPause() {
        saveProgress()
        // The position is saved before playback is paused, so it reflects the last frame played.
        player.setPlayWhenReady(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::player.isInitialized) player.setPlayWhenReady(true)
    }

    // --- Cursores izquierda/derecha: avanzar y retroceder ----------------

    /**
     * [dir] -1 = atrás, 1 = adelante. [repeat] es cuántas veces se ha
     * repetido ya la pulsación, y a más repeticiones más segundos por salto.
     */
    fun seek(dir: Int, repeat: Int) {
        val item = currentEpisode ?: return
        // El directo no se puede adelantar ni atrasar
        if (item.isLive) {
            showInfo()
            return
        }
        // The step grows with the key repeat count: up to 5 repeats gives 10 s, 6 to 20 gives 30
        // s, and beyond 20 gives 60 s.
        seekStepMs = when {
            repeat > 20 -> 60_000L
            repeat > 5 -> 30_000L
            else -> 10_000L
        }
        val dur = player.duration
        // An unknown duration (0 or less) removes the upper bound, leaving Long.MAX_VALUE.
        val max = if (dur > 0L) dur else Long.MAX_VALUE
        // The target is clamped to [0, max − 1 s]. Rewinding 10 s from 5 s gives 0; jumping past a
        // 90 min end stops at 89:59.
        val target = (player.currentPosition + dir * seekStepMs).coerceIn(0L, max - 1_000)
        player.seekUnused(5, target)
        showInfo()
    }

    // --- Teclado y mando ---------------------------------------------------

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are handled, and repeats arrive as down events with a growing
        // repeatCount. Key-up events go to the default handling.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        // Con una película abierta arriba/abajo no cambian de canal:
        // solo muestran la información.
        val live = currentEpisode?.isLive ?: true
        // With no current item, live defaults to true, so up and down still switch channels.
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> {
                if (live) switchChannel(-1, immediately = false) else showInfo()
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (live) switchChannel(1, immediately = false) else showInfo()
                return true
            }
            // Manteniendo el cursor el salto crece
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                seek(1, event.repeatCount)
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_REWIND -> {
                seek(-1, event.repeatCount)
                return true
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU -> {
                // Si hay un error visible, OK reintenta desde el primer enlace
                if (messageView.visibility == View.VISIBLE) {
                    // A retry happens only when the message is visible and the player actually
                    // holds an error; otherwise OK falls through to the item menu.
                    player.verifyThread()
                    if (player.playbackInfo.error != null) {
                        streamIndex = 0
                        currentEpisode?.let { playEpisode(it) }
                        return true
                    }
                }
                // Each label is rebuilt every time the menu opens, so the favorite star, the
                // format name and the pause/resume entry reflect the current state.
                currentEpisode?.let { item ->
                    // Menú de la emisión: audio, subtítulos, formato, favoritos y pausa
                    val src = SourceManager.currentSource
                    // isFav is false when there is no current source.
                    val isFav = src != null && data.SettingsStore.keysForSource(SourceManager.getStore().section("favorites"), src.sourceId).contains(item.id)
                    // The stored format picks its label by index, so it must be within 0..4.
                    val fmt = SourceManager.getStore().settings().optInt("format", 0).let { aspectLabels[it] }
                    val options = arrayOf<CharSequence>(
                        "\uD83D\uDDE3  Idioma del audio",
                        "\uD83D\uDCAC  Subtítulos",
                        "\u25AD  Formato de imagen: $fmt",
                        if (isFav) "\u2605  Quitar de favoritos" else "\u2606  Añadir a favoritos",
                        if (player.playWhenReady) "\u23F8  Pausa" else "\u25B6  Continuar",
                    )
                    // SourceActionListener receives the item and handles the selected position in
                    // the order of the options array.
                    AlertDialog.Builder(this).setTitle(item.name)
                        .setItems(options, SourceActionListener(this, item, 2)).show()
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_SPACE -> {
                // Toggles play/pause and refreshes the info strip, which shows a pause marker
                // while paused.
                player.setPlayWhenReady(!player.playWhenReady)
                showInfo()
                return true
            }
        }

        // 0-9 teclean el número de canal
        if (event.keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            // Digits accumulate, so pressing 1 then 3 gives "13", and the OSD shows the partial
            // number.
            channelInput += (event.keyCode - KeyEvent.KEYCODE_0).toString()
            showOsd(channelInput)
            // Each digit restarts the 1.3 s timer, so the number is processed only after the user
            // stops typing.
            handler.removeCallbacks(hideDigitsRunnable)
            handler.postDelayed(hideDigitsRunnable, 1300)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    val hideDigitsRunnable = PlayerTask(this, 1)

    fun switchChannel(direction: Int, immediately: Boolean) {
        // With no channels, or with neither a pending nor a current item, nothing happens.
        if (episodes.isEmpty()) return
        // Starting from the pending item lets repeated presses within 350 ms step several channels
        // before anything is opened.
        val base = pendingEpisode ?: currentEpisode ?: return
        // An item not found in the list is treated as index 0.
        val idx = episodes.indexOfFirst { it.id == base.id }.let { if (it >= 0) it else 0 }
        // Wraps in both directions. With 10 channels, index 0 and direction −1: (−1 % 10 + 10) %
        // 10 = 9.
        val next = episodes[((idx + direction) % episodes.size + episodes.size) % episodes.size]
        pendingEpisode = next
        val label = next.number?.let { "$it  " } ?: ""
        showOsd(label + next.name)
        // Cancels any earlier commit, so only the last pending channel is opened.
        handler.removeCallbacks(commitSwitchRunnable)
        if (immediately) commitSwitchRunnable.run()
        else handler.postDelayed(commitSwitchRunnable, 350)
    }

    // --- Overlay ----------------------------------------------------------

    fun showOsd(text: String) {
        osdView.text = text
        osdView.visibility = View.VISIBLE
        // Re-posting the hide task keeps the OSD visible for 2.5 s after the latest text.
        handler.removeCallbacks(hideOsdRunnable)
        handler.postDelayed(hideOsdRunnable, 2500)
    }

    fun showInfo() {
        val item = currentEpisode ?: return
        infoTitle.text = (item.number?.let { "$it  " } ?: "") + item.name
        // Empty group and null fields are dropped, and the rest are joined with " · ". A pause
        // marker is added while playWhenReady is false.
        infoDetails.text = listOfNotNull(
            item.group.ifEmpty { null },
            item.quality,
            item.year?.toString(),
            if (!player.playWhenReady) "\u23F8 En pausa" else null
        ).joinToString(" · ")
        // The progress bar is hidden for live items; updateProgress also returns early for them.
        progressBar.visibility = if (item.isLive) View.GONE else View.VISIBLE
        updateProgress()
        infoLayout.visibility = View.VISIBLE
        // Fades the strip in over 150 ms. The hide task is re-posted for 4 s after the latest
        // call.
        infoLayout.animate().alpha(1f).setDuration(150).start()
        handler.removeCallbacks(hideInfoRunnable)
        handler.postDelayed(hideInfoRunnable, 4000)
    }

    val hideInfoRunnable = PlayerTask(this, 2)

    // --- Pistas -----------------------------------------------------------

    /** Idiomas/pistas de audio (1) o subtítulos (3) disponibles en la emisión y cuál está elegida */
    fun showTrackPicker(kind: Int) {
        // Only track groups whose type equals kind (1 or 3) are listed.
        val groups = player.currentTracks().groups.filter { it.group.type == kind }
        val labels = ArrayList<String>()
        val actions = ArrayList<Any>()
        // For subtitles, an "off" entry comes first, so labels and actions stay in step by index.
        if (kind == 3) {
            labels.add("Sin subtítulos")
            actions.add(SeasonClickListener(1, this))
        }
        for (group in groups) {
            for (j in 0 until group.length) {
                val fmt = group.group.formats[j]
                // The language code is shown as a Spanish display name with its first letter in
                // upper case.
                val lang = fmt.language?.let { Locale(it).getDisplayLanguage(Locale("es")).replaceFirstChar { c -> c.uppercase() } }
                // The channel count is added only above 2 channels. distinct removes a label that
                // repeats the language name.
                val name = listOfNotNull(fmt.label, lang, fmt.channelCount.takeIf { it > 2 }?.let { "$it canales" })
                    .distinct().joinToString(" · ")
                val selected = group.selected[j]
                // A ✓ marks the selected format. Unnamed tracks are numbered from labels.size + 1,
                // so the first unnamed subtitle becomes "Pista 2".
                labels.add((if (selected) "✓ " else "    ") + name.ifEmpty { "Pista ${labels.size + 1}" })
                // One action per format, carrying kind, group and format index.
                // ChoiceDialogListener gets the same list that the dialog indexes.
                actions.add(PlayerSetupFunction(this, kind, group, j))
            }
        }
        // For subtitles, the "off" entry alone does not count as a choice.
        val hayElegibles = labels.size > if (kind == 3) 1 else 0
        val title = if (kind == 1) "Idioma del audio" else "Subtítulos"
        if (!hayElegibles) {
            showOsd(
                if (kind == 1) "Esta emisión no informa de sus idiomas"
                else "Esta emisión no trae subtítulos"
            )
            return
        }
        // Audio with only one track shows a notice instead of a one-line dialog.
        if (kind == 1 && labels.size == 1) {
            showOsd("Esta emisión trae un solo idioma")
            return
        }
        AlertDialog.Builder(this).setTitle(title)
            .setItems(labels.toTypedArray(), ChoiceDialogListener(2, actions)).show()
    }

    fun updateProgress() {
        val dur = player.duration
        if (dur <= 0 || currentEpisode?.isLive != false) return
        // Per-mille progress: 30 min played of 90 min gives 333 of 1000.
        progressBar.progress = ((player.currentPosition * 1000) / dur).toInt()
        // El tiempo va en la misma línea que el detalle
        val base = infoDetails.text.toString().substringBefore("   ⏱")
        // Whatever follows "   ⏱" is cut off before the time is appended, so repeated calls
        // replace the time instead of stacking it.
        infoDetails.text = "$base   ⏱ ${formatTime(player.currentPosition)} / ${formatTime(dur)}"
    }

    override fun onDestroy() {
        // All pending overlay, zap and digit tasks are cancelled first, so none runs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        if (::player.isInitialized) {
            // Libera el reproductor y todo lo que tiene enganchado
            val prefix = "Release " + Integer.toHexString(System.identityHashCode(player)) +
                " [AndroidXMedia3/1.3.1] [" + Util.deviceInfo + "] ["
            // Reads the registered module list under the GlobalState class lock for the release
            // log line.
            val modules = synchronized(GlobalState::class.java) { GlobalState.registeredModules }
            Debug.logInfo("ExoPlayerImpl", prefix + modules + "]")
            player.verifyThread()
            // The session audio track is released and cleared only on SDK levels below 21.
            if (Util.sdkInt < 21) {
                val track = player.sessionAudioTrack
                if (track != null) {
                    track.release()
                    player.sessionAudioTrack = null
                }
            }
            // Audio side effects are stopped before the internal player is released: the noisy
            // receiver is disabled and audio focus is abandoned with its listener removed.
            player.noisyReceiver.disable()
            val focus = player.audioFocus
            focus.listener = null
            focus.abandonFocus()
            // When the internal release returns false, event 10 is sent to the listeners before
            // they are released.
            if (!player.internalPlayer.release()) {
                player.listeners.sendEvent(10, ActionEvent(19))
            }
            player.listeners.release()
            player.eventHandler.handler.removeCallbacksAndMessages(null)
            val meter = player.bandwidthMeter
            val analytics = player.analytics
            // Removing entries while looping is allowed because a CopyOnWriteArrayList iterator
            // walks a snapshot. Only holders wrapping the analytics listener are marked released
            // and removed.
            val meterListeners = (meter as EventRegistry).dispatcher.listeners as CopyOnWriteArrayList<ListenerHolder>
            for (holder in meterListeners) {
                if (holder.listener === analytics) {
                    holder.released = true
                    meterListeners.remove(holder)
                }
            }
            // A sleeping playback info is first replaced with its estimated position.
            val current = player.playbackInfo
            if (current.sleeping) {
                player.playbackInfo = current.withEstimatedPosition()
            }
            // The final state becomes 1 and the loading period is reset to the current one.
            // Buffered position then equals the position, and total buffered is zeroed.
            val idle = player.playbackInfo.withState(1)
            player.playbackInfo = idle
            val reset = idle.withLoadingPeriod(idle.periodId)
            player.playbackInfo = reset
            reset.bufferedPositionUs = reset.positionUs
            player.playbackInfo.totalBufferedUs = 0L
            val collector = player.analytics
            val collectorHandler = collector.handler
            Debug.checkNotNull(collectorHandler)
            // The analytics collector's handler must exist; event 7 is posted to it for the
            // collector.
            collectorHandler.post(EventCallback(7, collector))
            player.trackSelector.release()
            // The surface is detached before the owned surface is released and cleared.
            player.detachSurface()
            val surface = player.ownedSurface
            if (surface != null) {
                surface.release()
                player.ownedSurface = null
            }
            // Captions are emptied last.
            player.cues = Captions.EMPTY
        }
        super.onDestroy()
    }

    companion object {
        @JvmField
        val resizeModeFit = 0

        /**
         * Shows the centered status message until it is hidden again. While it is visible, OK
         * retries playback if the player holds an error.
         */
        @JvmStatic
        fun showMessage(activity: PlayerActivity, s1: String) {
            activity.messageView.text = s1
            activity.messageView.visibility = View.VISIBLE
        }

        @JvmStatic
        fun formatTime(ms: Long): String {
            // Converts milliseconds to whole seconds, dropping any remainder.
            val total = ms / 1000
            val h = total / 3600;
            val m = (total / 60) % 60;
            val s = total % 60
            // Hours appear only when nonzero: 3725000 ms gives "1:02:05", and 65000 ms gives
            // "01:05".
            return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
        }
    }
}
