package app.iptv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.SettingsStore;

/**
 * Reads the cached items of one source. Returns the items paired with a staleness flag, or null
 * when there is no usable cache.
 */
public final class CacheReader extends L0.i_2 implements Q0.p_2 {
    public final Source source;

    public CacheReader(Source source, J0.d_2 completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object j(Object result) {
        android.support.v4.media.session.b_2.O(result);
        SettingsStore store = SourceManager.getStore();
        String id = this.source.sourceId;
        F0.c_2 cached = null;
        try {
            // This file name must match the one SourceLoader writes.
            JSONObject jSONObject = new JSONObject(android.support.v4.media.session.b_2.K(store.cacheFile("cache-" + id + ".json")));
            JSONArray itemsArray = jSONObject.getJSONArray("items");
            int length = itemsArray.length();
            ArrayList arrayList = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = itemsArray.getJSONObject(i);
                arrayList.add(json.ChannelJsonParser.parse(itemObject));
            }
            // A cache without loadedAt reads as 0, so it always counts as stale.
            cached = new F0.c_2(arrayList, Long.valueOf(jSONObject.optLong("loadedAt")));
        } catch (Exception e) {
            // A missing or unreadable cache is treated as no cache
        }
        if (cached != null) {
            // The second value tells whether the cache is older than one day
            return new F0.c_2((List) cached.i, Boolean.valueOf(System.currentTimeMillis() - ((Number) cached.j).longValue() > 86400000));
        }
        return null;
    }

    @Override
    public final J0.d_2 h(Object value, J0.d_2 completion) {
        return new CacheReader(this.source, completion);
    }

    @Override
    public final Object d(Object scope, Object completion) {
        return ((CacheReader) h((X0.m_2) scope, (J0.d_2) completion)).j(F0.g_2.c);
    }
}
