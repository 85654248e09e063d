/*
 * Holds process-wide source state in static fields and sets it up. initialize must run before
 * getStore, which throws while the store is unset. initialize creates the store once and adds the
 * public Spanish source the first time the settings lack publicEsAdded. It also makes sure the
 * saved current source id points to an existing source. favoriteKeys and isVisible read this state
 * to filter channels.
 */
package app.iptv;

import android.content.Context;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import data.SettingsStore;

public abstract class SourceManager {
    public static SettingsStore store;
    public static Source currentSource;
    public static List sources = CollectionsKt.emptyList();
    public static List<StreamItem> items = CollectionsKt.emptyList();

    public static void initialize(Context ctx) {
        try {
            if (store == null) {
                store = new SettingsStore(ctx.getApplicationContext(), 6);
            }
            // The flag is saved even when a public source already exists, so a user who deletes
            // that source does not get it back on a later start.
            if (!getStore().settings().optBoolean("publicEsAdded", false)) {
                List sources2 = getStore().loadSources();
                boolean hasPublic = false;
                for (Object element : sources2) {
                    if (((Source) element).type == SourceType.PUBLIC_ES) {
                        hasPublic = true;
                        break;
                    }
                }
                if (!hasPublic) {
                    // The three URLs follow the order that SourceLoader's PUBLIC_ES branch reads:
                    // television table, radio table, playlist. No credentials are set.
                    getStore().createSource(SourceType.PUBLIC_ES, "Canales en español (públicos)", CollectionsKt.listOf(new String[]{"https://raw.githubusercontent.com/tdt-lists/TDTChannels/master/TELEVISION.md", "https://raw.githubusercontent.com/tdt-lists/TDTChannels/master/RADIO.md", "https://iptv-org.github.io/iptv/languages/spa.m3u"}), "", "");
                }
                SettingsStore settingsStore2 = getStore();
                settingsStore2.settings().put("publicEsAdded", true);
                settingsStore2.save();
            }
            List list = getStore().loadSources();
            for (Object element : list) {
                if (Objects.equals(((Source) element).sourceId, getStore().getCurrentSourceId())) {
                    return;
                }
            }
            // The selected source no longer exists: fall back to the first one
            SettingsStore settingsStore3 = getStore();
            Source source = (Source) CollectionsKt.firstOrNull(getStore().loadSources());
            String firstId = source != null ? source.sourceId : null;
            // With no sources left, the current id becomes the empty string.
            settingsStore3.setCurrentSourceId(firstId != null ? firstId : "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static SettingsStore getStore() {
        SettingsStore settingsStore = store;
        if (settingsStore != null) {
            return settingsStore;
        }
        Intrinsics.throwUninitializedPropertyAccessException("store");
        throw null;
    }

    public static Set favoriteKeys() {
        Source src = currentSource;
        if (src != null) {
            // Favourites are looked up only for the current source. With no source selected the
            // set is empty.
            return SettingsStore.keysForSource(getStore().section("favorites"), src.sourceId);
        }
        return SetsKt.emptySet();
    }

    public static boolean isVisible(StreamItem item, Set hidden, Set ids) {
        // An item is hidden when its id is in ids, when "list:" plus its group is in hidden, or
        // when "country:" plus its country is in hidden. A null country is checked as an empty
        // one.
        if (!ids.contains(item.id) && !hidden.contains("list:" + item.group)) {
            String country = item.country;
            if (!hidden.contains("country:".concat(country == null ? "" : country))) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
