package app.iptv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds stream items from markdown channel tables. "##" and "###" headings set the group and
 * category of the rows that follow them.
 */
public abstract class MarkdownChannelParser {
    /**
     * Keys are lowercase second-level headings, matched after toLowerCase(Locale.ROOT). A heading
     * not listed here gets category "other".
     */
    public static final Map categoryTranslations = G0.x_2.U(new F0.c_2("nacionales", "general"), new F0.c_2("informativos", "news"), new F0.c_2("deportivos", "sports"), new F0.c_2("deportivas", "sports"), new F0.c_2("deportivos int.", "sports"), new F0.c_2("infantiles", "kids"), new F0.c_2("eventuales", "events"), new F0.c_2("streaming", "entertainment"), new F0.c_2("autonómicos", "regional"), new F0.c_2("autonómicas", "regional"), new F0.c_2("musicales", "music"), new F0.c_2("religiosos", "religious"), new F0.c_2("religiosas", "religious"), new F0.c_2("culturales", "culture"), new F0.c_2("locales", "regional"));

    /**
     * A row becomes one item when it has at least five cells and at least one usable link in its
     * second cell. Empty input gives an empty list. The first row wins for each key.
     */
    public static ArrayList parseMarkdown(String markdown, StreamKind kind) {
        ArrayList items = new ArrayList();
        HashSet seen = new HashSet();
        // Group 2 captures the http(s) URL of a markdown link. The URL stops at ')' or at
        // whitespace.
        W0.j_2 linkRe = new W0.j_2("\\[([^\\]]+)]\\((https?://[^)\\s]+)\\)");
        V0.f_2 lines = W0.n_2.d0(markdown);
        String lastH2 = "";
        String lastH3 = "";
        Iterator iterator = ((V0.g_2) lines.b).iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            String raw = (String) ((Q0.l_2) lines.c).b(element);
            String line = W0.n_2.m0(raw).toString();
            if (W0.v_2.W(line, "### ", false)) {
                String substring = line.substring(4);
                lastH3 = W0.n_2.m0(substring).toString();
            } else if (W0.v_2.W(line, "## ", false)) {
                String substring2 = line.substring(3);
                lastH2 = W0.n_2.m0(substring2).toString();
                // A new section clears the subsection, so a "###" heading never carries over into
                // the next "##" section.
                lastH3 = "";
            } else if (W0.v_2.W(line, "|", false)) {
                // Skip the separator row of a markdown table
                Pattern separatorRe = Pattern.compile("^\\|\\s*-.*");
                if (!separatorRe.matcher(line).matches()) {
                    // Cells are the pipe-separated parts of the row, each trimmed.
                    Iterable rawCells = W0.n_2.i0(W0.n_2.g0(W0.n_2.f0(line, "|"), "|"), new char[]{'|'});
                    ArrayList cells = new ArrayList(G0.k_2.V(rawCells));
                    for (String cell : (Iterable<String>) rawCells) {
                        cells.add(W0.n_2.m0(cell).toString());
                    }
                    // Cells 0 to 4 are read below, so shorter rows are skipped. Cell 5 is
                    // optional.
                    if (cells.size() >= 5) {
                        CharSequence firstCell = (CharSequence) cells.get(0);
                        // Skip the header row
                        Pattern headerRe = Pattern.compile("(?i)canal|emisoras?");
                        // matches() must cover the whole cell, so only a cell that is exactly
                        // "canal", "emisora" or "emisoras" (any case) counts as a header.
                        if (!headerRe.matcher(firstCell).matches()) {
                            V0.f_2 pairs = new V0.f_2(W0.j_2.b(linkRe, (CharSequence) cells.get(1)), StreamFilter.GROUP_PAIR, 2);
                            V0.d_2 filtered = new V0.d_2(pairs, true, StreamFilter.IS_PLAIN_TITLE);
                            ChannelComparator channelComparator = new ChannelComparator(6);
                            List links = V0.i_2.U(new V0.f_2(filtered, channelComparator, 1));
                            // Rows with no link that passes the filter produce no item.
                            if (!links.isEmpty()) {
                                // Both headings are part of the key, so the same name under
                                // different sections gives separate items.
                                String key = "tdt:" + kind + ":" + lastH2 + ":" + lastH3 + ":" + cells.get(0);
                                if (seen.add(key)) {
                                    String lowerCase = lastH2.toLowerCase(Locale.ROOT);
                                    // A second-level heading starting with "int." marks
                                    // international channels. These get no language and no
                                    // translated category.
                                    boolean international = W0.v_2.W(lowerCase, "int.", false);
                                    String name = (String) cells.get(0);
                                    String url = (String) ((F0.c_2) links.get(0)).j;
                                    // With a subsection the group reads "A · B". Otherwise it is
                                    // just "A".
                                    String group = lastH3.length() <= 0 ? lastH2 : lastH2 + " · " + lastH3;
                                    String language = international ? null : "es";
                                    String subgroup = lastH3.length() == 0 ? null : lastH3;
                                    String category;
                                    if (international) {
                                        // International sections whose heading contains "deport"
                                        // are sports. Every other international section is
                                        // general.
                                        category = W0.n_2.X(lowerCase, "deport", false) ? "sports" : "general";
                                    } else {
                                        category = (String) categoryTranslations.get(lowerCase);
                                        if (category == null) {
                                            category = "other";
                                        }
                                    }
                                    List categories = android.support.v4.media.session.b_2.E(category);
                                    String extra = (String) cells.get(4);
                                    // An empty fifth cell or "-" means no value.
                                    if (extra.length() <= 0 || extra.equals("-")) {
                                        extra = null;
                                    }
                                    // The logo is the first parenthesized http(s) URL in the
                                    // fourth cell. It is null when there is none.
                                    Pattern logoRe = Pattern.compile("\\((https?://[^)\\s]+)\\)");
                                    CharSequence logoCell = (CharSequence) cells.get(3);
                                    Matcher matcher = logoRe.matcher(logoCell);
                                    W0.g_2 match = W0.k_2.a(matcher, 0, logoCell);
                                    String logo = match != null ? (String) ((W0.e_2) match.a()).get(1) : null;
                                    Pattern geoRe = Pattern.compile("\\bGEO\\b");
                                    CharSequence flagsCell = 5 <= G0.j_2.T(cells) ? (CharSequence) cells.get(5) : "";
                                    // The word GEO is matched case-sensitively anywhere in the
                                    // sixth cell.
                                    boolean geoBlocked = geoRe.matcher(flagsCell).find();
                                    // With a single link, rest keeps this default. flags uses the
                                    // same default when the row is not geo-blocked.
                                    List rest = G0.s_2.i;
                                    List flags = geoBlocked ? android.support.v4.media.session.b_2.E("geo") : rest;
                                    // All links after the first one become alternative URLs
                                    int size = links.size() - 1;
                                    if (size > 0) {
                                        // With exactly two links, the tail is just the last one.
                                        if (size == 1) {
                                            if (links.isEmpty()) {
                                                throw new NoSuchElementException("List is empty.");
                                            }
                                            rest = android.support.v4.media.session.b_2.E(links.get(G0.j_2.T(links)));
                                        } else {
                                            ArrayList tail = new ArrayList(size);
                                            rest = tail;
                                            if (links instanceof RandomAccess) {
                                                int linkCount = links.size();
                                                for (int i = 1; i < linkCount; i++) {
                                                    tail.add(links.get(i));
                                                }
                                            } else {
                                                Iterator it = links.listIterator(1);
                                                while (it.hasNext()) {
                                                    tail.add(it.next());
                                                }
                                            }
                                        }
                                    }
                                    ArrayList altUrls = new ArrayList(G0.k_2.V(rest));
                                    Iterator it2 = rest.iterator();
                                    while (it2.hasNext()) {
                                        altUrls.add((String) ((F0.c_2) it2.next()).j);
                                    }
                                    items.add(new StreamItem(key, name, url, kind, group, logo, extra, null, language, subgroup, categories, flags, altUrls, null, null, null, null, null, null, null, null, 4180096));
                                }
                            }
                        }
                    }
                }
            }
        }
        return items;
    }
}
