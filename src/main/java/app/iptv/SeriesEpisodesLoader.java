package app.iptv;

import java.util.Iterator;
import java.util.List;

import xtream.XtreamClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Temporadas y episodios de una serie; lista vacía si no hay respuesta válida.
 */
public final class SeriesEpisodesLoader extends L0.i_2 implements Function2 {
    /**
     * Coroutine body. h binds a fresh copy to a new continuation, and invoke runs it through j.
     */
    public final Source request;
    public final StreamItem series;

    public SeriesEpisodesLoader(Source source, StreamItem streamItem, J0.d_2 dVar) {
        super(dVar);
        this.request = source;
        this.series = streamItem;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SeriesEpisodesLoader) h((X0.m_2) obj, (J0.d_2) obj2))
                .j(Unit.INSTANCE);
    }

    @Override
    public final J0.d_2 h(Object obj, J0.d_2 dVar) {
        return new SeriesEpisodesLoader(this.request, this.series, dVar);
    }

    @Override
    public final Object j(Object obj) {
        android.support.v4.media.session.b_2.O(obj);
        Source info = this.request;
        XtreamClient api = new XtreamClient((String) G0.i_2.X(info.urls), info.username, info.password);
        String sid = this.series.seriesId;
        Intrinsics.checkNotNullParameter(sid, "seriesId");
        Object json = ApiClient.INSTANCE
                .fetchJson(60000, api.apiUrl("get_series_info", "&series_id=".concat(sid)));
        // Any reply that is not a JSON object leaves the default result in place. A missing
        // "episodes" object does the same.
        JSONObject obj2 = json instanceof JSONObject ? (JSONObject) json : null;
        List seasons = G0.s_2.i;
        if (obj2 != null) {
            JSONObject eps = obj2.optJSONObject("episodes");
            if (eps != null) {
                Iterator<String> keys = eps.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                // The keys of "episodes" are ordered with ChannelComparator(7) and each is
                // expanded by EpisodeLoader before U collects them.
                V0.f_2 fVar = new V0.f_2(V0.i_2.T(keys), new ChannelComparator(7), 1);
                EpisodeLoader transform = new EpisodeLoader(api, eps);
                seasons = V0.i_2.U(new V0.f_2(fVar, transform, 2));
            }
        }
        return seasons;
    }
}
