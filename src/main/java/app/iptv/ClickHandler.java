/*
 * Runs the choice made in a dialog, with the behaviour fixed at construction by action and the
 * three Object fields cast to the types that behaviour expects. Action 0 treats n as a menu entry
 * for one stream item and then refreshes the MainActivity list. Action 1 treats n as an index into
 * a list of items and launches PlayerActivity for that item. Any other action reads two text
 * fields and saves a new M3U source. Arguments of the wrong type for the chosen action fail with
 * ClassCastException, which is rethrown unchanged.
 */
package app.iptv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.zendeto.tv.MainActivity;
import org.zendeto.tv.PlayerActivity;
import org.zendeto.tv.SourcesActivity;
import org.json.JSONArray;
import org.json.JSONObject;

import data.SettingsStore;

public final class ClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the add-source branch; what the
     * other three fields hold depends on it.
     */
    public final int action;
    public final Object firstArg;
    public final Object secondArg;
    public final KeyEvent.Callback host;

    /**
     * The caller must pair action with matching argument types: for 0 a Source, a StreamItem and a
     * MainActivity; for any value other than 0 or 1 the URL EditText, the SourcesActivity and the
     * name EditText.
     */
    public ClickHandler(final Object firstArg, final Object secondArg, final KeyEvent.Callback host, final int action) {
        this.action = action;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.host = host;
    }

    /**
     * Fixes action 1: firstArg is the list published as SourceManager.items, and secondArg is the
     * list indexed by the clicked position.
     */
    public ClickHandler(ArrayList firstArg, MainActivity host, List secondArg) {
        this.action = 1;
        this.firstArg = firstArg;
        this.host = host;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        try {
            switch (this.action) {
                case 0: {
                    final Source source = (Source) this.firstArg;
                    final StreamItem streamItem = (StreamItem) this.secondArg;
                    final MainActivity mainActivity = (MainActivity) this.host;
                    final String id = source.sourceId;
                    final String id2 = streamItem.id;
                    // n is the chosen entry. 0 adds the item to the source's favourites or takes it
                    // out, 1 hides it under "hiddenItems", 2 hides its whole group as "list:" plus the
                    // group. Other entries do nothing.
                    switch (n) {
                        case 0: {
                            // Uses break so that the shared refreshList after this switch runs.
                            SourceManager.getStore().toggleFavorite(id, id2);
                            break;
                        }
                        case 1: {
                            SettingsStore settingsStore = SourceManager.getStore();
                            final JSONObject hiddenItems = settingsStore.section("hiddenItems");
                            // Reads the ids already hidden for this source and rebuilds them as an
                            // ordered set, so hiding an item twice adds nothing: [a, b] plus b
                            // stays [a, b].
                            Set hidden = SettingsStore.keysForSource(settingsStore.section("hiddenItems"), id);
                            AbstractCollection updated = new LinkedHashSet(MapsKt.mapCapacity(hidden.size() + 1));
                            updated.addAll(hidden);
                            updated.add(id2);
                            List list = CollectionsKt.toList(updated);
                            // Overwrites this source's entry inside the hiddenItems section object
                            // directly and persists it with save; the list is refreshed after the
                            // outer switch.
                            hiddenItems.put(id, new JSONArray(list));
                            settingsStore.save();
                            mainActivity.showToast("Oculto. Se recupera en Mis fuentes → Carpetas");
                            break;
                        }
                        case 2: {
                            SettingsStore settingsStore = SourceManager.getStore();
                            SettingsStore settingsStore2 = SourceManager.getStore();
                            // Group hiding uses the separate "hidden" section and is stored
                            // through setHidden rather than a direct put.
                            Set hidden = SettingsStore.keysForSource(settingsStore2.section("hidden"), id);
                            // For example, group News gives "list:News"; a null group gives
                            // "list:null" through string concatenation.
                            String element = "list:" + streamItem.group;
                            LinkedHashSet updated = new LinkedHashSet(MapsKt.mapCapacity(hidden.size() + 1));
                            updated.addAll(hidden);
                            updated.add(element);
                            settingsStore.setHidden(id, updated);
                            // Refreshes and returns here, so it skips the shared refresh below.
                            mainActivity.refreshList();
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                    // Reached only from entries 0 and 1.
                    mainActivity.refreshList();
                    return;
                }
                case 1: {
                    List p0 = (List) this.firstArg;
                    // The full item list is stored in SourceManager before the player starts,
                    // while the extras carry only the chosen entry's id and its JSON form.
                    SourceManager.items = p0;
                    Context context = (MainActivity) this.host;
                    Intent intent = new Intent(context, PlayerActivity.class);
                    List list = (List) this.secondArg;
                    // n must be a valid index into secondArg, or get throws
                    // IndexOutOfBoundsException.
                    context.startActivity(intent.putExtra("id", ((StreamItem) list.get(n)).id)
                            .putExtra("episode", ((StreamItem) list.get(n)).toJson().toString()));
                    return;
                }
                default: {
                    final EditText editText = (EditText) this.firstArg;
                    final SourcesActivity sourcesActivity = (SourcesActivity) this.secondArg;
                    final EditText nameField = (EditText) this.host;
                    Editable url = editText.getText();
                    // Empty or whitespace-only text counts as blank; the user gets a toast and
                    // nothing is saved.
                    if (StringsKt.isBlank(url)) {
                        Toast.makeText(sourcesActivity, "Falta la dirección", Toast.LENGTH_LONG).show();
                    } else {
                        SettingsStore settingsStore = SourceManager.getStore();
                        SourceType type = SourceType.M3U;
                        String string = nameField.getText().toString();
                        // A blank name becomes "M3U · " plus the host taken from the URL text. The
                        // URL is stored trimmed as a one-element list, and the two empty strings
                        // are passed as they are.
                        sourcesActivity.saveSource(settingsStore.createSource(type,
                                StringsKt.isBlank(string) ? "M3U · " + SourcesActivity.extractHost(editText.getText().toString()) : string,
                                CollectionsKt.listOf(StringsKt.trim(editText.getText().toString()).toString()),
                                "", ""));
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Written as a throw so the compiler treats it as the end of the method; sneakyThrow
            // itself throws and never returns.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (such as JSONException) without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
