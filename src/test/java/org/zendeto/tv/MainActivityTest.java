/*
 * Drives MainActivity under Robolectric over sources served by the AppTest server and stored
 * through store(). startWith creates a source, makes it current, builds the activity and waits
 * until the status stops saying "Cargando", so later checks see the loaded list. Helpers read item
 * names from the content adapter and labels from the category adapter. They also click nav entries
 * by their NavSection ordinal and pick items in the latest AlertDialog, idling the main looper
 * after each click so posted work runs. The tests cover counts, filters, search, sorting, the
 * player hand-off, hiding, favourites, recents, settings, image fallbacks, series dialogs and the
 * cache.
 */
package org.zendeto.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.iptv.ItemAdapter;
import app.iptv.NavSection;
import app.iptv.Source;
import app.iptv.SourceManager;
import app.iptv.SourceType;
import app.iptv.StreamItem;
import app.iptv.StreamKind;

/** The main screen over a source served on this machine. */
public class MainActivityTest extends AppTest {
    MainActivity activity;

    /**
     * The playlist has six entries: three live channels in News and Sports, one radio station and
     * two films with years. The first channel has a logo URL and the first film a poster URL, both
     * on the same server.
     */
    String playlist() {
        return "#EXTM3U\n"
                + "#EXTINF:-1 tvg-chno=\"1\" tvg-logo=\"" + server.url("/logo.png") + "\" group-title=\"News\",Noticias Uno\n" + server.url("/live/1.m3u8") + "\n"
                + "#EXTINF:-1 tvg-chno=\"2\" group-title=\"Sports\",Deportes Dos\n" + server.url("/live/2.m3u8") + "\n"
                + "#EXTINF:-1 group-title=\"News\",Ñandú News\n" + server.url("/live/3.m3u8") + "\n"
                + "#EXTINF:-1 group-title=\"Radio\",Rock FM\n" + server.url("/radio/rock.mp3") + "\n"
                + "#EXTINF:-1 tvg-logo=\"" + server.url("/poster.png") + "\" group-title=\"Cine\",Peli A (2001)\n" + server.url("/movie/a.mp4") + "\n"
                + "#EXTINF:-1 group-title=\"Cine\",Peli B (2010)\n" + server.url("/movie/b.mp4") + "\n";
    }

    Source startWith(SourceType type, String name, String... urls) {
        Source source = store().createSource(type, name, Arrays.asList(urls), "u", "p");
        store().setCurrentSourceId(source.sourceId);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Loading runs asynchronously, so await polls the status text instead of reading it
        // straight after setup.
        await(() -> !activity.status.getText().toString().startsWith("Cargando"));
        return source;
    }

    Source startWithPlaylist() {
        server.route("/list.m3u", 200, playlist());
        return startWith(SourceType.M3U, "Casa", server.url("/list.m3u"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> shown() {
        List<String> names = new ArrayList<>();
        // This reads the adapter's backing list rather than the row views, so items that are not
        // laid out still count.
        for (Object item : ((ItemAdapter) activity.content.getAdapter()).items) names.add(((StreamItem) item).name);
        return names;
    }

    List<String> categories() {
        List<String> labels = new ArrayList<>();
        // Each category entry is a kotlin Pair whose second element is the shown label, for
        // example "Noticias (2)".
        for (Object entry : ((ItemAdapter) activity.catList.getAdapter()).items) labels.add(((kotlin.Pair<?, ?>) entry).getSecond().toString());
        return labels;
    }

    TextView nav(NavSection section) {
        // The first child of the content root holds one TextView per section in NavSection order,
        // so the enum ordinal indexes it. Reordering either the enum or the bar would break this
        // lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(section.ordinal());
    }

    void open(NavSection section) {
        nav(section).performClick();
        idle();
    }

    View row(int index) {
        // The looper is idled first so that pending layout runs before the row is read.
        idle();
        return activity.content.getChildAt(index);
    }

    static AlertDialog dialog() {
        // Robolectric keeps track of the most recently shown AlertDialog, which is the one every
        // choose call clicks.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void sectionsCategoriesSearchAndCounts() {
        startWithPlaylist();
        // The status shows the source name and the total of all six items across sections.
        assertEquals("Casa · 6 elementos", activity.status.getText().toString());
        assertEquals("📺  TV en directo  (3)", nav(NavSection.LIVE).getText().toString());
        assertEquals("🎬  Películas  (2)", nav(NavSection.MOVIES).getText().toString());
        assertEquals("📻  Radio  (1)", nav(NavSection.RADIO).getText().toString());
        assertEquals(Arrays.asList("Noticias Uno", "Deportes Dos", "Ñandú News"), shown());
        // "Todas" carries the section count. The groups are listed by their Spanish label with
        // their own counts: News becomes "Noticias (2)" and Sports becomes "Deportes (1)".
        assertEquals(Arrays.asList("Todas (3)", "Deportes (1)", "Noticias (2)"), categories());

        idle();
        // Child 2 is "Noticias (2)". Selecting it stores the lowercase key "news" taken from
        // group-title, not the shown label.
        activity.catList.getChildAt(2).performClick();
        assertEquals("news", activity.selectedCategory);
        assertEquals(Arrays.asList("Noticias Uno", "Ñandú News"), shown());
        idle();
        assertTrue(activity.catList.getChildAt(2).isActivated());

        // "NANDU" matches "Ñandú News", so the search ignores both case and accents.
        activity.searchField.setText("NANDU");
        activity.searchField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Ñandú News"), shown());

        open(NavSection.RADIO);
        // Switching section resets the category to "*" and also clears the search text.
        assertEquals("a new section starts unfiltered", "*", activity.selectedCategory);
        assertEquals("", activity.searchField.getText().toString());
        assertEquals(Arrays.asList("Rock FM"), shown());
        assertEquals(Arrays.asList("Todas (1)", "radio (1)"), categories());
    }

    @Test
    public void eachSortOrder() {
        startWithPlaylist();
        open(NavSection.MOVIES);
        // There is one expected joined order per sort option, indexed by the option's position.
        // The array length must match sortOptions.size().
        String[] expected = {"Peli A (2001)|Peli B (2010)", "Peli B (2010)|Peli A (2001)", "Peli B (2010)|Peli A (2001)", "Peli A (2001)|Peli B (2010)",
                "Peli A (2001)|Peli B (2010)", "Peli A (2001)|Peli B (2010)", "Peli A (2001)|Peli B (2010)"};
        for (int option = 0; option < activity.sortOptions.size(); option++) {
            sortButton().performClick();
            choose(option);
            assertEquals(activity.sortOptions.get(option).getFirst(), activity.sortKey);
            assertEquals(activity.sortOptions.get(option).getSecond().toString(), expected[option], String.join("|", shown()));
        }
    }

    View sortButton() {
        // The sort button is the second child of the search field's parent layout.
        return ((ViewGroup) activity.searchField.getParent()).getChildAt(1);
    }

    @Test
    public void openAnItemIntoThePlayer() {
        startWithPlaylist();
        // Row 1 of the live section is "Deportes Dos".
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The id extra ends with the item's stream URL, and the episode extra is the item's JSON.
        assertTrue(intent.getStringExtra("id").endsWith("/live/2.m3u8"));
        assertTrue(intent.getStringExtra("episode").contains("\"name\":\"Deportes Dos\""));
        // SourceManager.items is left holding the three live items of the open section, the list
        // PlayerActivity reads.
        assertEquals(3, SourceManager.items.size());
    }

    @Test
    public void hideAnItemAndAGroupThenShowEverything() {
        startWithPlaylist();
        // A long click opens the item menu, where option 1 hides the item and option 2 hides its
        // group.
        row(0).performLongClick();
        choose(1);
        assertEquals(Arrays.asList("Deportes Dos", "Ñandú News"), shown());
        assertEquals("Oculto. Se recupera en Mis fuentes → Carpetas", ShadowToast.getTextOfLatestToast());
        row(0).performLongClick();
        // Row 0 is now "Deportes Dos", so hiding its group removes Sports and leaves only "Ñandú
        // News".
        choose(2);
        assertEquals(Arrays.asList("Ñandú News"), shown());

        open(NavSection.SETTINGS);
        // Settings option 2 restores everything that was hidden.
        choose(2);
        assertEquals("Todo visible otra vez", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shown().size());
    }

    @Test
    public void favouritesAndRecents() {
        Source source = startWithPlaylist();
        row(2).performLongClick();
        // Option 0 marks "Ñandú News" as a favourite, and the row's fourth child then shows a
        // star.
        choose(0);
        assertEquals("★", ((TextView) ((LinearLayout) row(2)).getChildAt(3)).getText().toString());
        open(NavSection.FAVORITES);
        assertEquals(Arrays.asList("Ñandú News"), shown());
        row(0).performLongClick();
        // For an item that is already a favourite, the first menu option becomes the removal
        // entry.
        assertEquals("★  Quitar de favoritos", shadowOf(dialog()).getItems()[0].toString());
        choose(0);
        assertTrue(shown().isEmpty());

        open(NavSection.LIVE);
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The player activity is actually set up from the intent, because the recents list is only
        // checked after it has started.
        Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        open(NavSection.RECENTS);
        assertEquals(Arrays.asList("Deportes Dos"), shown());
    }

    @Test
    public void audioLanguageAndSubtitleMode() {
        startWithPlaylist();
        open(NavSection.SETTINGS);
        // The default audio language reads as Español before anything is chosen.
        assertEquals("Idioma del audio: Español", shadowOf(dialog()).getItems()[0].toString());
        // Option 0 opens the language list, and choosing entry 1 stores "orig" and reopens the
        // settings menu.
        choose(0);
        choose(1);
        assertEquals("orig", store().settings().optString("audioLang"));
        assertEquals("the menu comes back", "Idioma del audio: Idioma original", shadowOf(dialog()).getItems()[0].toString());
        // Settings option 1 opens the subtitle modes, and entry 2 stores "on".
        choose(1);
        choose(2);
        assertEquals("on", store().settings().optString("subsMode"));
    }

    @Test
    public void logosAndPostersFallBackToInitials() {
        // The poster answers 404, and the test then expects initials to be drawn over both the
        // channel logo and the film poster.
        server.route("/poster.png", 404, "");
        startWithPlaylist();
        FrameLayout logo = (FrameLayout) ((LinearLayout) row(0)).getChildAt(1);
        // The image frame gains a second child holding the name's initials: "Noticias Uno" gives
        // "NU".
        await(() -> logo.getChildCount() == 2);
        assertEquals("NU", ((TextView) logo.getChildAt(1)).getText().toString());
        open(NavSection.MOVIES);
        FrameLayout poster = (FrameLayout) ((LinearLayout) row(0)).getChildAt(0);
        await(() -> poster.getChildCount() == 2);
        // "Peli A (2001)" gives "PA" once the poster fails.
        assertEquals("PA", ((TextView) poster.getChildAt(1)).getText().toString());
    }

    @Test
    public void seriesSeasonsAndAnEpisode() {
        // The API path carries the plain user u and password p, which need no encoding.
        String api = "/player_api.php?username=u&password=p&action=";
        // Only the series endpoints return data. Season "2" comes before "1" in the series info,
        // and only episode 11 has an extension.
        server.route(api + "get_live_categories", 200, "[]").route(api + "get_live_streams", 200, "[]")
                .route(api + "get_vod_categories", 200, "[]").route(api + "get_vod_streams", 200, "[]")
                .route(api + "get_series_categories", 200, "[{\"category_id\":\"4\",\"category_name\":\"Drama\"}]")
                .route(api + "get_series", 200, "[{\"series_id\":\"9\",\"name\":\"Serie\",\"category_id\":\"4\"}]")
                .route(api + "get_series_info&series_id=9", 200, "{\"episodes\":{\"2\":[{\"id\":\"21\",\"title\":\"Dos-1\"},{\"id\":\"22\",\"title\":\"Dos-2\"}],"
                        + "\"1\":[{\"id\":\"11\",\"title\":\"Uno-1\",\"container_extension\":\"mkv\"}]}}");
        // For an Xtream source the single URL is the server root, and the credentials are the "u"
        // and "p" passed by startWith.
        startWith(SourceType.XTREAM, "Xtream", server.url("/"));
        open(NavSection.SERIES);
        assertEquals(Arrays.asList("Serie"), shown());
        row(0).performClick();
        // The series info is fetched asynchronously, so the test waits until a dialog with items
        // exists.
        await(() -> dialog() != null && shadowOf(dialog()).getItems() != null);
        // The seasons are listed in order 1, 2 even though the JSON gives "2" first.
        assertEquals(Arrays.asList("Temporada 1  (1 episodios)", "Temporada 2  (2 episodios)"), Arrays.asList(
                shadowOf(dialog()).getItems()[0].toString(), shadowOf(dialog()).getItems()[1].toString()));
        // Entry 1 picks season 2, and the next choose(1) picks its second episode, "Dos-2" with id
        // 22.
        choose(1);
        assertEquals("Dos-2", shadowOf(dialog()).getItems()[1].toString());
        choose(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("ep:22", intent.getStringExtra("id"));
        // JSON escapes each slash as \/, so the expected URL is escaped the same way. An episode
        // with no extension is given .mp4.
        assertTrue(intent.getStringExtra("episode").contains(server.url("/series/u/p/22.mp4").replace("/", "\\/")));
        // SourceManager.items holds the episodes of every season (1 + 2), not only the chosen
        // season.
        assertEquals("every season's episodes go to the player", 3, SourceManager.items.size());
    }

    @Test
    public void cacheFirstAndLoadFailures() throws Exception {
        Source cached = store().createSource(SourceType.M3U, "Vieja", Arrays.asList(server.url("/gone.m3u")), "", "");
        // The cache file is named cache-<sourceId>.json. A loadedAt of now makes it fresh, so it
        // is shown without a request.
        store().writeFile("cache-" + cached.sourceId + ".json", "{\"loadedAt\":" + System.currentTimeMillis() + ",\"items\":["
                + item("c1", "Cacheado", StreamKind.LIVE, "http://a/1").toJson() + "]}");
        store().setCurrentSourceId(cached.sourceId);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shown().size() == 1);
        assertEquals(Arrays.asList("Cacheado"), shown());
        // The server's request log stays empty.
        assertTrue("a fresh cache is not fetched again", server.requests.isEmpty());

        // A loadedAt of 1 ms makes the cache stale, so a reload of /gone.m3u is tried. It fails, a
        // toast names the source, and the cached list stays on screen.
        store().writeFile("cache-" + cached.sourceId + ".json", "{\"loadedAt\":1,\"items\":["
                + item("c1", "Cacheado", StreamKind.LIVE, "http://a/1").toJson() + "]}");
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("No se pudo cargar «Vieja»"));
        assertEquals("the stale list stays", Arrays.asList("Cacheado"), shown());

        // Back from the sources screen with another source chosen: it is loaded.
        Source broken = store().createSource(SourceType.M3U, "Rota", Arrays.asList(server.url("/missing.m3u")), "", "");
        store().setCurrentSourceId(broken.sourceId);
        // Pausing and resuming the same controller runs the activity's resume path, which picks up
        // the new current source. /missing.m3u answers 404, and with no cache the status line
        // carries that error.
        screen.pause().resume();
        await(() -> activity.status.getText().toString().startsWith("No se pudo"));
        assertEquals("No se pudo cargar: No encontrado (404)", activity.status.getText().toString());
    }
}
