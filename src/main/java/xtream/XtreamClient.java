package xtream;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import app.iptv.ApiClient;
import app.iptv.ContentTask;
import app.iptv.LiveStreamLoader;

/**
 * An Xtream Codes account: its player_api.php catalogue and the stream addresses built from it.
 * The server may be given with or without a trailing "/" or "player_api.php".
 */
public final class XtreamClient {
    public final String baseUrl;
    public final String username;
    public final String password;

    public XtreamClient(String server, String username, String password) {
        String url = StringsKt.removeSuffix(StringsKt.trim(server).toString(), "player_api.php");
        this.baseUrl = StringsKt.trimEnd(url, '/');
        this.username = username;
        this.password = password;
    }

    /**
     * Live channels, films and series in one list, with a message for each catalogue that failed.
     * When all three fail, the first failure is thrown.
     */
    public Pair load() throws Exception {
        ArrayList items = new ArrayList();
        ArrayList errors = new ArrayList();
        String[] names = {"Directo", "Películas", "Series"};
        Function0[] catalogues = {new LiveStreamLoader(this, items, password, null), new ContentTask(this, items, 0), new ContentTask(this, items, 1)};
        Exception failure = null;
        for (int i = 0; i < catalogues.length; i++) {
            try {
                catalogues[i].invoke();
            } catch (Exception e) {
                failure = failure != null ? failure : e;
                errors.add(names[i] + ": " + e.getMessage());
            }
        }
        if (errors.size() == catalogues.length) {
            throw failure;
        }
        return new Pair(items, errors);
    }

    public String apiUrl(String action, String extra) {
        return baseUrl + "/player_api.php?username=" + encode(username) + "&password=" + encode(password) + "&action=" + action + extra;
    }

    /** apiUrl with no extra parameters; the int is the default-argument mask of its Kotlin form. */
    public static String actionUrl(XtreamClient client, String action, int mask) {
        return client.apiUrl(action, "");
    }

    public String liveUrl(String streamId, String password) {
        return baseUrl + "/live/" + encode(username) + "/" + encode(password) + "/" + streamId + ".ts";
    }

    /** The catalogue's category ids mapped to their names. */
    public static LinkedHashMap categoryNames(XtreamClient client, String action) {
        LinkedHashMap names = new LinkedHashMap();
        for (JSONObject category : jsonObjects(ApiClient.INSTANCE.fetchJson(60_000, actionUrl(client, action, 2)))) {
            names.put(text(category, "category_id"), text(category, "category_name"));
        }
        return names;
    }

    /** The objects of a JSON array, or the object values of a JSON object; nothing for anything else. */
    public static List<JSONObject> jsonObjects(Object json) {
        ArrayList<JSONObject> objects = new ArrayList<>();
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                if (array.opt(i) instanceof JSONObject) objects.add(array.optJSONObject(i));
            }
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                Object value = object.opt(keys.next());
                if (value instanceof JSONObject) objects.add((JSONObject) value);
            }
        }
        return objects;
    }

    /** A field as text: "" when it is missing or null. */
    public static String text(JSONObject json, String key) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? "" : StringsKt.trim(value.toString()).toString();
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The item's rating, null when it gives none. */
    public static Double rating(XtreamClient client, JSONObject json) {
        try {
            return Double.valueOf(text(json, "rating"));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
