/*
 * Drives SourcesActivity under Robolectric and checks the saved sources through store() after each
 * click, key press, dialog choice or form submission. The browser wizard is reached over real HTTP
 * on loopback port 8360 while a screen is open, and its form handling is also called directly
 * through addSourcesFromForm. SourceLoader and CacheReader are run synchronously by calling
 * invokeSuspend with a null continuation, against routes on the shared test server. Every screen
 * opened with open() is recorded so closeScreens destroys it after the test.
 */
package org.zendeto.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.iptv.CacheReader;
import app.iptv.Source;
import app.iptv.SourceLoader;
import app.iptv.SourceManager;
import app.iptv.SourceType;
import app.iptv.StreamItem;
import app.iptv.StreamKind;
import kotlin.Pair;
import kotlin.Unit;

/** The sources screen, the web wizard, and the loading of each kind of source. */
public class SourcesTest extends AppTest {
    /**
     * Keeps every controller, not just the last, so closeScreens can destroy each one; controller
     * holds the latest and is what form() uses.
     */
    final List<ActivityController<SourcesActivity>> opened = new java.util.ArrayList<>();
    ActivityController<SourcesActivity> controller;

    SourcesActivity open() {
        // setup() takes the activity through creation to a resumed, visible state, so its list is
        // already built.
        controller = Robolectric.buildActivity(SourcesActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Each screen serves the wizard's port until it is destroyed. */
    @org.junit.After
    public void closeScreens() {
        for (ActivityController<SourcesActivity> screen : opened) screen.destroy();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so dialogs, toasts and saved sources are
        // in place before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static List<String> sourceNames() {
        List<String> names = new java.util.ArrayList<>();
        for (Source source : store().loadSources()) names.add(source.name);
        return names;
    }

    @Test
    public void firstStartAddsThePublicSourceOnce() {
        List<Source> sources = store().loadSources();
        // On first start there is exactly one source, the public one with three URLs, and it is
        // current.
        assertEquals(1, sources.size());
        assertEquals(SourceType.PUBLIC_ES, sources.get(0).type);
        assertEquals(3, sources.get(0).urls.size());
        assertEquals(sources.get(0).sourceId, store().getCurrentSourceId());
        // Deleting everything and initializing again must not bring the public source back, and no
        // source is left current.
        store().saveSources(new java.util.ArrayList<>());
        SourceManager.initialize(controllerContext());
        assertTrue("deleted stays deleted", store().loadSources().isEmpty());
        assertEquals("", store().getCurrentSourceId());
    }

    static android.content.Context controllerContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void listUseAndDeleteSources() {
        Source other = store().createSource(SourceType.M3U, "Mi lista", Arrays.asList("http://x/l.m3u"), "", "");
        SourcesActivity activity = open();
        ViewGroup list = activity.listContainer;
        // Two rows: the public source at index 0, marked as current with ▶, and the new M3U source
        // at index 1.
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("▶"));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().contains("Mi lista   ·   Lista M3U"));

        // A click on a row makes that source current and closes the screen.
        list.getChildAt(1).performClick();
        assertEquals(other.sourceId, store().getCurrentSourceId());
        assertTrue(activity.isFinishing());

        activity = open();
        // The menu key on a row opens a choice dialog whose first item makes the source current.
        activity.listContainer.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("Usar esta fuente", store().loadSources().get(0).sourceId, store().getCurrentSourceId());
        assertTrue(activity.isFinishing());

        activity = open();
        // Gives the source a cache file and a favorite so the deletion below can be shown to
        // remove both.
        store().writeFile("cache-" + other.sourceId + ".json", "{}");
        store().toggleFavorite(other.sourceId, "x");
        // Long press opens the same choices; item 1 asks for confirmation, and confirm() accepts
        // it.
        activity.listContainer.getChildAt(1).performLongClick();
        shadowOf(dialog()).clickOnItem(1);
        confirm();
        assertEquals(Arrays.asList("Canales en español (públicos)"), sourceNames());
        assertFalse(store().cacheFile("cache-" + other.sourceId + ".json").exists());
        assertFalse(store().section("favorites").has(other.sourceId));
        assertEquals(1, activity.listContainer.getChildCount());
    }

    @Test
    public void addXtreamAndM3uWithTheRemote() {
        SourcesActivity activity = open();
        // Walks from the content root through its first child to the button column; its third
        // child is the row whose first button adds Xtream and whose second adds M3U.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ViewGroup row = (ViewGroup) buttons.getChildAt(2);
        row.getChildAt(0).performClick();
        ViewGroup form = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText("http://srv:8080/");
        ((EditText) form.getChildAt(1)).setText(" user ");
        // Without a password nothing is saved and a toast reports missing data; the form must be
        // reopened.
        confirm();
        assertEquals("Faltan datos", ShadowToast.getTextOfLatestToast());
        row.getChildAt(0).performClick();
        form = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText("http://srv:8080/");
        ((EditText) form.getChildAt(1)).setText(" user ");
        ((EditText) form.getChildAt(2)).setText("pw");
        confirm();
        Source xtream = store().loadSources().get(1);
        // The name is built from the server's host, and the username is saved with its spaces
        // trimmed.
        assertEquals("Xtream · srv", xtream.name);
        assertEquals("user", xtream.username);
        assertEquals(xtream.sourceId, store().getCurrentSourceId());
        // A new source becomes current and the open list gains a row.
        assertEquals(2, activity.listContainer.getChildCount());

        row.getChildAt(1).performClick();
        // Confirming the M3U form left empty saves nothing and asks for the address.
        confirm();
        assertEquals("Falta la dirección", ShadowToast.getTextOfLatestToast());
        row.getChildAt(1).performClick();
        form = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText("http://lists.example/tv.m3u");
        confirm();
        assertEquals("M3U · lists.example", store().loadSources().get(2).name);
        assertEquals("«M3U · lists.example» guardada", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends one request to the wizard's port and returns the body as UTF-8. Only a refused
     * connection is retried: attempts 0 to 100 sleep 50 ms each and attempt 101 rethrows, so it
     * waits about 5 seconds for the port to open. A body, when given, is written before the
     * response is read.
     */
    static String http(String method, String body) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8360/").openConnection();
                connection.setRequestMethod(method);
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // For an error status getInputStream throws, and that failure is not retried.
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (java.net.ConnectException e) {
                if (attempt > 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void webWizardAddsWhatThePastedMessageHolds() throws Exception {
        SourcesActivity activity = open();
        // GET answers with the page holding the form.
        assertTrue(http("GET", null).contains("<form method=\"post\">"));
        // The pasted message is URL-encoded into the texto field; nombre is left blank, so the
        // name comes from the host.
        String page = http("POST", "texto=" + java.net.URLEncoder.encode("URL: http://srv.tv:80\nUsername: ana\nPassword: s3cret\n", "UTF-8") + "&nombre=");
        assertTrue(page.contains("✅ Añadido: Xtream · srv.tv. Ya aparece en la tele."));
        // Waits until the screen shows the new source instead of assuming it is already there when
        // the page answers.
        await(() -> activity.listContainer.getChildCount() == 2);
        assertEquals("Añadido desde el navegador: Xtream · srv.tv", ShadowToast.getTextOfLatestToast());
        Source added = store().loadSources().get(1);
        // The saved URL keeps its port as pasted.
        assertEquals(Arrays.asList("http://srv.tv:80"), added.urls);
        assertEquals("s3cret", added.password);
        assertEquals(added.sourceId, store().getCurrentSourceId());
    }

    /**
     * Takes alternating keys and values, so an odd count throws; LinkedHashMap keeps the fields in
     * the given order. It needs a prior open(), since it reads controller.
     */
    String form(String... pairs) {
        LinkedHashMap<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) form.put(pairs[i], pairs[i + 1]);
        return controller.get().addSourcesFromForm(form);
    }

    @Test
    public void formFieldsListsLinksAndNothing() {
        open();
        // With server, user and key fields a Xtream source is saved under the given nombre, and
        // the reply names it.
        assertEquals("✅ Añadido: Casa. Ya aparece en la tele.", form("servidor", "http://a.tv:8080", "usuario", "u", "clave", "k", "nombre", "Casa"));
        Source xtream = store().loadSources().get(1);
        assertEquals(Arrays.asList("http://a.tv:8080"), xtream.urls);
        assertEquals(SourceType.XTREAM, xtream.type);

        // Two links in free text become one M3U source with both URLs, and the trailing comma and
        // period are not kept.
        form("texto", "mira http://b.tv/get.php?username=a&password=b&type=m3u, y http://c.tv/list.m3u.");
        Source m3u = store().loadSources().get(2);
        assertEquals(SourceType.M3U, m3u.type);
        assertEquals(Arrays.asList("http://b.tv/get.php?username=a&password=b&type=m3u", "http://c.tv/list.m3u"), m3u.urls);

        // Direct stream links make a STREAM source named after the first host; the repeated link
        // is kept once.
        form("texto", "http://d.tv/live/1.ts http://d.tv/live/1.ts http://e.tv/2.mp4");
        Source links = store().loadSources().get(3);
        assertEquals(SourceType.STREAM, links.type);
        assertEquals("d.tv", links.name);
        assertEquals("repeats drop out", 2, links.urls.size());

        // When nothing usable is found the reply explains that and no source is added, so the
        // count stays at 4.
        assertTrue(form("texto", "hola", "usuario", "solo").startsWith("No he encontrado ningún acceso."));
        assertEquals(4, store().loadSources().size());
    }

    /**
     * Runs the loader to completion on the calling thread; the items list is the pair's first
     * element.
     */
    static Pair load(Source source) {
        return (Pair) new SourceLoader(source, null).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Returns the message of whatever the load throws, or null when it succeeds.
     */
    static String loadFailure(Source source) {
        try {
            load(source);
        } catch (Exception e) {
            return e.getMessage();
        }
        return null;
    }

    @Test
    public void loadsM3uHlsAndLinksAndCachesThem() {
        server.route("/list.m3u", 200, "#EXTM3U\n#EXTINF:-1,Uno\nhttp://s/1\n#EXTINF:-1,Dos\nhttp://s/2\n")
                .route("/live.m3u8", 200, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXTINF:6,\nseg1.ts\n")
                .route("/page.html", 200, "<html>");
        // The first URL has no route, so the server answers 404 and the loader goes on to the
        // second.
        Source m3u = store().createSource(SourceType.M3U, "L", Arrays.asList(server.url("/gone.m3u"), server.url("/list.m3u")), "", "");
        List<StreamItem> items = (List<StreamItem>) load(m3u).getFirst();
        assertEquals(Arrays.asList("Uno", "Dos"), Arrays.asList(items.get(0).name, items.get(1).name));
        assertTrue(store().cacheFile("cache-" + m3u.sourceId + ".json").exists());

        Source hls = store().createSource(SourceType.M3U, "Directo", Arrays.asList(server.url("/live.m3u8")), "", "");
        StreamItem stream = ((List<StreamItem>) load(hls).getFirst()).get(0);
        // A URL that is itself an HLS media playlist becomes a single item with id "hls:" plus the
        // URL and the source's name.
        assertEquals("hls:" + server.url("/live.m3u8"), stream.id);
        assertEquals("Directo", stream.name);

        assertEquals("La dirección no es una lista M3U",
                loadFailure(store().createSource(SourceType.M3U, "P", Arrays.asList(server.url("/page.html")), "", "")));
        // With no URL at all the load fails with the download message.
        assertEquals("No se pudo descargar la lista", loadFailure(store().createSource(SourceType.M3U, "V", Arrays.asList(), "", "")));

        // Unlike the wizard, loading keeps both copies of the link: ids carry their position (s0,
        // s1) and names number from 1.
        Source links = store().createSource(SourceType.STREAM, "Tele", Arrays.asList("http://a/1", "http://a/1"), "", "");
        List<StreamItem> streams = (List<StreamItem>) load(links).getFirst();
        assertEquals(Arrays.asList("s0:http://a/1", "s1:http://a/1"), Arrays.asList(streams.get(0).id, streams.get(1).id));
        assertEquals(Arrays.asList("Tele 1", "Tele 2"), Arrays.asList(streams.get(0).name, streams.get(1).name));
    }

    @Test
    public void publicListsMergeAndFailTogether() {
        // Two markdown tables and one M3U list serve as the public source's three URLs; the M3U
        // entries add to the channels of the tables rather than coming first.
        server.route("/tv.md", 200, "## Nacionales\n| TVE HD | [m3u8](http://s/tve1) | - | - | - |\n| Ocho | [m3u8](http://s/8) | - | - | - |\n")
                .route("/radio.md", 200, "## Musicales\n| Uno FM | [m3u8](http://s/fm) | - | - | - |\n")
                .route("/spa.m3u", 200, "#EXTM3U\n#EXTINF:-1 tvg-id=\"Tve.es\" http-referrer=\"http://r/\" group-title=\"General\",TVE\nhttp://s/tve2\n"
                        + "#EXTINF:-1,Ocho again\nhttp://s/8\n#EXTINF:-1 group-title=\"XXX\",Adult\nhttp://s/x\n");
        Source lists = new Source("pub", "Públicos", SourceType.PUBLIC_ES, Arrays.asList(server.url("/tv.md"), server.url("/radio.md"), server.url("/spa.m3u")), "", "");
        Pair loaded = load(lists);
        List<StreamItem> items = (List<StreamItem>) loaded.getFirst();
        assertEquals(Arrays.asList("TVE HD", "Ocho", "Uno FM"), Arrays.asList(items.get(0).name, items.get(1).name, items.get(2).name));
        // The M3U entry for TVE adds its URL as an alternative of TVE HD and supplies its referer.
        assertEquals(Arrays.asList("http://s/tve2"), items.get(0).altUrls);
        assertEquals("http://r/", items.get(0).referer);
        // The M3U line for Ocho repeats its own URL, so no alternative is added.
        assertTrue(items.get(1).altUrls.isEmpty());
        assertEquals(StreamKind.RADIO, items.get(2).kind);
        // The second element of a successful load is an empty list here.
        assertTrue(((List) loaded.getSecond()).isEmpty());

        Source dead = new Source("d", "D", SourceType.PUBLIC_ES, Arrays.asList(server.url("/a.md"), server.url("/b.md"), server.url("/c.m3u")), "", "");
        // None of the three URLs has a route, and the message names the first file with its 404.
        assertEquals("a.md: No encontrado (404)", loadFailure(dead));
    }

    @Test
    public void cacheIsFreshStaleOrUnusable() throws Exception {
        Source source = store().createSource(SourceType.STREAM, "C", Arrays.asList("http://a/1"), "", "");
        // Cache content is a JSON object with loadedAt, in milliseconds, and items.
        String items = "\"items\":[" + item("i1", "Uno", StreamKind.LIVE, "http://a/1").toJson() + "]";
        store().writeFile("cache-" + source.sourceId + ".json", "{\"loadedAt\":" + System.currentTimeMillis() + "," + items + "}");
        // A cache written now yields its items, with the second element false.
        Pair fresh = (Pair) new CacheReader(source, null).invokeSuspend(Unit.INSTANCE);
        assertEquals("Uno", ((List<StreamItem>) fresh.getFirst()).get(0).name);
        assertEquals(false, fresh.getSecond());
        // Written 86,400,001 ms ago, one millisecond over 24 hours, the cache is still read but
        // flagged with true.
        store().writeFile("cache-" + source.sourceId + ".json", "{\"loadedAt\":" + (System.currentTimeMillis() - 86_400_001L) + "," + items + "}");
        assertEquals(true, ((Pair) new CacheReader(source, null).invokeSuspend(Unit.INSTANCE)).getSecond());
        // A cache without loadedAt is treated the same way as a stale one.
        store().writeFile("cache-" + source.sourceId + ".json", "{" + items + "}");
        assertEquals(true, ((Pair) new CacheReader(source, null).invokeSuspend(Unit.INSTANCE)).getSecond());
        store().writeFile("cache-" + source.sourceId + ".json", "{\"loadedAt\":1}");
        // Without items the reader returns null.
        assertNull(new CacheReader(source, null).invokeSuspend(Unit.INSTANCE));
        assertTrue(new File(store().dir, "settings.json").exists());
    }
}
