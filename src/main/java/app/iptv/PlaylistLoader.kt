/*
 * Fills SourceManager.sources for one playlist in up to two stages: a cache read, skipped when
 * skipLoad is true, whose items are shown at once, then a full load that replaces them. Both reads
 * run on Dispatchers.IO, and the list and count updates happen after withContext returns.
 */
package app.iptv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.zendeto.tv.MainActivity

class PlaylistLoader(
    private val skipLoad: Boolean,
    private val playlist: Source,
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        var cached: Pair<List<StreamItem>, Boolean>? = null
        if (!skipLoad) {
            val loadResult = withContext(Dispatchers.IO) { CacheReader(playlist, null).invokeSuspend(Unit) as Pair<List<StreamItem>, Boolean>? }
            if (loadResult != null) {
                val (items, stale) = loadResult
                SourceManager.sources = items
                activity.refreshList()
                MainActivity.updateCounts(activity, playlist)
                // A cache result whose stale flag is false ends the call here, with no full load.
                if (!stale) return
                cached = loadResult
            }
        }
        try {
            val result = withContext(Dispatchers.IO) { SourceLoader(playlist, null).invokeSuspend(Unit) as Pair<List<StreamItem>, List<String>> }
            val (items, warnings) = result
            SourceManager.sources = items
            activity.refreshList()
            MainActivity.updateCounts(activity, playlist)
            // Only the first warning is shown.
            if (warnings.isNotEmpty()) activity.showToast(warnings.first())
        } catch (error: Exception) {
            // The status text is replaced only when no cached list was shown, so cached items stay
            // on screen; the toast appears either way.
            if (cached == null) activity.status.text = "No se pudo cargar: ${error.message}"
            activity.showToast("No se pudo cargar «${playlist.name}»: ${error.message}")
        }
    }
}
