/*
 * Handles clicks for several dialogs in one DialogInterface listener: kind picks the branch, and
 * target and payload are cast differently in each. Kind 0 is a source's action list. Item 0 makes
 * the source current and closes SourcesActivity with result -1 (RESULT_OK). Any other item asks
 * for delete confirmation, reusing this class with kind 1. Kind 1 deletes the source, its cache
 * file and its favorites and hidden entries. Any other kind handles the player menu, with target a
 * PlayerActivity and payload the playing StreamItem.
 */
package app.iptv;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Objects;

import data.SettingsStore;
import org.zendeto.tv.PlayerActivity;
import org.zendeto.tv.SourcesActivity;
import org.json.JSONObject;

public final class SourceActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * For kinds 0 and 1 this holds a Source. Otherwise it holds a PlayerActivity.
     */
    public final Object target;
    /**
     * For kinds 0 and 1 this holds a SourcesActivity. Otherwise it holds a StreamItem.
     */
    public final Object payload;

    public SourceActionListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                Source source = (Source) obj2;
                SourcesActivity sourcesActivity = (SourcesActivity) obj;
                int i2 = SourcesActivity.STABILITY;
                if (i == 0) {
                    SourceManager.getStore().setCurrentSourceId(source.sourceId);
                    sourcesActivity.setResult(-1);
                    sourcesActivity.finish();
                    return;
                }
                // The positive button builds a kind 1 listener with the same source and activity,
                // so deletion runs only after confirmation. Cancel just dismisses.
                new AlertDialog.Builder(sourcesActivity).setMessage("¿Eliminar «" + source.name + "»?").setPositiveButton("Eliminar", new SourceActionListener(source, sourcesActivity, 1)).setNegativeButton("Cancelar", null).show();
                return;
            case 1:
                Source source2 = (Source) obj2;
                SourcesActivity sourcesActivity2 = (SourcesActivity) obj;
                int i3 = SourcesActivity.STABILITY;
                SettingsStore store = SourceManager.getStore();
                // The source id is the key for the sources list, the cache file name
                // "cache-<id>.json" and the favorites and hidden objects.
                String name = source2.sourceId;
                Iterable sources = store.loadSources();
                ArrayList arrayList = new ArrayList();
                // Keeps each stored source whose id differs, so every entry with this id is
                // dropped.
                for (Object obj3 : sources) {
                    if (!Objects.equals(((Source) obj3).sourceId, name)) {
                        arrayList.add(obj3);
                    }
                }
                store.saveSources(arrayList);
                store.cacheFile("cache-" + name + ".json").delete();
                JSONObject jSONObjectLoadJson = store.loadJson();
                // favorites and hidden are JSON objects keyed by source id. An absent object is
                // skipped rather than created.
                JSONObject jSONObjectOptJSONObject = jSONObjectLoadJson.optJSONObject("favorites");
                if (jSONObjectOptJSONObject != null) {
                    jSONObjectOptJSONObject.remove(name);
                }
                JSONObject jSONObjectOptJSONObject2 = jSONObjectLoadJson.optJSONObject("hidden");
                if (jSONObjectOptJSONObject2 != null) {
                    jSONObjectOptJSONObject2.remove(name);
                }
                store.save();
                // The list is refreshed only after the sources and settings have been saved.
                sourcesActivity2.refreshList();
                return;
            default:
                int i4 = PlayerActivity.resizeModeFit;
                PlayerActivity playerActivity = (PlayerActivity) obj2;
                StreamItem channel = (StreamItem) obj;
                // Menu items 0–4 open the track picker with type 1 or 3, open the aspect dialog,
                // toggle the favorite, and toggle play/pause. Any other index is ignored.
                if (i == 0) {
                    playerActivity.showTrackPicker(1);
                    return;
                }
                if (i == 1) {
                    playerActivity.showTrackPicker(3);
                    return;
                }
                if (i == 2) {
                    // The aspect labels become dialog items. ChoiceDialogListener kind 1 receives
                    // the chosen index.
                    new AlertDialog.Builder(playerActivity).setTitle("Formato de imagen").setItems((CharSequence[]) playerActivity.aspectLabels, new ChoiceDialogListener(1, playerActivity)).show();
                    return;
                }
                if (i != 3) {
                    if (i != 4) {
                        return;
                    }
                    playback.PlayerController player = playerActivity.player;
                    // Flipping playWhenReady acts as a play/pause toggle.
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    return;
                }
                // Marking a favorite needs a current source, because favorites are keyed by source
                // id and channel id.
                Source source3 = SourceManager.currentSource;
                if (source3 != null) {
                    SourceManager.getStore().toggleFavorite(source3.sourceId, channel.id);
                }
                return;
        }
    }
}
