/*
 * Turns markdown channel tables into StreamItem lists. parseMarkdown walks the text line by line
 * and remembers the latest level-two and level-three headings as section context. It turns each
 * table data row that has at least five cells and at least one link in its second cell into one
 * item. The heading text feeds the item key, group, subgroup, language and category, while the
 * cells supply the name, link URLs, logo, an extra value and a geo flag. Rows whose key was
 * already seen are dropped.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class MarkdownChannelParser {
    /**
     * Maps the whole lowercased level-two heading to a category. International headings never
     * reach this table, and headings not listed become other.
     */
    public static final Map categoryTranslations = MapsKt.mapOf(new Pair("nacionales", "general"), new Pair("informativos", "news"), new Pair("deportivos", "sports"), new Pair("deportivas", "sports"), new Pair("deportivos int.", "sports"), new Pair("infantiles", "kids"), new Pair("eventuales", "events"), new Pair("streaming", "entertainment"), new Pair("autonómicos", "regional"), new Pair("autonómicas", "regional"), new Pair("musicales", "music"), new Pair("religiosos", "religious"), new Pair("religiosas", "religious"), new Pair("culturales", "culture"), new Pair("locales", "regional"));

    public static ArrayList parseMarkdown(String markdown, StreamKind kind) {
        ArrayList items = new ArrayList();
        HashSet seen = new HashSet();
        // Matches markdown links with an http or https target, capturing the label as group 1 and
        // the URL as group 2. The URL ends at a closing parenthesis or whitespace.
        Regex linkRe = new Regex("\\[([^\\]]+)]\\((https?://[^)\\s]+)\\)");
        Sequence lines = StringsKt.lineSequence(markdown);
        String lastH2 = "";
        String lastH3 = "";
        Iterator iterator = lines.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            String raw = (String) element;
            String line = StringsKt.trim(raw).toString();
            // A level-three heading sets the subgroup until the next heading of either level.
            if (StringsKt.startsWith(line, "### ", false)) {
                String substring = line.substring(4);
                lastH3 = StringsKt.trim(substring).toString();
            } else if (StringsKt.startsWith(line, "## ", false)) {
                String substring2 = line.substring(3);
                lastH2 = StringsKt.trim(substring2).toString();
                // A new level-two heading clears the subgroup so it never carries over into the
                // next section.
                lastH3 = "";
            } else if (StringsKt.startsWith(line, "|", false)) {
                // Skip the separator row of a markdown table
                Pattern separatorRe = Pattern.compile("^\\|\\s*-.*");
                if (!separatorRe.matcher(line).matches()) {
                    // Strips one leading and one trailing pipe before splitting, so "| a | b |"
                    // gives the cells a and b. Empty inner cells are kept, which keeps column
                    // positions fixed.
                    Iterable rawCells = StringsKt.split(StringsKt.removeSuffix(StringsKt.removePrefix(line, "|"), "|"), new char[]{'|'}, false, 0);
                    ArrayList cells = new ArrayList(CollectionsKt.collectionSizeOrDefault(rawCells, 10));
                    for (String cell : (Iterable<String>) rawCells) {
                        cells.add(StringsKt.trim(cell).toString());
                    }
                    // Columns used: 0 name, 1 links, 3 logo, 4 extra, and optionally 5 flags.
                    // Column 2 is not read.
                    if (cells.size() >= 5) {
                        CharSequence firstCell = (CharSequence) cells.get(0);
                        // Skip the header row
                        Pattern headerRe = Pattern.compile("(?i)canal|emisoras?");
                        // matches() needs the whole first cell to be the header word, ignoring
                        // case, so a channel named Canal Sur is still kept.
                        if (!headerRe.matcher(firstCell).matches()) {
                            Sequence pairs = SequencesKt.map(linkRe.findAll((CharSequence) cells.get(1), 0), StreamFilter.GROUP_PAIR);
                            Sequence filtered = SequencesKt.filter(pairs, StreamFilter.IS_PLAIN_TITLE);
                            ChannelComparator channelComparator = new ChannelComparator(6);
                            // The links become label/URL pairs, filtered by IS_PLAIN_TITLE and
                            // sorted with ChannelComparator. After sorting, the first pair
                            // supplies the main URL.
                            List links = SequencesKt.toList(SequencesKt.sortedWith(filtered, channelComparator));
                            if (!links.isEmpty()) {
                                // The key joins kind, both headings and the name. The same name
                                // under two sections gives two items, while a repeat within one
                                // section is skipped by seen.
                                String key = "tdt:" + kind + ":" + lastH2 + ":" + lastH3 + ":" + cells.get(0);
                                if (seen.add(key)) {
                                    String lowerCase = lastH2.toLowerCase(Locale.ROOT);
                                    // A level-two heading starting with int. marks an
                                    // international section. Such items get no language, and their
                                    // category is sports when the heading contains deport,
                                    // otherwise general. Example: Int. Deportivos gives sports.
                                    boolean international = StringsKt.startsWith(lowerCase, "int.", false);
                                    String name = (String) cells.get(0);
                                    String url = (String) ((Pair) links.get(0)).getSecond();
                                    // Example: Nacionales with the subheading Madrid gives the
                                    // group "Nacionales · Madrid". With no subheading the group is
                                    // Nacionales alone.
                                    String group = lastH3.length() <= 0 ? lastH2 : lastH2 + " · " + lastH3;
                                    String language = international ? null : "es";
                                    String subgroup = lastH3.length() == 0 ? null : lastH3;
                                    String category;
                                    if (international) {
                                        category = StringsKt.contains(lowerCase, "deport", false) ? "sports" : "general";
                                    } else {
                                        category = (String) categoryTranslations.get(lowerCase);
                                        if (category == null) {
                                            category = "other";
                                        }
                                    }
                                    List categories = CollectionsKt.listOf(category);
                                    String extra = (String) cells.get(4);
                                    // An empty cell or a lone dash means there is no extra value.
                                    if (extra.length() <= 0 || extra.equals("-")) {
                                        extra = null;
                                    }
                                    Pattern logoRe = Pattern.compile("\\((https?://[^)\\s]+)\\)");
                                    CharSequence logoCell = (CharSequence) cells.get(3);
                                    // Takes the first parenthesised http(s) URL in the logo cell,
                                    // which is the target of a markdown image or link. No match
                                    // leaves logo null.
                                    MatchResult match = new Regex(logoRe).find(logoCell, 0);
                                    String logo = match != null ? match.getGroupValues().get(1) : null;
                                    Pattern geoRe = Pattern.compile("\\bGEO\\b");
                                    // The flags cell is read only when a sixth column exists. A
                                    // whole-word GEO there adds the geo flag.
                                    CharSequence flagsCell = 5 <= CollectionsKt.getLastIndex(cells) ? (CharSequence) cells.get(5) : "";
                                    boolean geoBlocked = geoRe.matcher(flagsCell).find();
                                    // The empty list serves both as the flags value when GEO is
                                    // absent and as the default list of extra links.
                                    List rest = CollectionsKt.emptyList();
                                    List flags = geoBlocked ? CollectionsKt.listOf("geo") : rest;
                                    // All links after the first one become alternative URLs
                                    int size = links.size() - 1;
                                    if (size > 0) {
                                        // With exactly two links the tail is just the last one.
                                        // With more, links from index 1 onward are copied, by
                                        // index when the list supports fast random access and
                                        // otherwise through a list iterator.
                                        if (size == 1) {
                                            if (links.isEmpty()) {
                                                throw new NoSuchElementException("List is empty.");
                                            }
                                            rest = CollectionsKt.listOf(links.get(CollectionsKt.getLastIndex(links)));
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
                                    // Only the URL half of each remaining pair is kept, in sorted
                                    // order.
                                    ArrayList altUrls = new ArrayList(CollectionsKt.collectionSizeOrDefault(rest, 10));
                                    Iterator it2 = rest.iterator();
                                    while (it2.hasNext()) {
                                        altUrls.add((String) ((Pair) it2.next()).getSecond());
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
