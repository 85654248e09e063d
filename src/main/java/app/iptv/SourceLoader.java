/*
 * Coroutine body that downloads and builds one source's channel list, then writes it to the cache
 * file that CacheReader reads. It branches on the source type's ordinal. M3U tries each URL until
 * one yields a playlist, XTREAM tries each server through XtreamClient, STREAM turns each URL into
 * one live item, and PUBLIC_ES merges two markdown tables with an optional playlist. Non-fatal
 * problems are collected as text in errors and returned with the items. An empty result is thrown
 * as a StreamException.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

import data.SettingsStore;
import xtream.XtreamClient;

public final class SourceLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Source source;

    public SourceLoader(Source source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            List items;
            ResultKt.throwOnFailure(result);
            ArrayList errors = new ArrayList();
            // The ordinal follows SourceType declaration order (M3U 0, XTREAM 1, STREAM 2,
            // PUBLIC_ES 3), so reordering the enum changes which branch runs.
            int ordinal = this.source.type.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    // Try each server until one answers
                    Iterator it = this.source.urls.iterator();
                    // Keeps the most recent failure, so when no server works the thrown exception
                    // describes the last one tried.
                    Exception lastError = null;
                    List fallback = null;
                    while (true) {
                        if (!it.hasNext()) {
                            items = fallback;
                            break;
                        }
                        String baseUrl = (String) it.next();
                        List found;
                        List foundErrors;
                        try {
                            // Each attempt uses the source's own credentials with the next base
                            // URL. A failing call moves on to the following URL.
                            Pair response = new XtreamClient(baseUrl, this.source.username, this.source.password).load();
                            found = (List) response.getFirst();
                            foundErrors = (List) response.getSecond();
                        } catch (Exception ex) {
                            lastError = ex;
                            continue;
                        }
                        try {
                            CollectionsKt.addAll(errors, foundErrors);
                            items = found;
                        } catch (Exception ex) {
                            lastError = ex;
                            fallback = found;
                            continue;
                        }
                        break;
                    }
                    // items stays null only when no server succeeded. If the URL list was empty,
                    // no failure was recorded, so a generic StreamException is thrown.
                    if (items == null) {
                        if (lastError == null) {
                            lastError = new StreamException("Ningún servidor responde");
                        }
                        throw lastError;
                    }
                } else if (ordinal == 2) {
                    Iterable iterable = this.source.urls;
                    ArrayList streams = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    int index = 0;
                    for (Object obj : iterable) {
                        int next = index + 1;
                        if (index < 0) {
                            throw new ArithmeticException("Index overflow has happened.");
                        }
                        String url = (String) obj;
                        // Ids include the position as well as the URL, so a URL listed twice still
                        // yields distinct ids.
                        String id = "s" + index + ":" + url;
                        // A single URL is titled with the source name alone. Several are numbered
                        // from 1, so the second URL becomes "name 2".
                        String title = this.source.urls.size() == 1 ? this.source.name : this.source.name + " " + next;
                        StreamKind streamKind = StreamKind.LIVE;
                        Source source = this.source;
                        streams.add(new StreamItem(id, title, url, streamKind, source.name, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 4194272));
                        index = next;
                    }
                    items = streams;
                } else {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Expects at least three URLs in a fixed order: television table, radio table,
                    // then playlist. A failed download is recorded in errors and returns empty
                    // text, which then produces no items from that URL.
                    String television = fetchText((String) this.source.urls.get(0), errors);
                    String radio = fetchText((String) this.source.urls.get(1), errors);
                    String iptv = fetchText((String) this.source.urls.get(2), errors);
                    // The lists are merged in this order, so television entries take precedence
                    // over radio entries, and both over playlist entries, when duplicates
                    // collapse.
                    List[] listArr = {MarkdownChannelParser.parseMarkdown(television, StreamKind.LIVE), MarkdownChannelParser.parseMarkdown(radio, StreamKind.RADIO), iptv.length() > 0 ? PlaylistParser.parsePlaylist(iptv, "iptvorg:").items : CollectionsKt.emptyList()};
                    HashSet seenUrls = new HashSet();
                    HashMap<String, StreamItem> seenKey = new HashMap<>();
                    ArrayList merged = new ArrayList();
                    Iterator it2 = CollectionsKt.listOf(listArr).iterator();
                    while (it2.hasNext()) {
                        for (StreamItem stream : (List<StreamItem>) it2.next()) {
                            // A URL already seen is dropped outright, even when it belongs to a
                            // differently named stream.
                            if (seenUrls.add(stream.url)) {
                                String country = stream.country;
                                if (country == null) {
                                    country = "";
                                }
                                String slug = ChannelMetadata.normalize(stream.name);
                                Pattern pattern = Pattern.compile("\\b(hd|sd|fhd|uhd|4k|tv)\\b");
                                // Strips quality and tv words, then every character outside
                                // lowercase letters and digits. If normalize yields "la 1 hd", the
                                // result is "la1".
                                String value = pattern.matcher(slug).replaceAll("");
                                Pattern pattern2 = Pattern.compile("[^a-z0-9]");
                                String normalizedName = pattern2.matcher(value).replaceAll("");
                                // Streams of the same kind, country and normalized name are merged into one entry
                                String mergeKey = stream.kind + "|" + country + "|" + normalizedName;
                                StreamItem existing = seenKey.get(mergeKey);
                                // The first stream for a key stays the visible entry. Later
                                // matches add their URL as an alternative and fill in referer or
                                // user agent only where the first lacked them, changing the stored
                                // StreamItem in place.
                                if (existing == null) {
                                    seenKey.put(mergeKey, stream);
                                    merged.add(stream);
                                } else {
                                    StreamItem current = existing;
                                    current.altUrls = CollectionsKt.plus(current.altUrls, stream.url);
                                    if (current.referer == null) {
                                        current.referer = stream.referer;
                                    }
                                    if (current.userAgent == null) {
                                        current.userAgent = stream.userAgent;
                                    }
                                }
                            }
                        }
                    }
                    ArrayList arrayList = new ArrayList();
                    for (Object candidate : merged) {
                        // Items in category xxx are removed after merging, so their URLs have
                        // already blocked later duplicates.
                        if (!((StreamItem) candidate).categories.contains("xxx")) {
                            arrayList.add(candidate);
                        }
                    }
                    items = arrayList;
                }
            } else {
                List playlist = null;
                Exception lastError = null;
                for (String url : (List<String>) this.source.urls) {
                    try {
                        String content = ApiClient.INSTANCE.request(url, 120000);
                        // A media playlist is played directly as a single stream
                        Pattern hlsTag = Pattern.compile("#EXT-X-(TARGETDURATION|STREAM-INF|MEDIA-SEQUENCE|VERSION|MEDIA:)");
                        // Only the first 4096 characters are scanned. A tag such as #EXT-X-VERSION
                        // there makes the URL a single live item with the id "hls:" plus the URL.
                        if (hlsTag.matcher(StringsKt.take(content, 4096)).find()) {
                            playlist = CollectionsKt.listOf(new StreamItem("hls:" + url, this.source.name, url, StreamKind.LIVE, this.source.name, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 4194272));
                        } else {
                            // Content that is neither HLS nor starts with an M3U header counts as
                            // a failure for this URL, and the next URL is tried.
                            if (!PlaylistParser.isM3uHeader(content)) {
                                throw new StreamException("La dirección no es una lista M3U");
                            }
                            playlist = PlaylistParser.parsePlaylist(content, "").items;
                        }
                    } catch (Exception ex) {
                        lastError = ex;
                        continue;
                    }
                    break;
                }
                if (playlist == null) {
                    // With an empty URL list no failure was recorded, so the generic download
                    // error is thrown.
                    throw lastError == null ? new StreamException("No se pudo descargar la lista") : lastError;
                }
                items = playlist;
            }
            // An empty list is an error even when downloads succeeded. Its message is the first
            // collected error if there is one.
            if (items.isEmpty()) {
                String firstError = (String) CollectionsKt.firstOrNull(errors);
                if (firstError == null) {
                    firstError = "La lista está vacía";
                }
                throw new StreamException(firstError);
            }
            SettingsStore store = SourceManager.getStore();
            String id2 = this.source.sourceId;
            // The loadedAt milliseconds written here are what CacheReader compares against the
            // current time to judge staleness.
            JSONObject jSONObject = new JSONObject().put("loadedAt", System.currentTimeMillis()).put("version", "0.1.0");
            ArrayList jsonItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (Object item : items) {
                jsonItems.add(((StreamItem) item).toJson());
            }
            // The cache is written only after a non-empty load, because every failure path throws
            // before this point.
            store.writeFile("cache-" + id2 + ".json", jSONObject.put("items", new JSONArray(jsonItems)).toString());
            return new Pair(items, errors);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, checked ones included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SourceLoader(this.source, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SourceLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Returns the body at url, or empty text on failure after recording "last path segment:
     * message" in errors. For example, a failed .../lists/radio.md records "radio.md: " followed
     * by the exception message. A URL without a slash is used whole.
     */
    public static final String fetchText(String url, ArrayList errors) {
        String text;
        try {
            text = ApiClient.INSTANCE.request(url, 120000);
        } catch (Exception e) {
            errors.add(StringsKt.substringAfterLast(url, '/', url) + ": " + e.getMessage());
            text = "";
        }
        return text;
    }

    /**
     * The unchecked generic cast lets checked exceptions escape without a throws clause. The
     * declared return type only lets callers write throw; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
