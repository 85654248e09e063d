/*
 * Rebuilds a StreamItem argument by argument from a JSON object. Optional text and numbers come
 * back as null when their key is absent, and list fields come back as empty lists, so fields that
 * were never written stay unset.
 */
package json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.iptv.StreamItem;
import app.iptv.StreamKind;

/** Reads a StreamItem back from the form that StreamItem.toJson writes. */
public final class ChannelJsonParser {
    public static StreamItem parse(JSONObject json) {
        // The kind must be a StreamKind constant name; valueOf throws IllegalArgumentException on
        // anything else, a missing key included.
        return new StreamItem(json.optString("id"), json.optString("name"), json.optString("url"), StreamKind.valueOf(json.optString("kind")),
                json.optString("group"), text(json, "logo"), text(json, "tvgId"), json.has("number") ? json.optInt("number") : null,
                text(json, "country"), text(json, "region"), list(json, "categories"), text(json, "quality"), list(json, "flags"),
                list(json, "altUrls"), json.has("year") ? json.optInt("year") : null, json.has("added") ? json.optLong("added") : null,
                json.has("rating") ? json.optDouble("rating") : null, list(json, "genres"), text(json, "seriesId"), text(json, "plot"),
                text(json, "ua"), text(json, "referer"));
    }

    static String text(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    /**
     * A missing or non-array key gives an empty list; entries are taken as text through optString.
     */
    static List list(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        ArrayList values = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
