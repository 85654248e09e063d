/*
 * Coroutine body that reads the cached channel list of one source from the settings store's cache
 * file, named after its source id, and rebuilds each item with ChannelJsonParser. It returns a
 * Pair of the item list and a staleness flag, or null when the file cannot be read or parsed. It
 * expects the layout that SourceLoader writes after a successful load: an items array plus a
 * loadedAt timestamp in milliseconds.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

import data.SettingsStore;

public final class CacheReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Source source;

    public CacheReader(Source source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SettingsStore store = SourceManager.getStore();
        String id = this.source.sourceId;
        Pair cached = null;
        try {
            JSONObject jSONObject = new JSONObject(FilesKt.readText(store.cacheFile("cache-" + id + ".json"), Charsets.UTF_8));
            JSONArray itemsArray = jSONObject.getJSONArray("items");
            int length = itemsArray.length();
            ArrayList arrayList = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = itemsArray.getJSONObject(i);
                arrayList.add(json.ChannelJsonParser.parse(itemObject));
            }
            // optLong yields 0 when loadedAt is absent, so such a cache always counts as stale.
            cached = new Pair(arrayList, Long.valueOf(jSONObject.optLong("loadedAt")));
        } catch (Exception e) {
            // A missing or unreadable cache is treated as no cache
        }
        if (cached != null) {
            // The second value tells whether the cache is older than one day
            return new Pair((List) cached.getFirst(), Boolean.valueOf(System.currentTimeMillis() - ((Number) cached.getSecond()).longValue() > 86400000));
        }
        return null;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CacheReader(this.source, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance for the given completion and runs it at once with Unit as the
        // prior result. The scope argument is cast but not otherwise used.
        return ((CacheReader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
