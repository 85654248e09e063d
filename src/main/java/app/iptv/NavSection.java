/*
 * Sidebar sections, each with a display label and an icon; ActionClickListener tests ordinals 6
 * and 7, so SOURCES and SETTINGS must keep those positions.
 */
package app.iptv;

/** Secciones de la barra lateral. */
public enum NavSection {
    LIVE("TV en directo", "📺"), MOVIES("Películas", "🎬"), SERIES("Series", "🎞"), RADIO("Radio", "📻"), FAVORITES("Favoritos", "★"), RECENTS("Recientes", "🕘"), SOURCES("Mis fuentes", "➕"), SETTINGS("Ajustes", "⚙");

    public final String icon;
    public final String label;

    NavSection(String str, String str2) {
        this.label = str;
        this.icon = str2;
    }
}
