/*
 * Builds a TV screen that lists the saved IPTV sources and offers remote-driven dialogs and a
 * phone-browser form to add more. onCreate initializes SourceManager, lays out the views, shows
 * the box's local IPv4 address with WEB_PORT, fills the list through refreshList and starts a
 * background thread. addSourcesFromForm turns posted form fields into Xtream, M3U or stream
 * sources in the store, makes one current and posts a follow-up to the UI thread. addSourcePage
 * renders the HTML the browser sees. Any ServerSocket held in webServer is closed in onDestroy.
 */
package org.zendeto.tv;

import app.data.AddSourcesTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.iptv.ActionClickListener;
import app.iptv.ItemLongClickListener;
import app.iptv.MenuClickListener;
import app.iptv.Source;
import app.iptv.SourceActionListener;
import app.iptv.SourceKeyListener;
import app.iptv.SourceManager;
import app.iptv.SourceType;
import app.iptv.SourcesDialogTask;
import app.iptv.StreamFilter;
import app.iptv.ViewFactory;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

// Pantalla para que el usuario VEA y GESTIONE sus fuentes de IPTV.
// Ofrece dos formas de añadir:
//   1) Introducción guiada con mando.
//   2) Asistente web servido por la PROPIA caja: el móvil/PC sólo necesita
//      un navegador en la misma wifi y pegar ahí el mensaje del proveedor.
public final class SourcesActivity extends Activity
{
    public static final int STABILITY = 0;
    /**
     * Holds one row per saved source; refreshList empties and refills it, so it must be assigned
     * in onCreate before refreshList first runs.
     */
    public LinearLayout listContainer;
    /**
     * Read in onDestroy, which closes it when it is non-null.
     */
    public ServerSocket webServer;
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whatever
     * thread posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle previous)
    {
        super.onCreate(previous);
        // Must run before refreshList, which reads SourceManager.getStore().
        SourceManager.initialize(this);

        ScrollView scroller = new ScrollView(this);
        scroller.setBackgroundColor(ViewFactory.colorBackground);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(ViewFactory.dpToPx(this, 48), ViewFactory.dpToPx(this, 30),
                ViewFactory.dpToPx(this, 48), ViewFactory.dpToPx(this, 30));
        scroller.addView(content);

        content.addView(ViewFactory.createLabel(this, "Mis fuentes", 28, 0, true, 4));

        // Primera IPv4 de red local de una interfaz activa que no sea loopback
        String address = null;
        // Any failure while enumerating interfaces is swallowed and leaves address null, so the
        // help text falls back to asking the user to connect to the network.
        try {
            ArrayList<NetworkInterface> activeInterfaces = new ArrayList<>();
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback()) {
                    activeInterfaces.add(ni);
                }
            }
            ArrayList<InetAddress> addresses = new ArrayList<>();
            for (NetworkInterface ni : activeInterfaces) {
                addresses.addAll(Collections.list(ni.getInetAddresses()));
            }
            for (InetAddress candidate : addresses) {
                // Only private-range IPv4 addresses qualify; IPv6 and public addresses are
                // skipped, and the first match in interface order wins.
                if (candidate instanceof Inet4Address && candidate.isSiteLocalAddress()) {
                    address = candidate.getHostAddress();
                    break;
                }
            }
        } catch (Exception e) {
        }
        // The help text embeds address and WEB_PORT so the user can type the form's URL into a
        // browser on the same network.
        TextView help = ViewFactory.createLabel(this,
                address != null
                        ? "\uD83D\uDCF1  Desde el móvil o el PC (misma wifi) entra en   http://" + address + ":" + WEB_PORT
                            + "   y pega allí tu acceso Xtream, tu lista M3U o el mensaje completo de tu proveedor."
                        : "Conecta el aparato a la red para poder añadir fuentes desde el móvil o el PC.",
                18, ViewFactory.colorAccent, false, 8);
        help.setPadding(0, ViewFactory.dpToPx(this, 14), 0, ViewFactory.dpToPx(this, 18));
        help.setMaxLines(4);
        content.addView(help);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Each button wraps a SourcesDialogTask bound to this activity with a different integer, 0
        // for the Xtream label and 1 for the M3U label.
        buttons.addView(createButton("\uD83D\uDD11  Añadir cuenta Xtream con el mando", new SourcesDialogTask(this, 0)));
        buttons.addView(createButton("\uD83D\uDCC4  Añadir lista M3U con el mando", new SourcesDialogTask(this, 1)));
        content.addView(buttons);

        TextView listTitle = ViewFactory.createLabel(this,
                "Fuentes guardadas (OK para usarla, MENÚ o mantener OK para más opciones)", 15, ViewFactory.colorMuted, false, 8);
        listTitle.setPadding(0, ViewFactory.dpToPx(this, 24), 0, ViewFactory.dpToPx(this, 8));
        content.addView(listTitle);

        listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(listContainer);

        setContentView(scroller);
        // Runs once the container is attached, which also gives focus to the first row.
        refreshList();
        // Runs SourcesDialogTask with argument 2 on a new thread that starts at once, is not a
        // daemon and keeps the default name and priority.
        ThreadsKt.thread(true, false, null, null, -1, new SourcesDialogTask(this, 2));
    }

    // ------------------------------------------------------------------
    // Lista de fuentes guardadas
    // ------------------------------------------------------------------

    public final void refreshList()
    {
        // Clears all rows first, so repeated calls such as the one from saveSource do not
        // duplicate entries.
        listContainer.removeAllViews();
        String activeId = SourceManager.getStore().getCurrentSourceId();

        for (Source source : SourceManager.getStore().loadSources()) {
            // With no current id set, activeId is null, and only a source whose id is also null
            // would be marked.
            boolean active = java.util.Objects.equals(source.sourceId, activeId);
            String typeName;
            // Labels follow the declaration order of SourceType, so reordering its constants
            // changes which label each type shows; an ordinal above 3 throws.
            switch (source.type.ordinal()) {
                case 0: typeName = "Lista M3U"; break;
                case 1: typeName = "Xtream"; break;
                case 2: typeName = "Enlaces"; break;
                case 3: typeName = "Canales públicos"; break;
                default: throw new NoWhenBranchMatchedException();
            }
            // The active source gets an arrow prefix, and the others get spaces so their names
            // stay roughly aligned.
            String marker = active ? "\u25B6  " : "     ";

            TextView row = ViewFactory.createLabel(this,
                    marker + source.name + "   \u00B7   " + typeName, 18, 0, false, 12);
            row.setPadding(ViewFactory.dpToPx(this, 16), ViewFactory.dpToPx(this, 12),
                    ViewFactory.dpToPx(this, 16), ViewFactory.dpToPx(this, 12));
            ViewFactory.applyFocusStyle(row);

            // The click, long-click and key listeners each carry this row's source.
            row.setOnClickListener(new ActionClickListener(source, this, 2));
            row.setOnLongClickListener(new ItemLongClickListener(this, source, 2));
            row.setOnKeyListener(new SourceKeyListener(this, source));
            listContainer.addView(row);
        }
        // getChildAt returns null when the store has no sources, so focus is requested only if at
        // least one row exists.
        View first = listContainer.getChildAt(0);
        if (first != null) first.requestFocus();
    }

    public final void saveSource(final Source source)
    {
        // Makes the given source current before refreshing, so the arrow marker moves to its row.
        SourceManager.getStore().setCurrentSourceId(source.sourceId);
        Toast.makeText(this, "\u00AB" + source.name + "\u00BB guardada", Toast.LENGTH_LONG).show();
        refreshList();
    }

    public final void showSourceOptions(final Source source)
    {
        // Item indices follow the array order, 0 for use and 1 for delete, and are handed to
        // SourceActionListener.
        new AlertDialog.Builder(this)
                .setTitle(source.name)
                .setItems(new String[]{"Usar esta fuente", "Eliminar"}, new SourceActionListener(source, this, 0))
                .show();
    }

    public static EditText createInputField(SourcesActivity activity, String hint)
    {
        // Builds a single-line field with an 18 sp text size and the given hint.
        EditText field = new EditText(activity);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setTextSize(18);
        return field;
    }

    // ------------------------------------------------------------------
    // Asistente web ("modo fácil" desde el teléfono)
    // ------------------------------------------------------------------

    private static final int WEB_PORT = 8360;

    /**
     * The field names texto, servidor, usuario, clave and nombre must match the keys read in
     * addSourcesFromForm; with no action attribute, the form posts back to the page's own URL.
     */
    private static final String PAGE_TAIL = "<form method=\"post\"><label>Pega aquí el mensaje completo de tu proveedor, o una dirección de lista M3U</label><textarea name=\"texto\" rows=\"7\" placeholder=\"URL: http://servidor.com:8080&#10;Username: ...&#10;Password: ...\"></textarea>\n"
            + "<small>O rellena los datos sueltos de una cuenta Xtream:</small><label>Servidor</label><input name=\"servidor\" placeholder=\"http://servidor.com:8080\"><label>Usuario</label><input name=\"usuario\" autocomplete=\"off\">\n"
            + "<label>Contraseña</label><input name=\"clave\" type=\"password\" autocomplete=\"off\"><label>Nombre para reconocerlo (opcional)</label><input name=\"nombre\">\n"
            + "<button>Enviar a la tele</button></form><p><small>Esta página la sirve tu propio aparato dentro de tu wifi; los datos no salen de tu casa.</small></p></body></html>";

    /**
     * Concatenates the fixed head and styles, an optional note box and PAGE_TAIL; the note box
     * appears only when note is non-empty, and each '<' in it is written as &lt;.
     */
    public static String addSourcePage(String note)
    {
        return "<!doctype html><html lang=\"es\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n"
                + "<title>TELECASA \u00b7 Añadir acceso</title><style>body{font-family:system-ui,sans-serif;background:#0b0d12;color:#f2f4f8;margin:0;padding:18px;max-width:640px}\n"
                + "h1{font-size:22px}label{display:block;margin:12px 0 4px;color:#8b93a7;font-size:14px}input,textarea{width:100%;box-sizing:border-box;background:#12151d;color:#f2f4f8;border:1px solid #262c3a;border-radius:10px;padding:12px;font-size:16px}\n"
                + "button{margin-top:16px;width:100%;padding:14px;border:0;border-radius:12px;background:#2f7bff;color:#fff;font-size:17px;font-weight:600}.n{background:#12151d;border:1px solid #2f7bff;padding:12px;border-radius:10px;margin:12px 0}\n"
                + "small{color:#8b93a7}</style></head><body><h1>\uD83D\uDCFA TELECASA \u00b7 Añadir acceso a la tele</h1>\n"
                + (note.length() > 0 ? "<div class=\"n\">" + StringsKt.replace(note, "<", "&lt;", false) + "</div>" : "")
                + "\n" + PAGE_TAIL;
    }

    public final String addSourcesFromForm(java.util.LinkedHashMap<String, String> form)
    {
        // A missing texto field counts as empty text.
        String text = form.get("texto");
        if (text == null) text = "";

        // URLs del texto pegado
        java.util.List<String> urls = new java.util.ArrayList<>();
        // Finds every http or https run up to whitespace, a quote or an angle bracket, maps each
        // match through StreamFilter.TRIM_PUNCT, and drops duplicates while keeping first-seen
        // order.
        Iterator<?> found = SequencesKt.distinct(SequencesKt.map(new Regex("https?://[^\\s\"'<>]+").findAll(text, 0), StreamFilter.TRIM_PUNCT)).iterator();
        while (found.hasNext()) urls.add((String) found.next());

        String username = form.get("usuario");
        if (username == null) username = "";
        if (StringsKt.isBlank(username)) username = null;
        // A blank usuario field falls back to scanning the pasted text case-insensitively at the
        // start of any line; for example, a line 'Username: u1' yields u1.
        if (username == null) {
            java.util.regex.Pattern userPattern = java.util.regex.Pattern.compile("(?im)^\\s*(?:user\\s*name|username|user|usuario)\\s*[:=]\\s*(\\S+)");
            MatchResult userMatch = new Regex(userPattern).find(text, 0);
            username = userMatch != null ? userMatch.getGroupValues().get(1) : null;
        }
        String password = form.get("clave");
        if (password == null) password = "";
        // Unlike the username, the clave field is only checked for emptiness, so a value made of
        // spaces is kept as the password.
        if (password.length() == 0) password = null;
        if (password == null) {
            java.util.regex.Pattern passPattern = java.util.regex.Pattern.compile("(?im)^\\s*(?:password|pass|contrase\u00f1a|clave)\\s*[:=]\\s*(\\S+)");
            MatchResult passMatch = new Regex(passPattern).find(text, 0);
            // Group 1 is the first run of non-space characters after the ':' or '='.
            password = passMatch != null ? passMatch.getGroupValues().get(1) : null;
        }
        String server = form.get("servidor");
        if (server == null) server = "";
        if (StringsKt.isBlank(server)) server = null;

        java.util.ArrayList<String> added = new java.util.ArrayList<>();

        // --- cuenta Xtream: servidor + usuario + clave ---
        java.util.List<String> serverList = server != null ? CollectionsKt.listOf(server) : CollectionsKt.emptyList();
        // Server candidates are the form's servidor value first, then pasted URLs that are only a
        // scheme and host with an optional port and trailing slash, or that end in player_api.php.
        java.util.ArrayList<String> serverUrls = new java.util.ArrayList<>();
        for (Object obj : urls) {
            String stripped = (String) obj;
            java.util.regex.Pattern bareServerPattern = java.util.regex.Pattern.compile("^https?://[^/]+/?$");
            if (bareServerPattern.matcher(stripped).matches() || stripped.endsWith("player_api.php")) {
                serverUrls.add(stripped);
            }
        }
        // Joining through a LinkedHashSet removes duplicates, such as the same server both typed
        // and pasted, while keeping the form value first.
        java.util.List<String> fullServerList = CollectionsKt.toList(new java.util.LinkedHashSet(CollectionsKt.plus(serverList, serverUrls)));
        // All three parts are required. A found server without credentials creates nothing here,
        // and because the M3U and stream branches need an empty server list, such input ends with
        // the not-found message.
        if (!fullServerList.isEmpty() && username != null && password != null) {
            String name = form.get("nombre");
            if (name == null) name = "";
            // When nombre is blank, the default name uses the host of the first server candidate,
            // taken from extractHost.
            Source source = SourceManager.getStore().createSource(SourceType.XTREAM,
                    StringsKt.isBlank(name) ? "Xtream \u00b7 " + extractHost((String) CollectionsKt.first(fullServerList)) : name,
                    fullServerList, username, password);
            added.add(source.name);
        }

        // --- listas M3U ---
        java.util.ArrayList<String> m3uUrls = new java.util.ArrayList<>();
        for (Object obj : urls) {
            String entry = (String) obj;
            // The match is case-insensitive, so any pasted URL containing .m3u or get.php counts
            // as a list.
            if (StringsKt.contains(entry, ".m3u", true) || StringsKt.contains(entry, "get.php", true)) {
                m3uUrls.add(entry);
            }
        }
        // Lists are created only when there is no server candidate, so an Xtream account and an
        // M3U list are never both added from one submission.
        if (fullServerList.isEmpty() && !m3uUrls.isEmpty()) {
            String name = form.get("nombre");
            if (name == null) name = "";
            Source source = SourceManager.getStore().createSource(SourceType.M3U,
                    StringsKt.isBlank(name) ? "M3U \u00b7 " + extractHost((String) CollectionsKt.first(m3uUrls)) : name,
                    m3uUrls, "", "");
            added.add(source.name);
        }

        // --- el resto: enlaces sueltos que pudieran ser streams directos ---
        java.util.ArrayList<String> streamUrls = new java.util.ArrayList<>();
        for (Object obj : urls) {
            String entryx = (String) obj;
            // Leftovers are the pasted URLs that are neither lists nor server candidates.
            if (!(m3uUrls.contains(entryx) || fullServerList.contains(entryx))) {
                streamUrls.add(entryx);
            }
        }
        // Stream links are saved only when neither a server nor a list was found; the default name
        // is the first link's host, with no type prefix.
        if (fullServerList.isEmpty() && m3uUrls.isEmpty() && !streamUrls.isEmpty()) {
            String name = form.get("nombre");
            if (name == null) name = "";
            if (StringsKt.isBlank(name)) name = extractHost((String) CollectionsKt.first(streamUrls));
            Source source = SourceManager.getStore().createSource(SourceType.STREAM, name, streamUrls, "", "");
            added.add(source.name);
        }

        if (added.isEmpty()) {
            return "No he encontrado ningún acceso. Revisa que haya un servidor con usuario y contraseña, o una dirección de lista.";
        }

        // The last entry in the stored list becomes current, so the new source is selected only if
        // the store keeps it at the end.
        java.util.List<Source> sources = SourceManager.getStore().loadSources();
        Source lastSource = sources.isEmpty() ? null : sources.get(sources.size() - 1);
        if (lastSource != null) {
            SourceManager.getStore().setCurrentSourceId(lastSource.sourceId);
        }
        // Posts AddSourcesTask with the added names through mainHandler, so its work runs on the
        // UI thread.
        mainHandler.post(new AddSourcesTask(this, added, 7));
        // A limit of -1 joins every name without truncation; for example, two names A and B appear
        // as 'A, B' inside the reply shown in the browser.
        return "✅ Añadido: " + CollectionsKt.joinToString(added, ", ", "", "", -1, "...", null) + ". Ya aparece en la tele.";
    }

    // Nombre visible por defecto: el host de la URL o, si no se puede leer, sus 30 primeros caracteres.
    public static String extractHost(String text)
    {
        try {
            // The text is trimmed before parsing, but on a malformed URL the untrimmed text is cut
            // instead; for example, a 40-character string without a scheme returns its first 30
            // characters.
            URL parsed = new URL(StringsKt.trim(text).toString());
            return parsed.getHost();
        } catch (Exception e) {
            return StringsKt.take(text, 30);
        }
    }

    /**
     * Wraps a label as a rounded, focus-styled button whose click goes through MenuClickListener
     * to destination; the right margin spaces buttons that sit side by side.
     */
    public final TextView createButton(String label, Function0 destination)
    {
        TextView button = ViewFactory.createLabel(this, label, 17, 0, false, 12);
        button.setPadding(ViewFactory.dpToPx(this, 18), ViewFactory.dpToPx(this, 14),
                ViewFactory.dpToPx(this, 18), ViewFactory.dpToPx(this, 14));
        button.setBackground(ViewFactory.createRoundedBackground(14, ViewFactory.colorCard));
        ViewFactory.applyFocusStyle(button);
        button.setOnClickListener(new MenuClickListener(1, destination));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ViewFactory.dpToPx(this, 14);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public final void onDestroy()
    {
        try {
            // Copies the field to a local before the null check and the close.
            ServerSocket server = webServer;
            if (server != null) server.close();
        } catch (IOException e) {
            // An IOException from close is rethrown unchecked, so onDestroy stops before
            // super.onDestroy runs.
            throw rethrowUnchecked(e);
        }
        super.onDestroy();
    }

    // Deja pasar la excepción tal cual, sin envolverla ni declararla.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to the type parameter is erased, so the checked exception is thrown as it is;
        // the RuntimeException return type only lets callers write throw, because this method
        // never returns normally.
        throw (T) thrown;
    }
}
