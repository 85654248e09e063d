package data;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.iptv.Source;
import app.iptv.SourceType;

/**
 * The app's settings, sources and per-source lists, kept as one JSON object in settings.json in
 * the app's files dir. Sections hold a value per key ("settings", "positions") or a list per
 * source id ("favorites", "hidden", "hiddenItems", "recents"); "sources" is the list of sources.
 */
public final class SettingsStore {
    public final File dir;
    public final JSONObject root;

    /** The int is the default-argument mask of its Kotlin form: every default is taken. */
    public SettingsStore(Context context, int mask) {
        this.dir = context.getFilesDir();
        JSONObject loaded;
        try {
            loaded = new JSONObject(FilesKt.readText(cacheFile("settings.json"), Charsets.UTF_8));
        } catch (Exception e) {
            // No file yet, or an unreadable one: start empty.
            loaded = new JSONObject();
        }
        this.root = loaded;
    }

    public JSONObject loadJson() {
        return root;
    }

    /** The named section, created empty when it is missing. */
    public JSONObject section(String name) {
        JSONObject section = root.optJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            put(root, name, section);
        }
        return section;
    }

    public JSONObject settings() {
        return section("settings");
    }

    public synchronized void save() {
        writeFile("settings.json", root.toString());
    }

    public File cacheFile(String name) {
        return new File(dir, name);
    }

    public void writeFile(String name, String text) {
        try {
            Files.write(cacheFile(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Source> loadSources() {
        JSONArray array = root.optJSONArray("sources");
        ArrayList<Source> sources = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            JSONArray urls = json.optJSONArray("urls");
            ArrayList<String> urlList = new ArrayList<>();
            for (int j = 0; urls != null && j < urls.length(); j++) {
                urlList.add(urls.optString(j));
            }
            sources.add(new Source(json.optString("id"), json.optString("name"), SourceType.valueOf(json.optString("type")),
                    urlList, json.optString("username"), json.optString("password")));
        }
        return sources;
    }

    public void saveSources(List<Source> sources) {
        JSONArray array = new JSONArray();
        for (Source source : sources) {
            JSONObject json = new JSONObject();
            put(json, "id", source.sourceId);
            put(json, "name", source.name);
            put(json, "type", source.type.name());
            put(json, "urls", new JSONArray(source.urls));
            put(json, "username", source.username);
            put(json, "password", source.password);
            array.put(json);
        }
        put(root, "sources", array);
    }

    /** Adds a source with a new id, saves, and returns it. */
    public Source createSource(SourceType type, String name, List urls, String username, String password) {
        Source source = new Source(UUID.randomUUID().toString(), name, type, urls, username, password);
        List<Source> sources = loadSources();
        sources.add(source);
        saveSources(sources);
        save();
        return source;
    }

    public String getCurrentSourceId() {
        return settings().optString("currentSource", "");
    }

    public void setCurrentSourceId(String id) {
        put(settings(), "currentSource", id);
        save();
    }

    /** The set that a per-source section holds for one source, in its stored order. */
    public static Set<String> keysForSource(JSONObject section, String sourceId) {
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        JSONArray array = section.optJSONArray(sourceId);
        for (int i = 0; array != null && i < array.length(); i++) {
            keys.add(array.optString(i));
        }
        return keys;
    }

    /** Sets the "hidden" entries (groups as "list:…", countries as "country:…") of a source. */
    public void setHidden(String sourceId, Set hidden) {
        put(section("hidden"), sourceId, new JSONArray(hidden));
        save();
    }

    /** Adds the item to the source's favourites, or takes it out when it is there. */
    public void toggleFavorite(String sourceId, String itemId) {
        Set<String> favorites = keysForSource(section("favorites"), sourceId);
        if (!favorites.remove(itemId)) {
            favorites.add(itemId);
        }
        put(section("favorites"), sourceId, new JSONArray(favorites));
        save();
    }

    /** Puts the item first among the source's recently opened items. */
    public void rememberChannel(String sourceId, String itemId) {
        LinkedHashSet<String> recents = new LinkedHashSet<>();
        recents.add(itemId);
        recents.addAll(keysForSource(section("recents"), sourceId));
        put(section("recents"), sourceId, new JSONArray(recents));
        save();
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
