/*
 * Tests the HTTP client and the Xtream client against a local TestServer, checking the Spanish
 * error texts users would see. Each route is registered with a status, a body and optional header
 * name/value pairs, then the client is called on the server's URLs. The failure helper runs an
 * action and returns its StreamException message, and fails the test when nothing is thrown. The
 * Xtream tests check address building with encoded credentials, the merged item list and
 * per-section error notes from load, and how episodes are built from series info.
 */
package org.zendeto.tv;

import static org.junit.Assert.*;

import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import app.iptv.ApiClient;
import app.iptv.StreamException;
import app.iptv.StreamItem;
import app.iptv.StreamKind;
import xtream.XtreamClient;

/** The HTTP client's redirects, gzip, errors and JSON, and the Xtream client on top of it. */
public class ClientsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and stop
     * closes it afterwards.
     */
    final TestServer server;

    public ClientsTest() throws Exception {
        server = new TestServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Any exception other than StreamException fails the assertTrue. If the action returns
     * normally, fail throws, so the final return null is only there to satisfy the compiler.
     */
    static String failure(ThrowingRunnable action) {
        try {
            action.run();
        } catch (Exception e) {
            assertTrue(e instanceof StreamException);
            return e.getMessage();
        }
        fail("no error");
        return null;
    }

    /**
     * Runnable cannot throw checked exceptions, so the lambdas passed to failure need this
     * interface.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void apiClientRedirectsUnzipsAndNamesErrors() throws Exception {
        // /old redirects to the relative "new", which answers with a gzip-flagged body. /loop
        // redirects to itself, /nowhere is a 302 with no Location header, /bad returns HTML, and
        // /empty returns only spaces.
        server.route("/old", 302, "", "Location", "new").route("/new", 200, "[1, 2]", "Content-Encoding", "gzip")
                .route("/loop", 302, "", "Location", "/loop").route("/nowhere", 302, "")
                .route("/401", 401, "").route("/404", 404, "").route("/458", 458, "").route("/403", 403, "").route("/500", 500, "")
                .route("/bad", 200, "<html>").route("/empty", 200, "  ");
        // The relative Location "new" is resolved against /old to reach /new, and the unzipped
        // body [1, 2] has length 2.
        assertEquals(2, ((JSONArray) ApiClient.INSTANCE.fetchJson(5000, server.url("/old"))).length());
        // A body of only whitespace gives null rather than an error.
        assertNull(ApiClient.INSTANCE.fetchJson(5000, server.url("/empty")));
        assertEquals("Demasiadas redirecciones", failure(() -> ApiClient.INSTANCE.request(server.url("/loop"), 5000)));
        assertEquals("Redirección sin destino", failure(() -> ApiClient.INSTANCE.request(server.url("/nowhere"), 5000)));
        assertEquals("Usuario o contraseña incorrectos (401)", failure(() -> ApiClient.INSTANCE.request(server.url("/401"), 5000)));
        assertEquals("No encontrado (404)", failure(() -> ApiClient.INSTANCE.request(server.url("/404"), 5000)));
        assertEquals("Límite de conexiones alcanzado (458)", failure(() -> ApiClient.INSTANCE.request(server.url("/458"), 5000)));
        // Only the prefix is checked, because the 403 message may carry more text after the code.
        assertTrue(failure(() -> ApiClient.INSTANCE.request(server.url("/403"), 5000)).startsWith("Acceso denegado (403)"));
        assertEquals("Respuesta del servidor 500", failure(() -> ApiClient.INSTANCE.request(server.url("/500"), 5000)));
        assertEquals("El servidor no devolvió datos Xtream válidos", failure(() -> ApiClient.INSTANCE.fetchJson(5000, server.url("/bad"))));
        // The URL is taken before the server is closed, so the lambda connects to a port with
        // nothing listening.
        String closed = server.url("/");
        server.close();
        assertEquals("El servidor rechaza la conexión", failure(() -> ApiClient.INSTANCE.request(closed, 5000)));
    }

    /**
     * Form encoding turns the user "u 1" into u+1, and turns the password "p&1" into p%261, with &
     * written as %26.
     */
    static final String API = "/player_api.php?username=u+1&password=p%261&action=";

    @Test
    public void xtreamBuildsItsAddressesAndKeepsWhatLoads() throws Exception {
        // The surrounding spaces and the /player_api.php path are both stripped, so baseUrl equals
        // the server root.
        XtreamClient client = new XtreamClient(" " + server.url("/player_api.php") + " ", "u 1", "p&1");
        assertEquals(server.url(""), client.baseUrl);
        assertEquals(server.url(API + "get_series_info&series_id=9"), client.apiUrl("get_series_info", "&series_id=9"));
        // liveUrl builds /live/<user>/<password>/<id>.ts with the same encoding as the API query.
        assertEquals(server.url("/live/u+1/p%261/5.ts"), client.liveUrl("5", "p&1"));

        // The second live stream has an empty name and the radio_streams type, and the third has
        // no stream_id. The VOD categories arrive as an object keyed by strings instead of an
        // array, and the series categories fail with 500.
        server.route(API + "get_live_categories", 200, "[{\"category_id\":\"1\",\"category_name\":\"Noticias\"}]")
                .route(API + "get_live_streams", 200, "[{\"stream_id\":5,\"name\":\"Uno\",\"category_id\":\"1\",\"num\":\"3\",\"epg_channel_id\":\"uno.es\"},"
                        + "{\"stream_id\":6,\"name\":\"\",\"stream_type\":\"radio_streams\",\"stream_icon\":\"http://i/6.png\"},{\"name\":\"sin id\"}]")
                .route(API + "get_vod_categories", 200, "{\"a\":{\"category_id\":\"2\",\"category_name\":\"Acción\"}}")
                .route(API + "get_vod_streams", 200, "[{\"stream_id\":7,\"name\":\"Peli (1999)\",\"category_id\":\"2\",\"added\":\"100\",\"rating\":\"7.5\",\"container_extension\":\"mkv\"}]")
                .route(API + "get_series_categories", 500, "");
        // The pair holds the items first and the list of per-section error notes second.
        Pair loaded = new XtreamClient(server.url("/"), "u 1", "p&1").load();
        List<StreamItem> items = (List<StreamItem>) loaded.getFirst();
        // Only three items come back, because the live entry without a stream_id is dropped.
        assertEquals(3, items.size());
        StreamItem live = items.get(0);
        assertEquals("live:5", live.id);
        assertEquals("Noticias", live.group);
        assertEquals(Integer.valueOf(3), live.number);
        assertEquals("uno.es", live.tvgId);
        assertEquals(server.url("/live/u+1/p%261/5.ts"), live.url);
        StreamItem radio = items.get(1);
        // The empty name falls back to "Canal " plus the stream id, and the missing category_id
        // gives "Sin categoría".
        assertEquals("Canal 6", radio.name);
        assertEquals(StreamKind.RADIO, radio.kind);
        assertEquals("Sin categoría", radio.group);
        StreamItem film = items.get(2);
        assertEquals(server.url("/movie/u+1/p%261/7.mkv"), film.url);
        assertEquals("Acción", film.group);
        // The added value "100" is in seconds and is stored as 100_000 milliseconds.
        assertEquals(Long.valueOf(100_000), film.added);
        assertEquals(Double.valueOf(7.5), film.rating);
        // The year comes from "(1999)" in the name, and the genre "action" comes from the category
        // "Acción".
        assertEquals(Integer.valueOf(1999), film.year);
        assertEquals(List.of("action"), film.genres);
        // The series failure does not stop the load; it becomes the note "Series: " followed by
        // the client's message.
        assertEquals(List.of("Series: Respuesta del servidor 500"), loaded.getSecond());

        // When both the live and the VOD category requests fail with 401, load throws with the 401
        // text instead of turning it into notes.
        server.route(API + "get_live_categories", 401, "").route(API + "get_vod_categories", 401, "");
        assertEquals("Usuario o contraseña incorrectos (401)", failure(() -> new XtreamClient(server.url(""), "u 1", "p&1").load()));
    }

    @Test
    public void xtreamSeasonsAndEpisodes() throws Exception {
        // The season keys are "10" and "2". The first episode has an empty title, episode_num 1
        // and an empty movie_image, and the second has the avi extension.
        JSONObject info = new JSONObject("{\"10\":[{\"id\":\"3\",\"title\":\"\",\"episode_num\":\"1\",\"info\":{\"movie_image\":\"\",\"plot\":\"P\"}}],"
                + "\"2\":[{\"id\":\"4\",\"title\":\"Dos\",\"container_extension\":\"avi\"}]}");
        XtreamClient client = new XtreamClient("http://h:1/", "u", "p");
        // The loader is invoked with the season key "10", and the second element of the pair is
        // that season's episode list.
        Pair season = (Pair) new app.iptv.EpisodeLoader(client, info).invoke("10");
        StreamItem episode = ((List<StreamItem>) season.getSecond()).get(0);
        assertEquals("ep:3", episode.id);
        // An empty title falls back to "Episodio " plus episode_num.
        assertEquals("Episodio 1", episode.name);
        // With no container_extension the URL ends in .mp4, under /series/<user>/<password>/<id>.
        assertEquals("http://h:1/series/u/p/3.mp4", episode.url);
        assertEquals("Temporada 10", episode.group);
        // An empty movie_image gives a null logo rather than an empty string.
        assertNull(episode.logo);
        assertEquals("P", episode.plot);
    }
}
