/*
 * Exercises PlayerActivity under Robolectric on HLS playlists served by the AppTest server. play
 * registers the playlists, creates a source and puts the item list into SourceManager's static
 * fields. It then starts the activity with the chosen item's id and JSON as extras. Helpers
 * dispatch key events and advance the main looper's clock, so debounced channel changes, seek
 * steps, resume positions, the OK menu and error texts can be checked at exact times. ready waits
 * until the player's playback state equals 3.
 */
package org.zendeto.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.iptv.PlayerEventListener;
import app.iptv.Source;
import app.iptv.SourceManager;
import app.iptv.SourceType;
import app.iptv.StreamItem;
import app.iptv.StreamKind;
import q.N_2;

/** The player's jobs, with the stand-in engine opening streams served on this machine. */
public class PlayerActivityTest extends AppTest {
    /**
     * The master playlist offers two audio renditions (es with 2 channels, en with 6), two
     * subtitle renditions where fr has no NAME, and one variant.
     */
    static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"es\",NAME=\"Castellano\",CHANNELS=\"2\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"en\",NAME=\"English\",CHANNELS=\"6\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"es\",NAME=\"Español\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"fr\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=1000\nvideo.m3u8\n";
    PlayerActivity activity;
    Source source;

    StreamItem channel(String id, String name, Integer number, StreamKind kind, String path, String... altPaths) {
        List<String> alts = new ArrayList<>();
        // Relative alternative paths are resolved on the test server, while absolute ones such as
        // the refused address are kept as they are.
        for (String alt : altPaths) alts.add(alt.startsWith("http") ? alt : server.url(alt));
        return new StreamItem(id, name, server.url(path), kind, "Grupo", null, null, number, null, null, new ArrayList(), null,
                new ArrayList(), alts, null, null, null, new ArrayList(), null, null, null, "http://ref/");
    }

    PlayerActivity play(List<StreamItem> items, int index) throws Exception {
        // film.m3u8 has two 3000-second segments and an end tag, so it is 6,000,000 ms long.
        // short.m3u8 lasts 2 seconds, so an episode ends quickly.
        server.route("/master.m3u8", 200, MASTER)
                .route("/film.m3u8", 200, "#EXTM3U\n#EXTINF:3000.0,\na.ts\n#EXTINF:3000,\nb.ts\n#EXT-X-ENDLIST\n")
                .route("/short.m3u8", 200, "#EXTM3U\n#EXTINF:2.0,\na.ts\n#EXT-X-ENDLIST\n");
        source = store().createSource(SourceType.M3U, "Casa", Arrays.asList("http://x"), "", "");
        // These statics are shared with the activity, so they must be set before it is built.
        SourceManager.currentSource = source;
        SourceManager.items = items;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("id", items.get(index).id).putExtra("episode", items.get(index).toJson().toString());
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        return activity;
    }

    void ready() {
        await(() -> activity.player.playbackInfo.state == 3);
    }

    void key(int code, int repeat) {
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, repeat));
        // Idling runs the work the key handler posted before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long ms) {
        // idleFor advances the looper clock, firing delayed messages such as the channel-change
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> items() {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog()).getItems()) items.add(item.toString());
        return items;
    }

    static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsAnItemWithItsHeaders() throws Exception {
        play(Arrays.asList(channel("c1", "Uno", 1, StreamKind.LIVE, "/master.m3u8")), 0);
        // The loading text is shown until the player is ready.
        assertEquals("Cargando…", activity.messageView.getText().toString());
        ready();
        assertEquals(View.GONE, activity.messageView.getVisibility());
        // The first request carries the app's user agent and the item's referer.
        assertEquals("TVPLAYER/0.1 (Android)", server.headers.get(0).getFirst("User-Agent"));
        assertEquals("http://ref/", server.headers.get(0).getFirst("Referer"));
        assertEquals("Uno", activity.currentEpisode.name);
    }

    @Test
    public void deadLinksWalkTheAlternativesThenOkRetries() throws Exception {
        // Opening and then closing a ServerSocket on port 0 gives a port with nothing listening,
        // so connecting to it is refused.
        ServerSocket closed = new ServerSocket(0);
        String refused = "http://127.0.0.1:" + closed.getLocalPort() + "/x";
        closed.close();
        play(Arrays.asList(channel("c1", "Uno", 1, StreamKind.LIVE, "/gone", "/gone2", refused)), 0);
        await(() -> activity.messageView.getText().toString().startsWith("No se puede"));
        // /gone and /gone2 are not routed and fail, and the refused address at index 2 is the last
        // one tried. The text shown is that last network error.
        assertEquals(2, activity.streamIndex);
        assertEquals(Arrays.asList("/gone", "/gone2"), server.requests);
        assertEquals("No se puede reproducir: error code io network connection failed\n\nOK: reintentar", activity.messageView.getText().toString());
        // OK after a final failure retries from the first URL, so the third request logged is
        // /gone again.
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        await(() -> server.requests.size() >= 3);
        assertEquals("/gone", server.requests.get(2));
    }

    @Test
    public void changeChannelByArrowsAndByNumber() throws Exception {
        play(Arrays.asList(channel("c1", "Uno", 1, StreamKind.LIVE, "/master.m3u8"), channel("c2", "Dos", 2, StreamKind.LIVE, "/master.m3u8"),
                channel("c5", "Cinco", 5, StreamKind.LIVE, "/master.m3u8")), 0);
        key(KeyEvent.KEYCODE_DPAD_DOWN, 0);
        // The OSD shows the target at once, but the switch waits: it has not happened at 300 ms
        // and has by 360 ms.
        assertEquals("2  Dos", activity.osdView.getText().toString());
        later(300);
        assertEquals("c1", activity.currentEpisode.id);
        later(60);
        assertEquals("c2", activity.currentEpisode.id);
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        // Two UPs from c2 go to c1 and then wrap round to the last item, c5.
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        later(350);
        assertEquals("wraps round", "c5", activity.currentEpisode.id);

        // A typed digit waits longer: still c5 at 1200 ms, then switched by 1300 ms to the channel
        // numbered 2.
        key(KeyEvent.KEYCODE_2, 0);
        later(1200);
        assertEquals("c5", activity.currentEpisode.id);
        later(100);
        assertEquals("c2", activity.currentEpisode.id);
        // No channel is numbered 3, so the digit is taken as a position in the list.
        key(KeyEvent.KEYCODE_3, 0);
        later(1300);
        assertEquals("the third in the list", "c5", activity.currentEpisode.id);
        // 9 matches neither a number nor one of the three positions, so the OSD shows "9 —" and
        // the channel stays.
        key(KeyEvent.KEYCODE_9, 0);
        later(1300);
        assertEquals("9 —", activity.osdView.getText().toString());
    }

    @Test
    public void seekWithAGrowingStepOnFilmsAndOnlyInfoOnLive() throws Exception {
        play(Arrays.asList(channel("f1", "Peli", null, StreamKind.MOVIE, "/film.m3u8"), channel("c1", "Uno", 1, StreamKind.LIVE, "/master.m3u8")), 0);
        ready();
        activity.player.setPlayWhenReady(false);
        // Two segments of 3000 s give 6,000,000 ms.
        assertEquals(6_000_000, activity.player.getDuration());
        long start = activity.player.getCurrentPosition();
        // The step grows with the key's repeat count: 10 s at repeat 0, 30 s at 6 (40,000 −
        // 10,000) and 60 s at 21 (100,000 − 40,000).
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals(start + 10_000, activity.player.getCurrentPosition());
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 6);
        assertEquals(start + 40_000, activity.player.getCurrentPosition());
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 21);
        assertEquals(start + 100_000, activity.player.getCurrentPosition());
        // Seeking back 10 s from a 5,000 ms position is clamped at 0.
        activity.player.seekUnused(5, 5_000);
        key(KeyEvent.KEYCODE_DPAD_LEFT, 0);
        assertEquals(0, activity.player.getCurrentPosition());
        // 5,999,500 + 10,000 would pass the end, so the seek stops at the 6,000,000 ms duration
        // minus 1,000.
        activity.player.seekUnused(5, 5_999_500);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals("stops a second before the end", 5_999_000, activity.player.getCurrentPosition());

        // On a live item the right arrow does not seek; it shows the info strip without a progress
        // bar.
        activity.openEpisode(activity.episodes.get(1));
        activity.player.setPlayWhenReady(false);
        activity.infoLayout.setVisibility(View.GONE);
        long live = activity.player.getCurrentPosition();
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals(live, activity.player.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void resumeAFilmAndForgetItNearTheStartOrTheEnd() throws Exception {
        StreamItem film = channel("f1", "Peli", null, StreamKind.MOVIE, "/film.m3u8");
        // 754,000 ms is 12 min 34 s, the position the resume message shows.
        store().section("positions").put("f1", 754_000L);
        play(Arrays.asList(film), 0);
        assertEquals("Continuando desde 12:34", activity.osdView.getText().toString());
        ready();
        long resumed = activity.player.getCurrentPosition();
        // The range allows up to one second of playback since the restore.
        assertTrue(resumed >= 754_000 && resumed < 755_000);
        later(2_000);
        assertTrue("the clock runs while it plays", activity.player.getCurrentPosition() >= resumed + 2_000);
        assertTrue("the info strip's time follows it", activity.infoDetails.getText().toString().contains("⏱ 12:3"));
        assertTrue(activity.progressBar.getProgress() > 0);
        activity.player.setPlayWhenReady(false);
        // Each pair is a position and the saved value, with -1 meaning none. The bounds are
        // inclusive: 30,000 and 5,940,000 are kept, and one millisecond outside either removes the
        // entry.
        long[][] cases = {{29_999, -1}, {30_000, 30_000}, {5_940_000, 5_940_000}, {5_940_001, -1}};
        for (long[] c : cases) {
            activity.player.seekUnused(5, c[0]);
            activity.saveProgress();
            assertEquals(c[1], store().section("positions").optLong("f1", -1));
        }
        // Hours appear unpadded only at one hour or more. Otherwise mm:ss is shown with the
        // milliseconds cut off, so 65,999 gives 01:05.
        assertEquals("1:02:05", PlayerActivity.formatTime(3_725_000));
        assertEquals("01:05", PlayerActivity.formatTime(65_999));
    }

    @Test
    public void okMenuPicksTracksFormatFavouriteAndPause() throws Exception {
        play(Arrays.asList(channel("c1", "Uno", 1, StreamKind.LIVE, "/master.m3u8")), 0);
        ready();
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        // The OK menu lists audio (0), subtitles (1), image format (2), favourite (3) and pause
        // (4).
        assertEquals("\u25AD  Formato de imagen: Ajustar", items().get(2));
        choose(0);
        // Audio entries show NAME · the language in Spanish, and a channel count only for the
        // 6-channel track. The check mark shows the selected track.
        assertEquals(Arrays.asList("✓ Castellano · Español", "    English · Inglés · 6 canales"), items());
        choose(1);
        assertTrue(activity.player.currentTracks().groups.get(0).selected[1]);
        assertFalse(activity.player.currentTracks().groups.get(0).selected[0]);

        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        choose(1);
        // The first subtitle entry turns subtitles off, and the track with no NAME is labelled by
        // its language, "Francés".
        assertEquals(Arrays.asList("Sin subtítulos", "    Español", "    Francés"), items());
        choose(2);
        assertTrue(activity.player.currentTracks().groups.get(1).selected[1]);
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        choose(1);
        assertEquals("✓ Francés", items().get(2).trim());
        // Choosing "Sin subtítulos" deselects the French track.
        choose(0);
        assertFalse(activity.player.currentTracks().groups.get(1).selected[1]);

        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        // Format entry 3 is stored as 3 in settings and applied as the view's resize mode. The
        // frame height becomes width × 9 / 16.
        choose(2);
        choose(3);
        assertEquals(3, store().settings().optInt("format"));
        assertEquals(3, ((ui.PlayerView) activity.playerView).resizeMode);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) activity.videoFrame.getLayoutParams();
        assertEquals(frame.width * 9 / 16, frame.height);
        assertEquals("Formato: 16:9", activity.osdView.getText().toString());

        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertEquals("\u25AD  Formato de imagen: 16:9", items().get(2));
        choose(3);
        // Favourites are kept per source id in the "favorites" section.
        assertTrue(data.SettingsStore.keysForSource(store().section("favorites"), source.sourceId).contains("c1"));
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertEquals("\u2605  Quitar de favoritos", items().get(3));
        // Entry 4 pauses playback, after which the menu offers "Continuar" in its place.
        choose(4);
        assertFalse(activity.player.getPlayWhenReady());
        key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertEquals("\u25B6  Continuar", items().get(4));

        // The play/pause key toggles playback, and the paused state shows in the info details.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        assertTrue(activity.player.getPlayWhenReady());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        assertTrue(activity.infoDetails.getText().toString().contains("⏸ En pausa"));
    }

    @Test
    public void anEpisodeThatEndsOpensTheNext() throws Exception {
        play(Arrays.asList(channel("ep:1", "E1", null, StreamKind.SERIES, "/short.m3u8"), channel("ep:2", "E2", null, StreamKind.SERIES, "/short.m3u8")), 0);
        ready();
        // Two seconds is the whole short episode, so it ends and the next item in the list opens.
        later(2_000);
        assertEquals("ep:2", activity.currentEpisode.id);
    }

    @Test
    public void errorTextsByStatusAndCode() throws Exception {
        play(Arrays.asList(channel("c1", "Uno", 1, StreamKind.LIVE, "/master.m3u8")), 0);
        // The listener is bound to the same activity, and c9 is opened with two alternative URLs.
        PlayerEventListener listener = new PlayerEventListener(activity);
        activity.openEpisode(channel("c9", "Nueve", 9, StreamKind.LIVE, "/master.m3u8", "/master.m3u8", "/master.m3u8"));
        // A 404 while alternatives remain moves to the next stream and reports "1 de 2".
        listener.t(new N_2(2004, new v.v_2(404)));
        assertEquals("Probando otra emisión del canal (1 de 2)…", activity.messageView.getText().toString());
        assertEquals(1, activity.streamIndex);
        // c1 has no alternatives, so each error below shows a final message instead of moving on.
        activity.openEpisode(activity.episodes.get(0));
        // Each case pairs an N_2 with the start of the expected text. The 404 and 509 statuses
        // have their own messages, while the other inputs fall back to a generic text.
        Object[][] cases = {
                {new N_2(2004, new v.v_2(404)), "Esta emisión ya no existe en el servidor (404)."},
                {new N_2(2004, new v.v_2(509)), "El proveedor no deja abrir esta emisión ahora (509)."},
                {new N_2(2004, new v.v_2(500)), "No se puede reproducir: error code io bad http status"},
                {new N_2(3002, null), "No se puede reproducir: error code parsing manifest malformed"},
                {new N_2(7001, null), "No se puede reproducir: error code video frame processing failed"},
                {new N_2(1_000_000, null), "No se puede reproducir: custom error code"},
                {new N_2(9, null), "No se puede reproducir: invalid error code"}};
        for (Object[] c : cases) {
            listener.t((N_2) c[0]);
            assertTrue(activity.messageView.getText().toString(), activity.messageView.getText().toString().startsWith((String) c[1]));
            assertTrue(activity.messageView.getText().toString().endsWith("\n\nOK: reintentar"));
        }
    }
}
