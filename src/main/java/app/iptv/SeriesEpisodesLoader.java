/*
 * Coroutine body that loads a series' episodes: invoke creates a fresh copy bound to the given
 * continuation and runs invokeSuspend, which builds an XtreamClient from the source's first URL
 * and credentials, fetches get_series_info for the series id, and turns the episodes object into a
 * list through EpisodeLoader. The fetch is a plain call with no suspension point, so it runs on
 * whichever thread executes the coroutine. A missing or non-object response, or one without an
 * episodes key, yields an empty list.
 */
package app.iptv;

import java.util.Iterator;
import java.util.List;

import xtream.XtreamClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

/**
 * Temporadas y episodios de una serie; lista vacía si no hay respuesta válida.
 */
public final class SeriesEpisodesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Source request;
    public final StreamItem series;

    public SeriesEpisodesLoader(Source source, StreamItem streamItem, Continuation dVar) {
        super(2, dVar);
        this.request = source;
        this.series = streamItem;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SeriesEpisodesLoader) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation dVar) {
        // create copies the captured source and series into a new instance, so each invocation has
        // its own state.
        return new SeriesEpisodesLoader(this.request, this.series, dVar);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine is resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        Source info = this.request;
        // CollectionsKt.first throws NoSuchElementException when the source has no URLs, before
        // any request is made.
        XtreamClient api = new XtreamClient((String) CollectionsKt.first(info.urls), info.username, info.password);
        String sid = this.series.seriesId;
        Intrinsics.checkNotNullParameter(sid, "seriesId");
        Object json = ApiClient.INSTANCE
                .fetchJson(60000, api.apiUrl("get_series_info", "&series_id=".concat(sid)));
        JSONObject obj2 = json instanceof JSONObject ? (JSONObject) json : null;
        List seasons = CollectionsKt.emptyList();
        if (obj2 != null) {
            JSONObject eps = obj2.optJSONObject("episodes");
            if (eps != null) {
                Iterator<String> keys = eps.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                // The keys of "episodes" are ordered with ChannelComparator(7) and each is
                // expanded by EpisodeLoader before toList collects them.
                Sequence sortedKeys = SequencesKt.sortedWith(SequencesKt.asSequence(keys), new ChannelComparator(7));
                EpisodeLoader transform = new EpisodeLoader(api, eps);
                seasons = SequencesKt.toList(SequencesKt.map(sortedKeys, transform));
            }
        }
        return seasons;
    }
}
