/*
 * Downloads an Xtream provider's live and radio list and appends one StreamItem per usable entry
 * to the given list, naming groups from the live category map. The client builds each URL from the
 * stream id and the password. When extraCredential is set, a second URL built the same way from it
 * becomes the item's only alternative URL.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import xtream.XtreamClient;

/** Catálogo en vivo desde un proveedor Xtream. */
public final class LiveStreamLoader extends Lambda implements Function0 {
    public final XtreamClient api;
    public final ArrayList items;
    public final String password;
    /** Si no es null, se añade una URL alternativa construida con este valor. */
    public final String extraCredential;

    public LiveStreamLoader(XtreamClient api, ArrayList items, String password, String extraCredential) {
        super(0);
        this.api = api;
        this.items = items;
        this.password = password;
        this.extraCredential = extraCredential;
    }

    @Override
    public final Object invoke() {
        XtreamClient client = this.api;

        LinkedHashMap categories = XtreamClient.categoryNames(client, "get_live_categories");
        List<JSONObject> streams = (List<JSONObject>) XtreamClient.jsonObjects(
                ApiClient.INSTANCE.fetchJson(120_000, XtreamClient.actionUrl(client, "get_live_streams", 2)));

        for (JSONObject stream : streams) {

            String streamId = XtreamClient.text(stream, "stream_id");
            // Entries without a stream_id are skipped, and a missing name becomes, for example,
            // "Canal 42".
            if (streamId.length() == 0) continue;
            String itemId = "live:" + streamId;

            String name = XtreamClient.text(stream, "name");
            if (name.length() == 0) name = "Canal " + streamId;

            String url = client.liveUrl(streamId, this.password);
            // Only stream_type "radio_streams" gives RADIO; any other or missing type gives LIVE.
            StreamKind kind = Intrinsics.areEqual(XtreamClient.text(stream, "stream_type"), "radio_streams") ? StreamKind.RADIO : StreamKind.LIVE;

            String group = (String) categories.get(XtreamClient.text(stream, "category_id"));
            if (group == null) {
                group = "Sin categoría";
            }

            String icon = XtreamClient.text(stream, "stream_icon");
            String logo = icon.length() == 0 ? null : icon;

            String epgChannelId = XtreamClient.text(stream, "epg_channel_id");
            String tvgId = epgChannelId.length() == 0 ? null : epgChannelId;

            // A missing or non-numeric num leaves number null.
            Integer number = StringsKt.toIntOrNull(XtreamClient.text(stream, "num"));

            String extra = this.extraCredential;
            // Without extraCredential the list is empty, so toJson omits altUrls.
            List altUrls = extra != null ? CollectionsKt.listOf(client.liveUrl(streamId, extra)) : CollectionsKt.emptyList();
            // Mask 4_185_856 keeps logo, tvgId, number and altUrls, and defaults the other
            // optional fields.
            StreamItem item = new StreamItem(itemId, name, url, kind, group, logo, tvgId, number, null, null, null, null, altUrls, null, null, null, null, null, null, null, null, 4_185_856);
            this.items.add(item);
        }
        return Unit.INSTANCE;
    }
}
