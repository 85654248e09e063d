package playback;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cues.Captions;
import http.HttpRequestBuilder;
import media.Format;
import media.TrackGroup;
import q.N_2;
import q.S_2;
import q.b0_2;
import q.f0_2;
import q.g0_2;
import selection.TrackParameters;
import source.DefaultMediaSourceFactory;
import source.ShuffleOrder;
import upstream.EventRegistry;

/**
 * Stand-in for the media engine's player (media3 1.3.1 is not served by any registry here). It
 * decodes and renders nothing. Message 17 to its internal player hands it the new source, and
 * prepare() opens that source's URL over HTTP on the internal player's thread, with the source's
 * user agent, request properties (the Referer), timeouts and redirects: state 2 first, then 3 on a
 * 2xx answer; a bad status is error 2004 whose cause carries the status, no connection error 2001.
 * An HLS master playlist's EXT-X-MEDIA audio and subtitle entries are its tracks, chosen by the
 * track parameters; an HLS playlist with EXT-X-ENDLIST lasts the sum of its EXTINF. The position
 * follows the clock while it plays, seeks set it, and reaching the duration is state 4. Listeners
 * hear everything on the main thread.
 */
public final class PlayerController implements q.U_2 {
    public static final long TIME_UNSET = -9223372036854775807L;
    static final int MSG_PREPARE = 0;
    static final int MSG_SET_MEDIA_SOURCES = 17;

    /** The listeners, called on the main thread. */
    public static final class ListenerSet {
        final CopyOnWriteArrayList<S_2> listeners = new CopyOnWriteArrayList<>();

        public void add(S_2 listener) {
            listeners.add(listener);
        }

        /** The release-timeout error event; the internal player here always releases in time. */
        public void sendEvent(int event, Object payload) {
        }

        public void release() {
            listeners.clear();
        }
    }

    /** The internal player: a thread of its own that takes messages from the app thread. */
    public static final class InternalPlayer implements Handler.Callback {
        final PlayerController player;
        final HandlerThread thread = new HandlerThread("internal-player");
        public final Handler handler;
        DefaultMediaSourceFactory.Source source;

        InternalPlayer(PlayerController player) {
            this.player = player;
            thread.start();
            handler = new Handler(thread.getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_SET_MEDIA_SOURCES) {
                PlaylistUpdate update = (PlaylistUpdate) message.obj;
                source = update.getHolders().get(update.getStartIndex()).getSource();
            } else if (message.what == MSG_PREPARE && source != null) {
                player.open(source, message.arg1);
            }
            return true;
        }

        /** Stops the thread; true when it stopped in time. */
        public boolean release() {
            thread.quitSafely();
            return true;
        }
    }

    /** A handler on the app (main) thread. */
    public static final class MainThreadHandler {
        public final Handler handler = new Handler(Looper.getMainLooper());
    }

    /** The headphones-unplugged receiver, which this stand-in never registers. */
    public static final class NoisyReceiver {
        boolean enabled;

        public void disable() {
            enabled = false;
        }
    }

    /** The audio focus request, which this stand-in never takes. */
    public static final class AudioFocus {
        public Object listener;

        public void abandonFocus() {
        }
    }

    /** The track selector, released with the player. */
    public static final class TrackSelector {
        boolean released;

        public void release() {
            released = true;
        }
    }

    public final ListenerSet listeners = new ListenerSet();
    public final InternalPlayer internalPlayer = new InternalPlayer(this);
    public final MainThreadHandler eventHandler = new MainThreadHandler();
    public final MainThreadHandler analytics = new MainThreadHandler();
    public final Object bandwidthMeter = new EventRegistry();
    public final NoisyReceiver noisyReceiver = new NoisyReceiver();
    public final AudioFocus audioFocus = new AudioFocus();
    public final TrackSelector trackSelector = new TrackSelector();
    public final boolean useLazyPreparation = true;
    public final boolean shuffleEnabled = false;
    public final List<PlaylistEntry> holderSnapshots = new ArrayList<>();
    public PlaybackInfo playbackInfo = PlaybackInfo.idle();
    public ShuffleOrder shuffleOrder = new ShuffleOrder(new int[0], new Random());
    public int pendingOperations;
    public AudioTrack sessionAudioTrack;
    public Surface ownedSurface;
    public Captions cues = Captions.EMPTY;

    private TrackParameters parameters = new TrackParameters(null);
    private boolean playWhenReady;
    private List<TrackGroup> trackGroups = new ArrayList<>();
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long clockStartMs = -1;
    private int generation;
    private final Runnable endCheck = this::checkEnded;

    public PlayerController(PlayerBuilder builder) {
    }

    public void verifyThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public TrackParameters getTrackParameters() {
        return parameters;
    }

    public void setTrackParameters(TrackParameters parameters) {
        this.parameters = parameters;
        g0_2 tracks = currentTracks();
        for (S_2 listener : listeners.listeners) {
            listener.w(tracks);
        }
    }

    /** The stream's track groups, each with the tracks that the parameters choose. */
    public g0_2 currentTracks() {
        List<f0_2> groups = new ArrayList<>();
        for (TrackGroup group : trackGroups) {
            groups.add(new f0_2(group, select(group)));
        }
        return new g0_2(groups);
    }

    boolean[] select(TrackGroup group) {
        boolean[] selected = new boolean[group.getLength()];
        if (parameters.getDisabledTypes().contains(group.getType())) {
            return selected;
        }
        for (b0_2 override : parameters.getOverrides()) {
            if (override.group == group) {
                for (int track : override.tracks) {
                    selected[track] = true;
                }
                return selected;
            }
        }
        String language = group.getType() == 1 ? parameters.getAudioLanguage() : parameters.getTextLanguage();
        int chosen = language == null ? 0 : -1;
        for (int i = 0; i < group.getLength() && chosen < 0; i++) {
            if (language.equals(group.getFormats().get(i).getLanguage())) {
                chosen = i;
            }
        }
        // Some audio always plays; text only in the preferred language, or the first when none is.
        if (chosen < 0 && group.getType() == 1) {
            chosen = 0;
        }
        if (chosen >= 0) {
            selected[chosen] = true;
        }
        return selected;
    }

    public int windowIndexOf(PlaybackInfo info) {
        return 0;
    }

    public long getCurrentPosition() {
        long position = positionMs + (clockStartMs >= 0 ? SystemClock.elapsedRealtime() - clockStartMs : 0);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        updateClock();
    }

    /** The window's period uid and the position in it. */
    public kotlin.Pair<Object, Long> resolvePeriodPosition(PlaylistTimeline timeline, int windowIndex, long positionMs) {
        Object uid = windowIndex >= 0 && windowIndex < timeline.getWindowCount() ? timeline.getHolders().get(windowIndex).getUid() : null;
        return new kotlin.Pair<>(uid, positionMs);
    }

    public PlaybackInfo maskTimeline(PlaybackInfo info, PlaylistTimeline timeline, kotlin.Pair<Object, Long> periodPosition) {
        return new PlaybackInfo(timeline, new PlaybackInfo.PeriodId(periodPosition.getFirst()), info.state, info.error, info.positionUs);
    }

    public long positionUsOf(PlaybackInfo info) {
        return info.positionUs;
    }

    public void applyPlaybackInfo(PlaybackInfo info, int operationAcks, int timelineChangeReason, boolean positionDiscontinuity,
                                  int discontinuityReason, long discontinuityWindowStartPositionUs, int mediaItemTransitionReason,
                                  boolean repeatCurrentMediaItem) {
        pendingOperations -= operationAcks;
        setInfo(info);
    }

    /** Opens the current source anew: buffering at once, ready or failed when the answer comes. */
    public void prepare() {
        generation++;
        trackGroups = new ArrayList<>();
        durationMs = TIME_UNSET;
        positionMs = 0;
        clockStartMs = -1;
        if (playbackInfo.state == 1) {
            setInfo(playbackInfo.withError(null).withState(2));
        }
        internalPlayer.handler.obtainMessage(MSG_PREPARE, generation, 0).sendToTarget();
    }

    /** Seeks to positionMs; the first argument is the seek command. */
    public void seekUnused(int command, long positionMs) {
        this.positionMs = positionMs;
        if (clockStartMs >= 0) {
            clockStartMs = SystemClock.elapsedRealtime();
        }
        scheduleEnd();
    }

    /** The video output is a plain view here, so there is no surface to detach. */
    public void detachSurface() {
    }

    void setInfo(PlaybackInfo info) {
        int previous = playbackInfo.state;
        playbackInfo = info;
        if (previous != info.state) {
            updateClock();
            for (S_2 listener : listeners.listeners) {
                listener.f(info.state);
            }
        }
    }

    void updateClock() {
        boolean playing = playWhenReady && playbackInfo.state == 3;
        if (!playing && clockStartMs >= 0) {
            positionMs = getCurrentPosition();
            clockStartMs = -1;
        } else if (playing && clockStartMs < 0) {
            clockStartMs = SystemClock.elapsedRealtime();
        }
        scheduleEnd();
    }

    void scheduleEnd() {
        eventHandler.handler.removeCallbacks(endCheck);
        if (clockStartMs >= 0 && durationMs > 0) {
            eventHandler.handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    void checkEnded() {
        if (clockStartMs >= 0 && getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            clockStartMs = -1;
            setInfo(playbackInfo.withState(4));
        }
    }

    /** On the internal player's thread: opens the source and reports on the main thread. */
    void open(DefaultMediaSourceFactory.Source source, int loadGeneration) {
        HttpRequestBuilder http = source.getHttp();
        String url = source.getMediaItem().getSpec().getUri().toString();
        try {
            for (int redirects = 0; ; redirects++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(http.getConnectTimeoutMs());
                connection.setReadTimeout(http.getReadTimeoutMs());
                connection.setInstanceFollowRedirects(false);
                if (http.getUserAgent() != null) {
                    connection.setRequestProperty("User-Agent", http.getUserAgent());
                }
                for (Map.Entry<String, String> header : http.getRequestProperties().propertyMap.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (status >= 300 && status < 400 && location != null && redirects < 20) {
                    URL next = new URL(new URL(url), location);
                    if (!http.getAllowCrossProtocolRedirects() && !next.getProtocol().equals(new URL(url).getProtocol())) {
                        throw new IOException("Cross-protocol redirect to " + next);
                    }
                    url = next.toString();
                    connection.disconnect();
                    continue;
                }
                if (status < 200 || status > 299) {
                    connection.disconnect();
                    fail(loadGeneration, new N_2(2004, new v.v_2(status)));
                    return;
                }
                try (InputStream body = connection.getInputStream()) {
                    readPlaylist(body, loadGeneration);
                }
                connection.disconnect();
                return;
            }
        } catch (IOException e) {
            fail(loadGeneration, new N_2(2001, e));
        }
    }

    static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"([^\"]*)\"|[^,]*)");

    /** Reads an HLS playlist's tracks and duration; any other body is taken as media as it is. */
    void readPlaylist(InputStream body, int loadGeneration) throws IOException {
        List<Format> audio = new ArrayList<>();
        List<Format> text = new ArrayList<>();
        double seconds = 0;
        boolean ended = false;
        byte[] head = new byte[7];
        int read = 0;
        while (read < head.length) {
            int n = body.read(head, read, head.length - read);
            if (n < 0) break;
            read += n;
        }
        if (new String(head, 0, read, StandardCharsets.UTF_8).equals("#EXTM3U")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("#EXT-X-MEDIA:")) {
                    Map<String, String> attributes = new java.util.HashMap<>();
                    Matcher matcher = ATTRIBUTE.matcher(line.substring(13));
                    while (matcher.find()) {
                        attributes.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
                    }
                    String channels = attributes.getOrDefault("CHANNELS", "").replaceAll("[^0-9].*", "");
                    Format format = new Format(attributes.get("LANGUAGE"), attributes.get("NAME"), channels.isEmpty() ? -1 : Integer.parseInt(channels));
                    if ("AUDIO".equals(attributes.get("TYPE"))) audio.add(format);
                    if ("SUBTITLES".equals(attributes.get("TYPE"))) text.add(format);
                } else if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",", 2)[0].trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
        }
        List<TrackGroup> groups = new ArrayList<>();
        if (!audio.isEmpty()) groups.add(new TrackGroup(1, audio));
        if (!text.isEmpty()) groups.add(new TrackGroup(3, text));
        long duration = ended ? Math.round(seconds * 1000) : TIME_UNSET;
        eventHandler.handler.post(() -> {
            if (loadGeneration != generation) return;
            trackGroups = groups;
            durationMs = duration;
            setInfo(playbackInfo.withState(3));
            g0_2 tracks = currentTracks();
            for (S_2 listener : listeners.listeners) {
                listener.w(tracks);
            }
        });
    }

    void fail(int loadGeneration, N_2 error) {
        eventHandler.handler.post(() -> {
            if (loadGeneration != generation) return;
            setInfo(playbackInfo.withError(error).withState(1));
            for (S_2 listener : listeners.listeners) {
                listener.t(error);
            }
        });
    }
}
