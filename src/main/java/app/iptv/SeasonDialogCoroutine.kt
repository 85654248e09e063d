/*
 * Loads a series' seasons off the main thread, then shows a dialog that lists each season with its
 * episode count. A load error or an empty result shows a toast instead.
 */
package app.iptv

import android.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.zendeto.tv.MainActivity

// ---------- Diálogos ----------

suspend fun MainActivity.seasonDialog(series: StreamItem, provider: Source) {
    val seasons = try {
        // The loader's result is cast to a list of pairs, each holding a season label and that
        // season's episodes.
        withContext(Dispatchers.IO) { SeriesEpisodesLoader(provider, series, null).invokeSuspend(Unit) as List<Pair<String, List<StreamItem>>>
        }
    } catch (e: Exception) {
        showToast("No se pudieron cargar: ${e.message}"); return
    }
    if (seasons.isEmpty()) {
        showToast("El proveedor no da episodios de esta serie"); return
    }
    // The listener receives every episode across all seasons in order, as a separate ArrayList.
    val allEpisodes = seasons.flatMap { it.second }
    AlertDialog.Builder(this)
        .setTitle(series.name)
        .setItems(seasons.map { "Temporada ${it.first}  (${it.second.size} episodios)" }.toTypedArray(),
            TrackDialogListener(seasons, this, series, ArrayList(allEpisodes))).show()
}
