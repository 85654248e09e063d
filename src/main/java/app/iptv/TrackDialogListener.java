/*
 * Handles two dialogs chosen by constructor: the first constructor (mode 0) serves MainActivity's
 * settings menu, the second (mode 1) the season list of a series. The fields change meaning with
 * mode: in mode 0 audioTracks and subtitleTracks hold (key, label) pairs and state is a
 * SettingsStore; in mode 1 audioTracks holds (season, episodes) pairs, state is the series
 * StreamItem and subtitleTracks is an ArrayList handed to ClickHandler. The audio and subtitle
 * picks open a second list dialog whose TrackChoiceListener stores the choice.
 */
package app.iptv;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import data.SettingsStore;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import org.zendeto.tv.MainActivity;

/**
 * Menú de ajustes (audio, subtítulos, mostrar todo, acerca de) y elección
 * de la temporada de una serie.
 */
public final class TrackDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final List audioTracks;
    public final int mode;
    public final Object state;
    public final List subtitleTracks;

    public TrackDialogListener(MainActivity activity, List list, List list2, SettingsStore settingsStore) {
        this.mode = 0;
        this.activity = activity;
        this.audioTracks = list;
        this.subtitleTracks = list2;
        this.state = settingsStore;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        List list = this.subtitleTracks;
        Object obj = this.state;
        MainActivity mainActivity = this.activity;
        List list2 = this.audioTracks;
        switch (this.mode) {
            case 0:
                int i2 = MainActivity.classInit;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(list2, "$audio");
                Intrinsics.checkNotNullParameter(list, "$subs");
                SettingsStore settingsStore = (SettingsStore) obj;
                Intrinsics.checkNotNullParameter(settingsStore, "$st");
                AlertDialog.Builder builder;
                // Menu positions: 0 audio language, 1 subtitle mode, 2 unhide everything for the
                // current source, 3 about box; any other position does nothing.
                if (i == 0) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mainActivity);
                    // Only each pair's second value is shown; TrackChoiceListener mode 0 reads the
                    // pair at the same position and stores its first value.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                    Iterator it = list2.iterator();
                    while (it.hasNext()) {
                        arrayList.add((String) ((Pair) it.next()).getSecond());
                    }
                    builder = builder1.setItems((CharSequence[]) arrayList.toArray(new String[0]),
                            new TrackChoiceListener(settingsStore, list2, mainActivity, 0));
                } else if (i == 1) {
                    // Same as the audio branch, but over the subtitle pairs and with
                    // TrackChoiceListener mode 1.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mainActivity);
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add((String) ((Pair) it2.next()).getSecond());
                    }
                    builder = builder1.setItems((CharSequence[]) arrayList2.toArray(new String[0]),
                            new TrackChoiceListener(settingsStore, list, mainActivity, 1));
                } else if (i == 2) {
                    // With no current source there is nothing to unhide, and the click is ignored
                    // without a toast.
                    Source source = SourceManager.currentSource;
                    if (source != null) {
                        Set filter = SetsKt.emptySet();
                        String str = source.sourceId;
                        // The source's hidden set is replaced by an empty one and its key is
                        // removed from the hiddenItems section, then a single save covers both
                        // before the list is rebuilt.
                        settingsStore.setHidden(str, filter);
                        settingsStore.section("hiddenItems").remove(str);
                        settingsStore.save();
                        mainActivity.refreshList();
                        mainActivity.showToast("Todo visible otra vez");
                        return;
                    }
                    return;
                } else if (i != 3) {
                    return;
                } else {
                    new AlertDialog.Builder(mainActivity).setTitle("TV Demo 0.1.0")
                            .setMessage(
                                    "Reproductor IPTV gratuito, sin publicidad. No incluye canales propios: tú añades tus fuentes legítimas.\n\nMotor de vídeo: Media3/ExoPlayer.")
                            .setPositiveButton("OK", (DialogInterface.OnClickListener) null).show();
                    return;
                }
                // Reached only from positions 0 and 1; every other branch returns before it.
                builder.show();
                return;
            default:
                // Position i picks the season pair: its second value is the episode list and its
                // first value the season label used in the title.
                List episodes = (List) ((Pair) list2.get(i)).getSecond();
                AlertDialog.Builder title = new AlertDialog.Builder(mainActivity)
                        .setTitle(((StreamItem) obj).name + " · Temporada " + ((Pair) list2.get(i)).getFirst());
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(episodes, 10));
                Iterator it3 = episodes.iterator();
                while (it3.hasNext()) {
                    arrayList3.add(((StreamItem) it3.next()).name);
                }
                // Episodes are listed by name in list order; the cast to ArrayList holds because
                // mode 1 is only set by the constructor that takes an ArrayList.
                title.setItems((CharSequence[]) arrayList3.toArray(new String[0]),
                        new ClickHandler(
                                (ArrayList) list,
                                mainActivity,
                                episodes)).show();
                return;
        }
    }

    /**
     * Sets mode 1; list must hold pairs whose second value is a List of StreamItem, or the season
     * branch fails on its casts.
     */
    public TrackDialogListener(List list, MainActivity mainActivity, StreamItem streamItem, ArrayList arrayList) {
        this.mode = 1;
        this.audioTracks = list;
        this.activity = mainActivity;
        this.state = streamItem;
        this.subtitleTracks = arrayList;
    }
}
