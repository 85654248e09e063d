/*
 * The main screen: the sections down the side, the categories of the chosen section, and its items
 * as poster cards (films, series) or numbered rows, with a search field and a sort button. The
 * active source is loaded by PlaylistLoader on start and again whenever it has changed, and what is
 * shown is SourceManager.sources of the section's kind, less what the source hides, in the chosen
 * category, matching the search, in the chosen order.
 */
package org.zendeto.tv

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iptv.ActionClickListener
import app.iptv.ActivityStringFunction
import app.iptv.ChainedComparator
import app.iptv.ChannelComparator
import app.iptv.ChannelMetadata
import app.iptv.ClickHandler
import app.iptv.FocusScaleListener
import app.iptv.ItemAdapter
import app.iptv.MenuClickListener
import app.iptv.NavSection
import app.iptv.PlaylistLoader
import app.iptv.SearchEditorListener
import app.iptv.Source
import app.iptv.SourceManager
import app.iptv.StreamItem
import app.iptv.StreamKind
import app.iptv.TrackDialogListener
import app.iptv.ViewFactory
import app.iptv.seasonDialog
import data.SettingsStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainActivity : Activity() {

    @JvmField var section = NavSection.LIVE
    /**
     * "*" stands for every category: refreshList skips the category test for it and lists it first
     * as «Todas».
     */
    @JvmField var selectedCategory = "*"
    /**
     * An empty query matches every item, since every normalized name contains the empty string.
     */
    @JvmField var searchQuery = ""
    /**
     * Any key that refreshList's sort does not match, "list" included, keeps the source's order.
     */
    @JvmField var sortKey = "list"

    /** Sort orders as (key, label), in the order the sort dialog lists them. */
    @JvmField val sortOptions = listOf(
        Pair("list", "Orden de la lista"), Pair("newest", "Año más reciente"),
        Pair("added", "Añadidos recientemente"), Pair("oldest", "Año más antiguo"),
        Pair("name", "Nombre"), Pair("rating", "Valoración"), Pair("quality", "Calidad"),
    )

    /**
     * Set in onCreate; calling refreshList or updateCounts before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchField: EditText
    lateinit var catList: RecyclerView
    lateinit var content: RecyclerView
    lateinit var status: TextView

    /**
     * Filled in NavSection declaration order in onCreate, so updateCounts relabels the sections in
     * that order.
     */
    private val navLabels = LinkedHashMap<NavSection, TextView>()
    /**
     * Coroutines run on the main thread and are cancelled in onDestroy, which cancels a playlist
     * load still in progress.
     */
    private val scope = MainScope()
    /**
     * Starts null, so the first onResume always takes the load branch, even when no source is set.
     */
    private var loadedSourceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any getStore call, including onResume's.
        SourceManager.initialize(this)
        val root = LinearLayout(this).apply {
            setBackgroundColor(ViewFactory.colorBackground)
            setPadding(dp(24), dp(24), dp(24), dp(24))
        }

        // Secciones a la izquierda
        val nav = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for (s in NavSection.values()) {
            val label = ViewFactory.createLabel(this, "${s.icon}  ${s.label}", 18f, 0, false, 12)
            label.setPadding(dp(16), dp(12), dp(16), dp(12))
            ViewFactory.applyFocusStyle(label)
            label.onFocusChangeListener = FocusScaleListener(0)
            label.setOnClickListener(ActionClickListener(this, s, 0))
            navLabels[s] = label
            nav.addView(label)
        }
        // -1 is MATCH_PARENT: the section column is 230 dp wide and full height.
        root.addView(nav, LinearLayout.LayoutParams(dp(230), -1))

        catList = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@MainActivity) }
        root.addView(catList, LinearLayout.LayoutParams(dp(230), -1).apply { leftMargin = dp(12); rightMargin = dp(12) })

        // Búsqueda, orden y estado encima del contenido
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val bar = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        searchField = EditText(this).apply {
            hint = "Buscar"
            setSingleLine(true)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setTextColor(ViewFactory.colorText)
            setHintTextColor(ViewFactory.colorMuted)
            setOnEditorActionListener(SearchEditorListener(this@MainActivity))
        }
        // Zero width with weight 1: the search field takes whatever width the sort button leaves.
        bar.addView(searchField, LinearLayout.LayoutParams(0, -2, 1f))
        val sort = ViewFactory.createLabel(this, "⇅  Ordenar", 16f, 0, false, 12)
        sort.setPadding(dp(16), dp(10), dp(16), dp(10))
        ViewFactory.applyFocusStyle(sort)
        sort.setOnClickListener(MenuClickListener(0, this))
        bar.addView(sort)
        column.addView(bar)
        status = ViewFactory.createLabel(this, "", 14f, ViewFactory.colorMuted, false, 8)
        status.setPadding(0, dp(6), 0, dp(6))
        column.addView(status)
        content = RecyclerView(this)
        // Zero height with weight 1 lets the list fill the column under the bar and the status
        // line.
        column.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // The column takes the width left after the two 230 dp lists and the category list's 24 dp
        // of margins.
        root.addView(column, LinearLayout.LayoutParams(0, -1, 1f))
        setContentView(root)
    }

    override fun onResume() {
        super.onResume()
        // Back from the sources screen: load again only when the active source has changed.
        val id = SourceManager.getStore().getCurrentSourceId()
        if (id != loadedSourceId) {
            loadedSourceId = id
            // null when no saved source has that id; the screen is then emptied and nothing is
            // loaded.
            val source = SourceManager.getStore().loadSources().firstOrNull { it.sourceId == id }
            SourceManager.currentSource = source
            // Cleared before refreshList, so the previous source's items never show under the new
            // one while it loads.
            SourceManager.sources = emptyList<StreamItem>()
            refreshList()
            if (source != null) {
                status.text = "Cargando «${source.name}»…"
                // The loader is built and called inside a coroutine on the main scope, so
                // onDestroy's cancel reaches it.
                scope.launch { PlaylistLoader(false, source, this@MainActivity)() }
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Rebuilds both lists from SourceManager.sources in stages: it drops what the source hides,
     * keeps the section, counts categories, then filters by category and search and sorts.
     */
    fun refreshList() {
        val store = SourceManager.getStore()
        val sourceId = SourceManager.currentSource?.sourceId ?: ""
        val hidden = SettingsStore.keysForSource(store.section("hidden"), sourceId)
        val hiddenItems = SettingsStore.keysForSource(store.section("hiddenItems"), sourceId)
        val visible = (SourceManager.sources as List<StreamItem>).filter { SourceManager.isVisible(it, hidden, hiddenItems) }
        // Favourites keep the source order. Recents follow the stored recents order, newest first
        // as rememberChannel writes it, and mapNotNull drops ids that are hidden or no longer in
        // the list.
        val inSection = when (section) {
            NavSection.FAVORITES -> SourceManager.favoriteKeys().let { favorites -> visible.filter { it.id in favorites } }
            NavSection.RECENTS -> SettingsStore.keysForSource(store.section("recents"), sourceId)
                .mapNotNull { id -> visible.firstOrNull { it.id == id } }
            else -> visible.filter { it.kind == kindOf(section) }
        }

        val counts = LinkedHashMap<String, Int>()
        // An item counts once in each of its categories, so the counts can add up to more than
        // «Todas». Items A[news], B[news] and C[news, sport] give news 3, sport 1 and Todas (3).
        inSection.forEach { item -> categoriesOf(item).forEach { counts[it] = (counts[it] ?: 0) + 1 } }
        val byName = ActivityStringFunction(this, 0) as (String) -> String
        val label = ActivityStringFunction(this, 1) as (String) -> String
        // "*" always comes first; the rest are sorted by byName and labelled with their counts.
        val categories = listOf(Pair("*", "Todas (${inSection.size})")) +
            counts.keys.sortedBy(byName).map { Pair(it, "${label(it)} (${counts[it]})") }
        catList.adapter = ItemAdapter(this, categories, 0)

        // The query and the names pass through the same normalize, so matching compares like with
        // like; the query is trimmed first.
        val query = ChannelMetadata.normalize(searchQuery.trim())
        val shown = inSection.filter {
            (selectedCategory == "*" || selectedCategory in categoriesOf(it)) && ChannelMetadata.normalize(it.name).contains(query)
        }
        // "added" pairs each item with its position in the filtered list before sorting and
        // unwraps it after, so the comparator can use that position; the other keys sort the items
        // directly.
        val sorted = when (sortKey) {
            "newest" -> shown.sortedWith(ChainedComparator(ChannelComparator(0), 0))
            "added" -> shown.mapIndexed { i, item -> IndexedValue(i, item) }
                .sortedWith(ChainedComparator(ChannelComparator(1), 1)).map { it.value }
            "oldest" -> shown.sortedWith(ChannelComparator(2))
            "name" -> shown.sortedWith(ChannelComparator(3))
            "rating" -> shown.sortedWith(ChannelComparator(4))
            "quality" -> shown.sortedWith(ChannelComparator(5))
            else -> shown
        }
        // Films and series are shown as a five-column grid with adapter mode 1; every other
        // section is shown as rows with mode 2.
        val posters = section == NavSection.MOVIES || section == NavSection.SERIES
        content.layoutManager = if (posters) GridLayoutManager(this, 5) else LinearLayoutManager(this)
        content.adapter = ItemAdapter(this, sorted, if (posters) 1 else 2)
    }

    /** Audio language, subtitles, everything visible again, about. */
    fun showSettings() {
        val store = SourceManager.getStore()
        val audio = listOf(Pair("es", "Español"), Pair("orig", "Idioma original"), Pair("en", "Inglés"))
        val subs = listOf(Pair("off", "Sin subtítulos"), Pair("es", "En español"), Pair("on", "Los que traiga la emisión"))
        // Stored values default to "es" and "off"; a stored code that is not in the lists is shown
        // as it is.
        val audioLang = store.settings().optString("audioLang", "es")
        val subsMode = store.settings().optString("subsMode", "off")
        val options = arrayOf(
            "Idioma del audio: " + (audio.firstOrNull { it.first == audioLang }?.second ?: audioLang),
            "Subtítulos: " + (subs.firstOrNull { it.first == subsMode }?.second ?: subsMode),
            "Mostrar todo lo oculto", "Acerca de",
        )
        // TrackDialogListener gets the clicked row's index, so reordering the options changes
        // which setting each row opens.
        AlertDialog.Builder(this).setTitle("Ajustes")
            .setItems(options, TrackDialogListener(this, audio, subs, store)).show()
    }

    /** Favourite, hide the item, hide its group. */
    fun showChannelMenu(item: StreamItem) {
        // No menu is shown without an active source, since the favourite and hidden lists are kept
        // per source.
        val source = SourceManager.currentSource ?: return
        val favorite = item.id in SourceManager.favoriteKeys()
        val options = arrayOf(
            if (favorite) "★  Quitar de favoritos" else "☆  Añadir a favoritos",
            "Ocultar este canal", "Ocultar el grupo «${item.group}»",
        )
        // ClickHandler receives the chosen index, so the three options must stay in this order.
        AlertDialog.Builder(this).setTitle(item.name).setItems(options, ClickHandler(source, item, this, 0)).show()
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    private fun dp(value: Int) = ViewFactory.dpToPx(this, value)

    companion object {
        /** Read by the listeners before they touch the activity; nothing depends on their values. */
        @JvmField val classInit = 0
        @JvmField val NONE = 0

        /** LIVE, MOVIES, SERIES and RADIO are declared in StreamKind's order. */
        private fun kindOf(section: NavSection) = StreamKind.values()[section.ordinal]

        /** An item's categories, else its genres, else its group. */
        private fun categoriesOf(item: StreamItem): List<String> =
            (item.categories as List<String>).ifEmpty { (item.genres as List<String>).ifEmpty { listOf(item.group) } }

        /** A category key as shown: its Spanish name when ViewFactory knows it. */
        @JvmStatic
        fun displayName(key: String): String = ViewFactory.categoryNames[key] as String? ?: key

        /** Opens a series' seasons, or plays the item with the shown list around it. */
        @JvmStatic
        fun openItem(activity: MainActivity, item: StreamItem, items: List<*>) {
            // A series entry opens its seasons only while a source is active; with none, it falls
            // through and is played like any other item.
            val source = SourceManager.currentSource
            if (item.seriesId != null && source != null) {
                activity.scope.launch { activity.seasonDialog(item, source) }
                return
            }
            // The shown list is stored before the player starts; the item goes along as toJson
            // text, the form that ChannelJsonParser.parse reads back.
            SourceManager.items = items as List<StreamItem>
            activity.startActivity(
                Intent(activity, PlayerActivity::class.java)
                    .putExtra("id", item.id).putExtra("episode", item.toJson().toString())
            )
        }

        /** The count of each section beside its name, and the source in the status line. */
        @JvmStatic
        fun updateCounts(activity: MainActivity, source: Source) {
            // Counts use the whole of SourceManager.sources with nothing hidden removed, so a
            // section's count can exceed the «Todas» total that refreshList shows for it.
            val items = SourceManager.sources as List<StreamItem>
            val favorites = SourceManager.favoriteKeys()
            val recents = SettingsStore.keysForSource(SourceManager.getStore().section("recents"), source.sourceId)
            for ((section, label) in activity.navLabels) {
                val count = when (section) {
                    NavSection.FAVORITES -> items.count { it.id in favorites }
                    // A recent id counts only if its item is still in the list.
                    NavSection.RECENTS -> items.count { it.id in recents }
                    // null leaves these two labels without a count.
                    NavSection.SOURCES, NavSection.SETTINGS -> null
                    else -> items.count { it.kind == kindOf(section) }
                }
                // For example, a section with 12 items reads its icon, two spaces, its label, then
                // "  (12)".
                label.text = "${section.icon}  ${section.label}" + (count?.let { "  ($it)" } ?: "")
            }
            activity.status.text = "${source.name} · ${items.size} elementos"
        }
    }
}
