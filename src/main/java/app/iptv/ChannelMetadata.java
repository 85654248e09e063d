/*
 * Fills in a StreamItem's missing year, quality, country and genres by matching regular
 * expressions against its name and group text. enrichChannel changes only fields that are still
 * unset (null, or an empty genre list), so values a source already supplied are kept. The static
 * initializer builds the pattern tables once. Quality tags are tried in order and the first match
 * wins, while every matching genre rule is collected. parseYear, detectGenres and normalize are
 * public and usable on their own.
 */
package app.iptv;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.Sequence;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class ChannelMetadata {
    public static final Regex yearInBracketsPattern;
    public static final Regex yearPattern;
    /**
     * Ordered from highest to lowest resolution, so the first match wins: "Movie 4K HD" matches
     * the first pair and yields "2160p", not "720p".
     */
    public static final List qualityTags;
    /**
     * Two alternatives, both anchored at the start. Group 1 takes a 2–4 letter code followed by
     * "-", ":" or "|" and whitespace, as in "ES - Canal". Group 2 takes a code wrapped in
     * brackets, parentheses or bars with no separator needed, as in "[UK] News".
     */
    public static final Regex countryPrefixPattern;
    /**
     * Keys are upper case. A code not listed here leaves country unset rather than guessed.
     */
    public static final Map countryCodes;
    /**
     * Pairs of genre key and compiled regex. They are matched against normalize output, so the
     * patterns are lower-case and unaccented.
     */
    public static final ArrayList genreRules;

    public static void enrichChannel(StreamItem channel) {
        Object next;
        // Each step below fills a field only when it is missing, so running enrichChannel twice
        // changes nothing more.
        if (channel.year == null) {
            channel.year = parseYear(channel.name);
        }
        String str = channel.quality;
        String str2 = channel.group;
        if (str == null) {
            Iterator it = qualityTags.iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                } else {
                    next = it.next();
                    // Name and group are joined with a space, so a tag in either one counts.
                    if (((Regex) ((Pair) next).getFirst()).containsMatchIn(channel.name + " " + str2)) {
                        break;
                    }
                }
            }
            Pair pair = (Pair) next;
            // When no tag matches, the iterator ends with next null and quality stays null.
            channel.quality = pair != null ? (String) pair.getSecond() : null;
        }
        if (channel.country == null) {
            String name = channel.name;
            // Searching from index 0 still only accepts a prefix, because both alternatives begin
            // with ^.
            MatchResult matchFind = countryPrefixPattern.find(name, 0);
            if (matchFind != null) {
                Map codes = countryCodes;
                MatchGroupCollection captures = matchFind.getGroups();
                MatchGroup group = captures.get(1);
                // Group 1 is null when the bracket-only alternative matched, so group 2 is read
                // instead. For example, "(FR) Film" yields "FR", which maps to "fr".
                String str3 = group != null ? group.getValue() : null;
                if (str3 == null) {
                    MatchGroup group2 = captures.get(2);
                    str3 = group2 != null ? group2.getValue() : "";
                }
                // Locale.ROOT keeps upper-casing independent of the device locale, so "es"
                // reliably becomes the key "ES".
                String upperCase = str3.toUpperCase(Locale.ROOT);
                String str4 = (String) codes.get(upperCase);
                if (str4 != null) {
                    channel.country = str4;
                }
            }
        }
        if (channel.genres.isEmpty()) {
            // Only the group text is passed, not the channel name.
            channel.genres = detectGenres(str2);
        }
    }

    public static ArrayList detectGenres(String... texts) {
        // Texts are joined with " | " so a word boundary always falls between them. Normalizing
        // first lets "Acción" become "accion" and hit the "accion" rule.
        String text = normalize(CollectionsKt.joinToString(ArraysKt.asList(texts), " | ", "", "", -1, "...", null));
        ArrayList arrayListList = genreRules;
        ArrayList arrayList = new ArrayList();
        // Results follow genreRules order, and one text can give several genres. "Comedia
        // romántica" normalizes to "comedia romantica" and yields comedy, then romance.
        for (Object obj : arrayListList) {
            if (((Regex) ((Pair) obj).getSecond()).containsMatchIn(text)) {
                arrayList.add(obj);
            }
        }
        // Second pass keeps only the genre keys of the matched pairs.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add((String) ((Pair) it.next()).getFirst());
        }
        return arrayList2;
    }

    // Prefers a bracketed year; otherwise takes the last standalone year in the text
    public static Integer parseYear(String str) {
        // Only years 1920–2049 are recognised. "Film (1999) 2005" returns 1999 from the brackets,
        // while "Film 1999 2005" returns 2005.
        MatchResult matchFind = yearInBracketsPattern.find(str, 0);
        if (matchFind != null) {
            String str2 = matchFind.getGroupValues().get(1);
            if (str2 != null) {
                return Integer.valueOf(Integer.parseInt(str2));
            }
        }
        // The loop drains the match sequence and keeps only its last element.
        Sequence matches = yearPattern.findAll(str, 0);
        Iterator next = matches.iterator();
        Object next2 = null;
        if (next.hasNext()) {
            do {
                next2 = next.next();
            } while (next.hasNext());
        }
        MatchResult match = (MatchResult) next2;
        if (match != null) {
            String str3 = match.getGroupValues().get(1);
            if (str3 != null) {
                return Integer.valueOf(Integer.parseInt(str3));
            }
        }
        // Returns null when no year in the accepted range appears.
        return null;
    }

    /** The lower-case, unaccented form that sorting by name, genre matching and merge keys compare. */
    public static String normalize(String text) {
        String decomposed = Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        // NFD splits "é" into "e" plus a combining mark, and \p{Mn} strips such marks, so
        // "Fantasía" becomes "fantasia".
        return decomposed.replaceAll("\\p{Mn}+", "");
    }

    static {
        Regex uhdRe = new Regex("\\b(4k|uhd|2160p?)\\b", RegexOption.IGNORE_CASE);
        Pair uhd = new Pair(uhdRe, "2160p");
        Regex fhdRe = new Regex("\\b(fhd|full ?hd|1080[pi]?)\\b", RegexOption.IGNORE_CASE);
        Pair fhd = new Pair(fhdRe, "1080p");
        Regex hdRe = new Regex("\\b(hd|720p?)\\b", RegexOption.IGNORE_CASE);
        Pair hd = new Pair(hdRe, "720p");
        Regex sdRe = new Regex("\\b(sd|480p?|576p?)\\b", RegexOption.IGNORE_CASE);
        qualityTags = CollectionsKt.listOf(new Pair[]{uhd, fhd, hd, new Pair(sdRe, "480p")});
        countryPrefixPattern = new Regex("^\\s*[\\[(|]?\\s*([A-Za-z]{2,4})\\s*[\\])|]?\\s*[-:|]\\s+|^\\s*[\\[(|]\\s*([A-Za-z]{2,4})\\s*[\\])|]\\s*");
        countryCodes = MapsKt.mapOf(new Pair("ES", "es"), new Pair("ESP", "es"), new Pair("SPA", "es"), new Pair("CAST", "es"), new Pair("MX", "mx"), new Pair("LAT", "latam"), new Pair("LATAM", "latam"), new Pair("LATINO", "latam"), new Pair("AR", "ar"), new Pair("CO", "co"), new Pair("US", "us"), new Pair("EN", "en"), new Pair("ENG", "en"), new Pair("UK", "gb"), new Pair("FR", "fr"), new Pair("IT", "it"), new Pair("PT", "pt"), new Pair("VOSE", "vose"));
        yearInBracketsPattern = new Regex("[(\\[]\\s*(19[2-9]\\d|20[0-4]\\d)\\s*[)\\]]");
        // The lookarounds reject years that touch other digits, so "12000" does not yield 2000.
        yearPattern = new Regex("(?<!\\d)(19[2-9]\\d|20[0-4]\\d)(?!\\d)");
        Iterable iterable = CollectionsKt.listOf(new Pair[]{new Pair("action", "\\b(accion|action)\\b"), new Pair("adventure", "\\b(aventuras?|adventure)\\b"), new Pair("animation", "\\b(animacion|animadas?|animation|dibujos)\\b"), new Pair("anime", "\\banime\\b"), new Pair("comedy", "\\b(comedias?|comedy|humor)\\b"), new Pair("crime", "\\b(crimen|crime|policiac[ao]s?|policial|mafia)\\b"), new Pair("documentary", "\\b(documental(es)?|documentary|docu)\\b"), new Pair("drama", "\\bdramas?\\b"), new Pair("family", "\\b(familiar(es)?|family|familia)\\b"), new Pair("kids", "\\b(infantil(es)?|ninos|kids)\\b"), new Pair("fantasy", "\\b(fantasia|fantastic[ao]|fantasy)\\b"), new Pair("scifi", "(ciencia ficcion|sci-?fi|science fiction)"), new Pair("horror", "\\b(terror|horror|miedo|zombies?)\\b"), new Pair("thriller", "\\b(thriller|suspense|intriga)\\b"), new Pair("mystery", "\\b(misterio|mystery)\\b"), new Pair("romance", "\\b(romance|romantic[ao]s?)\\b"), new Pair("war", "\\b(belic[ao]s?|guerra|war)\\b"), new Pair("history", "\\b(historic[ao]s?|historia|history)\\b"), new Pair("western", "\\b(western|oeste)\\b"), new Pair("music", "\\b(musical(es)?|music)\\b"), new Pair("sports", "\\b(deportes?|sports?)\\b"), new Pair("christmas", "\\b(navidad|christmas)\\b")});
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Pair rule = (Pair) it.next();
            String str = (String) rule.getFirst();
            String str2 = (String) rule.getSecond();
            // Compiled without IGNORE_CASE because the text is already lower-cased by normalize.
            Regex regexCompile = new Regex(str2);
            arrayList.add(new Pair(str, regexCompile));
        }
        genreRules = arrayList;
    }
}
