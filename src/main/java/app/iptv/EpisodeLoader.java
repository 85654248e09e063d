/*
 * Maps one season key to a Pair of that key and the season's episodes as StreamItems. It reads the
 * episode list stored under the key in the series info object, and builds each playback URL from
 * the client's base URL and encoded credentials. All episodes of the season share the group
 * "Temporada <key>".
 */
package app.iptv;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import xtream.XtreamClient;

/** Convierte los episodios de una temporada en elementos reproducibles. */
public final class EpisodeLoader extends Lambda implements Function1 {
    public final XtreamClient api;
    public final JSONObject info;

    public EpisodeLoader(XtreamClient api, JSONObject info) {
        super(1);
        this.api = api;
        this.info = info;
    }

    @Override
    public final Object invoke(Object seasonKey) {
        String season = (String) seasonKey;
        Object seasonData = this.info.opt(season);
        XtreamClient client = this.api;

        Iterable episodes = XtreamClient.jsonObjects(seasonData);
        ArrayList episodeItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(episodes, 10));
        for (JSONObject episode : (Iterable<JSONObject>) episodes) {
            JSONObject details = episode.optJSONObject("info");
            String itemId = "ep:" + XtreamClient.text(episode, "id");
            String title = XtreamClient.text(episode, "title");
            // A missing title falls back to the episode number, for example "Episodio 3".
            if (title.length() == 0)
                title = "Episodio " + XtreamClient.text(episode, "episode_num");

            String episodeId = XtreamClient.text(episode, "id");
            String extension = XtreamClient.text(episode, "container_extension");
            String user = XtreamClient.encode((String) client.username);
            String pass = XtreamClient.encode((String) client.password);
            if (extension.length() == 0) extension = "mp4";

            // For id 901 and extension mkv the URL ends in /series/user/pass/901.mkv; with no
            // extension it ends in .mp4.
            String url = (String) client.baseUrl + "/series/" + user + "/" + pass + "/" + episodeId + "." + extension;
            StreamKind kind = StreamKind.SERIES;
            String group = "Temporada " + season;
            String image = details != null ? details.optString("movie_image") : null;
            // An empty image string becomes null, and image is also null when the episode has no
            // info object.
            image = image == null || image.length() != 0 ? image : null;
            String plot = null;
            // The plot comes from the same info object, and an empty plot is kept as null.
            if (details != null) {
                plot = details.optString("plot");
                if (plot != null && plot.length() == 0) {
                    plot = null;
                }
            }

            // Mask 3_669_952 keeps only image and plot among the optional fields; every other
            // optional field takes its default.
            StreamItem item = new StreamItem(itemId, title, url, kind, group,
                    image, null, null, null,
                    null, null, null,
                    null, null, null, null, null,
                    null, plot, null, null,
                    3_669_952);
            episodeItems.add(item);
        }

        return new Pair(season, episodeItems);
    }
}
