/*
 * Runs one of three background jobs, chosen by kind. For 0 and 1 it downloads an Xtream provider's
 * movie or series list, turns each usable entry into a StreamItem and appends it to the sink list.
 * For any other value it answers one HTTP request on the sink socket: a posted form goes to the
 * sources activity, and the reply is the page built from the message the activity returns. The
 * target and sink fields are cast differently in each branch. Any exception, checked or not,
 * leaves invoke unchanged through rethrow.
 */
package app.iptv;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.zendeto.tv.SourcesActivity;
import org.json.JSONObject;

import xtream.XtreamClient;

/**
 * Tarea en segundo plano: catálogo VOD (0), catálogo de series (1) o, con otro valor,
 * la respuesta a una petición HTTP del formulario de fuentes.
 */
public final class ContentTask extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0 for movies, 1 for series, anything else for the HTTP reply.
     * It also decides how target and sink are cast, so a mismatched pairing fails with
     * ClassCastException.
     */
    public final int kind;
    /**
     * An XtreamClient for kinds 0 and 1, and a SourcesActivity otherwise.
     */
    public final Object target;
    /**
     * The ArrayList that receives StreamItems for kinds 0 and 1, and the accepted Socket
     * otherwise; the socket is always closed before the task returns or throws.
     */
    public final Object sink;

    public ContentTask(Object target, Object sink, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.sink = sink;
    }

    @Override
    public final Object invoke() {
        // One outer catch covers every branch, so checked exceptions from the network, socket or
        // URL decoding reach the caller without a throws clause.
        try {
            ApiClient api = ApiClient.INSTANCE;
            Object target = this.target;
            Object sink = this.sink;

            switch (this.kind) {
                case 0: {
                    XtreamClient client = (XtreamClient) target;

                    // Maps category ids to names; a movie whose id is not in this map falls back
                    // to "Sin categoría" below.
                    LinkedHashMap catalog = XtreamClient.categoryNames(client, "get_vod_categories");
                    List<JSONObject> movies = (List<JSONObject>) XtreamClient.jsonObjects(
                            api.fetchJson(180_000, XtreamClient.actionUrl(client, "get_vod_streams", 2)));

                    for (JSONObject movie : movies) {
                        String streamId = XtreamClient.text(movie, "stream_id");
                        // Entries without a stream id are skipped, since both the item id and the
                        // playback URL are built from it.
                        if (streamId.length() == 0) continue;
                        String itemId = "movie:" + streamId;
                        String name = XtreamClient.text(movie, "name");
                        // A missing name becomes, for example, "Película 42" for stream id 42.
                        if (name.length() == 0) name = "Película " + streamId;
                        String extension = XtreamClient.text(movie, "container_extension");
                        String user = XtreamClient.encode((String) client.username);
                        String pass = XtreamClient.encode((String) client.password);
                        if (extension.length() == 0) extension = "mp4";
                        // Credentials are encoded before being joined into the path; for id 42
                        // with no container extension the tail is /movie/user/pass/42.mp4.
                        String url = (String) client.baseUrl + "/movie/" + user + "/" + pass + "/" + streamId + "." + extension;
                        String group = (String) catalog.get(XtreamClient.text(movie, "category_id"));
                        if (group == null) group = "Sin categoría";
                        String logo = XtreamClient.text(movie, "stream_icon");
                        // An empty icon is stored as null, so the item has no logo rather than an
                        // empty one.
                        if (logo.length() == 0) logo = null;

                        // "added" viene en segundos; se guarda en milisegundos
                        Long addedSeconds = StringsKt.toLongOrNull(XtreamClient.text(movie, "added"));
                        // Example: "120" gives 120000. A missing or non-numeric value gives null
                        // instead of throwing.
                        Long added = addedSeconds != null ? addedSeconds * 1_000L : null;
                        Double rating = XtreamClient.rating(client, movie);

                        Integer year = StringsKt.toIntOrNull(XtreamClient.text(movie, "year"));
                        // Mask 4_079_552 defaults every optional field except logo, year, added
                        // and rating, so the nulls passed for lists become empty lists.
                        StreamItem item = new StreamItem(itemId, name, url, StreamKind.MOVIE, group, logo, null, null, null, null, null, null, null, year, added, rating, null, null, null, null, null, 4_079_552);
                        ChannelMetadata.enrichChannel(item);
                        ((ArrayList) sink).add(item);
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    XtreamClient client = (XtreamClient) target;

                    LinkedHashMap catalog = XtreamClient.categoryNames(client, "get_series_categories");
                    List<JSONObject> seriesList = (List<JSONObject>) XtreamClient.jsonObjects(
                            api.fetchJson(180_000, XtreamClient.actionUrl(client, "get_series", 2)));

                    for (JSONObject series : seriesList) {
                        String seriesId = XtreamClient.text(series, "series_id");
                        // As with movies, entries without a series_id are dropped.
                        if (seriesId.length() == 0) continue;
                        String itemId = "series:" + seriesId;
                        String name = XtreamClient.text(series, "name");
                        // A missing name becomes, for example, "Serie 7" for series id 7.
                        if (name.length() == 0) name = "Serie " + seriesId;
                        String group = (String) catalog.get(XtreamClient.text(series, "category_id"));
                        if (group == null) group = "Sin categoría";

                        String cover = XtreamClient.text(series, "cover");
                        if (cover.length() == 0) cover = null;

                        // "last_modified" viene en segundos; se guarda en milisegundos
                        Long modifiedSeconds = StringsKt.toLongOrNull(XtreamClient.text(series, "last_modified"));
                        Long modified = modifiedSeconds != null ? modifiedSeconds * 1_000L : null;
                        Double rating = XtreamClient.rating(client, series);
                        String releaseDate = XtreamClient.text(series, "releaseDate");
                        // Both spellings of the release date are accepted, and the camel-case key
                        // wins when both are present.
                        if (releaseDate.length() == 0) releaseDate = XtreamClient.text(series, "release_date");
                        Integer year = ChannelMetadata.parseYear(releaseDate);
                        String plot = XtreamClient.text(series, "plot");
                        if (plot.length() == 0) plot = null;

                        // The category name passed here can be null, because the "Sin categoría"
                        // fallback was applied only to group.
                        ArrayList genres = ChannelMetadata.detectGenres((String) catalog.get(XtreamClient.text(series, "category_id")), XtreamClient.text(series, "genre"));

                        // A series entry gets an empty URL and keeps its seriesId. Mask 3_162_048
                        // keeps cover, year, modified, rating, genres, seriesId and plot, and
                        // defaults the rest.
                        StreamItem item = new StreamItem(itemId, name, "", StreamKind.SERIES, group, cover, null, null, null, null, null, null, null, year, modified, rating, genres, seriesId, plot, null, null, 3_162_048);
                        ChannelMetadata.enrichChannel(item);
                        ((ArrayList) sink).add(item);
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    SourcesActivity activity = (SourcesActivity) target;
                    Socket socket = (Socket) sink;

                    // Records the failure so that closeFinally can close the socket and attach any
                    // close error to it as suppressed, instead of replacing it.
                    Throwable cause = null;
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charsets.UTF_8));
                        String requestLine = reader.readLine();
                        // A connection that closes before sending a request line gets no response,
                        // but the socket is still closed in finally.
                        if (requestLine != null) {
                            // Cabeceras hasta la línea vacía; un Content-Length ilegible cuenta como 0
                            int contentLength = 0;
                            while (true) {
                                String header = reader.readLine();
                                // The headers end at the blank line or at the end of the stream.
                                if (header == null || header.length() == 0) break;
                                if (StringsKt.startsWith(header, "Content-Length:", true)) {
                                    // The match ignores case, so "content-length: 42" yields 42.
                                    // If the header repeats, the last value wins.
                                    Integer parsed = StringsKt.toIntOrNull(StringsKt.trim(StringsKt.substringAfter(header, ':', header)).toString());
                                    contentLength = parsed != null ? parsed : 0;
                                }
                            }

                            String message = "";
                            // Only a POST whose body is 1 to 100000 characters is read. GETs, and
                            // oversized, missing or unreadable lengths, render the page with an
                            // empty message.
                            if (StringsKt.startsWith(requestLine, "POST", false) && 1 <= contentLength && contentLength < 100_001) {
                                char[] body = new char[contentLength];
                                int offset = 0;
                                // read can return fewer characters than asked, so the loop runs
                                // until the declared length or end of stream; a short body is
                                // parsed from the characters actually read.
                                while (offset < contentLength) {
                                    int read = reader.read(body, offset, contentLength - offset);
                                    if (read < 0) break;
                                    offset += read;
                                }
                                Iterable pairs = StringsKt.split(new String(body, 0, offset), new char[] { '&' }, false, 0);
                                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                                // The map never starts with fewer than 16 buckets, however few
                                // pairs there are.
                                if (capacity < 16) capacity = 16;
                                LinkedHashMap form = new LinkedHashMap<>(capacity);
                                for (String pair : (Iterable<String>) pairs) {
                                    // For "name=a+b&x", name maps to "a b" and x, which has no
                                    // '=', maps to "". A repeated key keeps its last value.
                                    int separator = StringsKt.indexOf(pair, '=', 0, false);
                                    String key = separator == -1 ? pair : pair.substring(0, separator);
                                    form.put(key, URLDecoder.decode(StringsKt.substringAfter(pair, '=', ""), "UTF-8"));
                                }
                                message = activity.addSourcesFromForm(form);
                            }

                            String page = SourcesActivity.addSourcePage(message);
                            Charset utf8 = Charsets.UTF_8;
                            byte[] content = page.getBytes(utf8);

                            OutputStream output = socket.getOutputStream();
                            // Content-Length counts the UTF-8 bytes of the page, not its
                            // characters. Connection: close matches the socket being closed after
                            // this single reply.
                            byte[] head = ("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n").getBytes(utf8);
                            output.write(head);
                            output.write(content);
                            output.flush();
                        }
                    } catch (Throwable failure) {
                        cause = failure;
                        // The failure is rethrown unchanged after being recorded.
                        throw failure;
                    } finally {
                        CloseableKt.closeFinally(socket, cause);
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Throws the original exception. rethrow never returns, and its return type only lets
            // this line compile as a throw.
            throw rethrow(thrown);
        }
    }

    // Relanza cualquier excepción, también las comprobadas, sin declararla.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through without being
        // wrapped.
        throw (T) thrown;
    }
}
