/*
 * Turns M3U playlist text into StreamItem objects plus the EPG URLs named in the header, and tests
 * whether text looks like such a playlist. parsePlaylist walks the lines once while holding
 * per-entry state: the attributes and title from the latest #EXTINF, a group from #EXTGRP and
 * options from #EXTVLCOPT lines. The next URL line uses that state to build one item, and the
 * state is then cleared. parseAttributes is the shared key=value reader for header and #EXTINF
 * text. The static regexes are compiled once and reused for every entry.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public abstract class PlaylistParser {
    /**
     * The key is letters, digits, '_' or '-'. The value is double-quoted (group 3), single-quoted
     * (group 4) or bare up to whitespace or a comma (group 5).
     */
    public static final Regex ATTRIBUTE_PATTERN;
    public static final Regex VIDEO_EXTENSION;
    public static final Regex AUDIO_EXTENSION;
    public static final Regex QUALITY_TAG;
    public static final Regex GEO_BLOCK_TAG;

    static {
        Regex jVar = new Regex("([a-zA-Z0-9_-]+)=(\"([^\"]*)\"|'([^']*)'|([^\\s,]+))");
        ATTRIBUTE_PATTERN = jVar;
        // The extension must end the URL or be followed by '?', so "a.mp4?t=1" matches but
        // "a.mp4.ts" does not.
        VIDEO_EXTENSION = new Regex("\\.(mp4|mkv|avi|mov|wmv|flv|webm|m4v|mpg|mpeg)(\\?|$)", RegexOption.IGNORE_CASE);
        AUDIO_EXTENSION = new Regex("\\.(mp3|aac|ogg|opus|flac|m4a)(\\?|$)", RegexOption.IGNORE_CASE);
        // Matches a parenthesised resolution of three or four digits followed by p or i, together
        // with the spaces around it, such as " (720p)"; group 1 is the resolution.
        QUALITY_TAG = new Regex("\\s*\\((\\d{3,4}[pi])\\)\\s*", RegexOption.IGNORE_CASE);
        // Group 1 is the bracket text, which StreamFilter.GEO_LABEL maps to a flag.
        GEO_BLOCK_TAG = new Regex("\\s*\\[(geo-blocked|not 24/7)\\]\\s*", RegexOption.IGNORE_CASE);
    }

    /**
     * Collects every key=value pair in text order, with keys lowercased; a repeated key keeps its
     * first position but its last value. For example, tvg-ID="a b" group-title='News' x=1 gives
     * {tvg-id: a b, group-title: News, x: 1}.
     */
    public static LinkedHashMap parseAttributes(String str) {
        Sequence matches = ATTRIBUTE_PATTERN.findAll(str, 0);
        LinkedHashMap map = new LinkedHashMap();
        Iterator iterator = matches.iterator();
        while (iterator.hasNext()) {
            MatchResult match = (MatchResult) iterator.next();
            String key = match.getGroupValues().get(1).toLowerCase(Locale.ROOT);
            MatchGroupCollection groups = match.getGroups();
            // value is taken from the double-quoted, single-quoted or bare form, in that order
            MatchGroup doubleQuoted = groups.get(3);
            String value;
            if (doubleQuoted == null || (value = doubleQuoted.getValue()) == null) {
                MatchGroup singleQuoted = groups.get(4);
                if (singleQuoted != null) {
                    value = singleQuoted.getValue();
                } else {
                    MatchGroup bare = groups.get(5);
                    value = bare != null ? bare.getValue() : null;
                    if (value == null) {
                        value = "";
                    }
                }
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * True when the text starts with #EXTM3U in exactly that case after skipping leading BOM,
     * space, newline and carriage-return characters, or when #EXTINF appears in any case within
     * the first 8192 characters. Tabs are not skipped, so a tab before the tag fails the first
     * test.
     */
    public static boolean isM3uHeader(String str) {
        char[] chars = {'\ufeff', ' ', '\n', '\r'};
        int length = str.length();
        int i2 = 0;
        CharSequence charSequenceSubSequence = "";
        while (true) {
            if (i2 < length) {
                char cCharAt = str.charAt(i2);
                int i3 = 0;
                while (true) {
                    // None of the four skip characters matched, so -1 marks this as the first
                    // character to keep.
                    if (i3 >= 4) {
                        i3 = -1;
                        break;
                    }
                    if (cCharAt == chars[i3]) {
                        break;
                    }
                    i3++;
                }
                if (!(i3 >= 0)) {
                    // Text from the first kept character on; if every character is a skip
                    // character it stays empty and the first test fails.
                    charSequenceSubSequence = str.subSequence(i2, str.length());
                    break;
                }
                i2++;
            } else {
                break;
            }
        }
        return StringsKt.startsWith(charSequenceSubSequence.toString(), "#EXTM3U", false)
                || StringsKt.contains(StringsKt.take(str, 8192), "#EXTINF", true);
    }

    public static ParseResult parsePlaylist(String str, String idPrefix) {
        ArrayList items = new ArrayList();
        ArrayList epgUrls = new ArrayList();
        HashMap idCounts = new HashMap();
        HashMap vlcOptions = new HashMap();
        // A leading BOM is dropped before splitting; each line is then trimmed and blank lines are
        // ignored.
        Sequence lines = StringsKt.lineSequence(StringsKt.removePrefix(str, "\ufeff"));
        // pendingInfo, group and vlcOptions hold the state of the entry being read until its URL
        // line arrives.
        Pair pendingInfo = null;
        String group = null;
        for (Iterator lineIterator = lines.iterator(); lineIterator.hasNext();) {
            Object rawLine = lineIterator.next();
            String line = StringsKt.trim((String) rawLine).toString();
            if (line.length() == 0) {
                continue;
            }
            if (StringsKt.startsWith(line, "#EXTM3U", false)) {
                // The text after the seven-character tag holds the header attributes.
                String header = line.substring(7);
                LinkedHashMap headerAttributes = parseAttributes(header);
                // All three keys are read and their URLs appended in this order, with duplicates
                // kept; for example, url-tvg="a.xml, ,b.xml" adds a.xml and b.xml.
                Iterator keyIterator = CollectionsKt.listOf(new String[]{"url-tvg", "x-tvg-url", "tvg-url"}).iterator();
                while (keyIterator.hasNext()) {
                    String urls = (String) headerAttributes.get((String) keyIterator.next());
                    if (urls != null) {
                        Iterable parts = StringsKt.split(urls, new char[]{','}, false, 0);
                        ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                        for (String part : (Iterable<String>) parts) {
                            trimmed.add(StringsKt.trim(part).toString());
                        }
                        ArrayList nonEmpty = new ArrayList();
                        for (Object candidate : trimmed) {
                            if (((String) candidate).length() > 0) {
                                nonEmpty.add(candidate);
                            }
                        }
                        epgUrls.addAll(nonEmpty);
                    }
                }
                continue;
            }
            // #EXTINF is matched in any case, unlike #EXTM3U, #EXTGRP and #EXTVLCOPT.
            if (StringsKt.startsWith(line, "#EXTINF", true)) {
                // Takes everything after the first colon; a line with no colon is kept whole.
                String info = StringsKt.substringAfter(line, ':', line);
                int length = info.length();
                int index = 0;
                Character quote = null;
                Pair split;
                // the title starts after the first comma outside quotes
                while (true) {
                    if (index >= length) {
                        // With no such comma, the whole text becomes attributes and the title is
                        // empty.
                        split = new Pair(info, "");
                        break;
                    }
                    char ch = info.charAt(index);
                    // A quote is closed only by the same quote character, so an apostrophe inside
                    // double quotes is ignored.
                    if (quote != null) {
                        if (ch == quote.charValue()) {
                            quote = null;
                        }
                    } else if (ch != '"' && ch != '\'') {
                        if (ch == ',') {
                            String head = info.substring(0, index);
                            String tail = StringsKt.trim(info.substring(index + 1)).toString();
                            split = new Pair(head, tail);
                            break;
                        }
                    } else {
                        quote = ch;
                    }
                    index++;
                }
                // For example, -1 tvg-name="A, B",Title splits into -1 tvg-name="A, B" and Title;
                // the leading duration has no '=', so parseAttributes skips it.
                String attributeText = (String) split.getFirst();
                String title = (String) split.getSecond();
                // A later #EXTINF before any URL replaces this one.
                pendingInfo = new Pair(parseAttributes(attributeText), title);
                continue;
            }
            if (StringsKt.startsWith(line, "#EXTGRP:", false)) {
                // This group is used only when the entry has no group-title attribute.
                group = StringsKt.trim(line.substring(8)).toString();
                continue;
            }
            if (StringsKt.startsWith(line, "#EXTVLCOPT:", false)) {
                String option = line.substring(11);
                int separator = StringsKt.indexOf(option, '=', 0, false);
                // A key is required, so "=x" or an option with no '=' is skipped; a repeated key
                // keeps its last value.
                if (separator > 0) {
                    String key = StringsKt.trim(option.substring(0, separator)).toString().toLowerCase(Locale.ROOT);
                    vlcOptions.put(key, StringsKt.trim(option.substring(separator + 1)).toString());
                }
                continue;
            }
            // Other directives and comments are skipped without touching the pending entry.
            if (StringsKt.startsWith(line, "#", false)) {
                continue;
            }
            Pattern urlPattern = Pattern.compile("^(https?|rtsp|rtmp|rtp|udp|mms)://", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            // A line with an unsupported scheme or no scheme clears only the pending #EXTINF data;
            // the group and VLC options stay for the next URL.
            if (!urlPattern.matcher(line).find()) {
                pendingInfo = null;
                continue;
            }
            Map attributes;
            if (pendingInfo == null || (attributes = (Map) pendingInfo.getFirst()) == null) {
                attributes = MapsKt.emptyMap();
            }
            String name = pendingInfo != null ? (String) pendingInfo.getSecond() : null;
            if (name != null && name.length() == 0) {
                name = null;
            }
            if (name == null) {
                name = (String) attributes.get("tvg-name");
                if (name == null) {
                    name = StringsKt.substringAfterLast(line, '/', line);
                }
            }
            // group-title wins over #EXTGRP. With neither, the label "Sin categoría" is used,
            // which later maps to the "other" category.
            String groupTitle = (String) attributes.get("group-title");
            if (groupTitle == null) {
                if (group == null) {
                    group = "Sin categor\u00eda";
                }
            } else {
                group = groupTitle;
            }
            String tvgIdAttribute = (String) attributes.get("tvg-id");
            String baseId = idPrefix + (tvgIdAttribute == null ? name : tvgIdAttribute) + "|" + line;
            // repeated ids get a running suffix
            int occurrence = ((Number) idCounts.getOrDefault(baseId, 0)).intValue();
            idCounts.put(baseId, occurrence + 1);
            String number = (String) attributes.get("tvg-chno");
            if (number == null) {
                number = (String) attributes.get("channel-number");
            }
            // tvg-chno wins over channel-number; a non-numeric value such as "5a" yields null.
            Integer channelNumber = number != null ? StringsKt.toIntOrNull(number) : null;
            // The first use keeps the base id; the second gets "#1" and the third "#2", counted
            // across the whole playlist.
            String id = occurrence > 0 ? baseId + "#" + occurrence : baseId;
            String typeValue = "";
            String typeAttribute = (String) attributes.get("tvg-type");
            // tvg-type wins over type even when it is empty. Having no type gives an empty string,
            // which matches none of the explicit checks below.
            if (typeAttribute != null || (typeAttribute = (String) attributes.get("type")) != null) {
                typeValue = typeAttribute;
            }
            String typeLower = typeValue.toLowerCase(Locale.ROOT);
            String[] movieTypes = {"movie", "movies", "vod"};
            LinkedHashSet movieTypeSet = new LinkedHashSet(MapsKt.mapCapacity(3));
            for (int k = 0; k < 3; k++) {
                movieTypeSet.add(movieTypes[k]);
            }
            boolean isMovieType = movieTypeSet.contains(typeLower);
            StreamKind series = StreamKind.SERIES;
            StreamKind movie = StreamKind.MOVIE;
            StreamKind type;
            // Checks run in this order: explicit type, radio flag, "/series/" or "/movie/" in the
            // URL, a "radio" word in the group or an audio extension, then a video extension;
            // anything left is LIVE.
            if (!isMovieType) {
                if (typeLower.equals("series")) {
                    type = series;
                } else {
                    boolean radioFlag = Intrinsics.areEqual(attributes.get("radio"), "true");
                    type = StreamKind.RADIO;
                    if (!radioFlag && !typeLower.equals("radio")) {
                        if (StringsKt.contains(line, "/series/", true)) {
                            type = series;
                        } else if (StringsKt.contains(line, "/movie/", true)) {
                            type = movie;
                        } else {
                            String groupLower = group.toLowerCase(Locale.ROOT);
                            Pattern radioPattern = Pattern.compile("\\bradio\\b");
                            // groupLower is already lowercase, so this word match needs no case
                            // flag.
                            if (!radioPattern.matcher(groupLower).find() && !AUDIO_EXTENSION.containsMatchIn(line)) {
                                if (VIDEO_EXTENSION.containsMatchIn(line)) {
                                    Pattern seriesPattern = Pattern.compile("\\b(series|serie|temporada|season|s\\d{1,2}\\s?e\\d{1,3})\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                                    type = seriesPattern.matcher(groupLower + " " + line).find() ? series : movie;
                                } else {
                                    type = StreamKind.LIVE;
                                }
                            }
                        }
                    }
                }
            } else {
                type = movie;
            }
            String logo = (String) attributes.get("tvg-logo");
            // Empty logo and tvg-id strings are stored as null.
            if (logo != null && logo.length() == 0) {
                logo = null;
            }
            String tvgId = (String) attributes.get("tvg-id");
            if (tvgId != null && tvgId.length() == 0) {
                tvgId = null;
            }
            // A #EXTVLCOPT value wins over the #EXTINF attributes; for the referrer, both
            // spellings of the VLC key are tried.
            String userAgent = (String) vlcOptions.get("http-user-agent");
            if (userAgent == null) {
                userAgent = (String) attributes.get("http-user-agent");
                if (userAgent == null) {
                    userAgent = (String) attributes.get("user-agent");
                }
            }
            String referrer = (String) vlcOptions.get("http-referrer");
            if (referrer == null) {
                referrer = (String) vlcOptions.get("http-referer");
                if (referrer == null) {
                    referrer = (String) attributes.get("http-referrer");
                    if (referrer == null) {
                        referrer = (String) attributes.get("referrer");
                    }
                }
            }
            StreamItem item = new StreamItem(id, name, line, type, group, logo, tvgId, channelNumber, null, null, null, null, null, null,
                    null, null, null, null, null, userAgent, referrer, 1048320);
            // country code from a tvg-id such as "Name.es@SD"
            if (item.country == null) {
                String itemTvgId = item.tvgId;
                if (itemTvgId != null) {
                    // Matches two letters after a dot, ended by '@' or by the end of the id; for
                    // example, "BBC.uk" yields "gb" after the mapping below.
                    Pattern countryPattern = Pattern.compile("\\.([a-z]{2})(?:@|$)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    MatchResult countryMatch = new Regex(countryPattern).find(itemTvgId, 0);
                    if (countryMatch != null) {
                        String code = countryMatch.getGroupValues().get(1);
                        if (code != null) {
                            String country = code.toLowerCase(Locale.ROOT);
                            if (country.equals("uk")) {
                                country = "gb";
                            }
                            item.country = country;
                        }
                    }
                }
            }
            String itemName = item.name;
            Regex qualityTag = QUALITY_TAG;
            // Only the first tag sets quality, and only when none is set yet; every tag is then
            // cut from the name, so "News (1080i)" becomes "News" with quality "1080i".
            MatchResult qualityMatch = qualityTag.find(itemName, 0);
            if (qualityMatch != null) {
                if (item.quality == null) {
                    item.quality = qualityMatch.getGroupValues().get(1).toLowerCase(Locale.ROOT);
                }
                item.name = StringsKt.trim(qualityTag.replace(item.name, " ")).toString();
            }
            Regex geoTag = GEO_BLOCK_TAG;
            Sequence geoMatches = geoTag.findAll(item.name, 0);
            // Each tag becomes "geo" or "not247" through StreamFilter.GEO_LABEL.
            List labels = SequencesKt.toList(SequencesKt.map(geoMatches, StreamFilter.GEO_LABEL));
            if (!labels.isEmpty()) {
                List merged = CollectionsKt.plus(item.flags, labels);
                // Merging through a LinkedHashSet keeps existing flags first and drops repeats.
                item.flags = CollectionsKt.toList(new LinkedHashSet(merged));
                // For example, "Canal [Geo-blocked] [Not 24/7]" is left with a doubled trailing
                // space, which the collapse and trim reduce to "Canal".
                String cleaned = geoTag.replace(item.name, " ");
                Pattern spacePattern = Pattern.compile("\\s{2,}");
                String collapsed = spacePattern.matcher(cleaned).replaceAll(" ");
                item.name = StringsKt.trim(collapsed).toString();
            }
            if (item.categories.isEmpty()) {
                // The group is split on ';', ',', '|' and '/', so "Deportes / Fútbol" gives
                // [deportes, fútbol]. If only empty parts, "undefined" or the default label
                // remain, the categories become [other].
                Iterable parts = StringsKt.split(group, new char[]{';', ',', '|', '/'}, false, 0);
                ArrayList lowered = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    lowered.add(StringsKt.trim(part).toString().toLowerCase(Locale.ROOT));
                }
                ArrayList filtered = new ArrayList();
                List categories = filtered;
                for (Object candidate : lowered) {
                    String category = (String) candidate;
                    if (category.length() > 0 && !category.equals("undefined") && !category.equals("sin categor\u00eda")) {
                        filtered.add(candidate);
                    }
                }
                if (filtered.isEmpty()) {
                    categories = CollectionsKt.listOf("other");
                }
                item.categories = categories;
            }
            StreamKind itemType = item.kind;
            // Only movies and series are passed on for metadata enrichment.
            if (itemType == movie || itemType == series) {
                ChannelMetadata.enrichChannel(item);
            }
            items.add(item);
            // Per-entry state is reset so the next URL does not inherit this entry's options,
            // title or group.
            vlcOptions = new HashMap();
            pendingInfo = null;
            group = null;
        }
        return new ParseResult(items, epgUrls);
    }
}
