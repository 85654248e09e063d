package app.iptv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PlaylistParser {
    public static final W0.j_2 ATTRIBUTE_PATTERN;
    public static final W0.j_2 VIDEO_EXTENSION;
    public static final W0.j_2 AUDIO_EXTENSION;
    public static final W0.j_2 QUALITY_TAG;
    public static final W0.j_2 GEO_BLOCK_TAG;

    static {
        // Group 1 is the key. Groups 3, 4 and 5 hold a double-quoted, single-quoted or bare value,
        // and a bare value stops at whitespace or a comma.
        W0.j_2 jVar = new W0.j_2("([a-zA-Z0-9_-]+)=(\"([^\"]*)\"|'([^']*)'|([^\\s,]+))");
        ATTRIBUTE_PATTERN = jVar;
        // The extension must end the URL or be followed by "?", so "film.mkv?t=1" counts but
        // "film.mkv/play" does not.
        VIDEO_EXTENSION = new W0.j_2(0, "\\.(mp4|mkv|avi|mov|wmv|flv|webm|m4v|mpg|mpeg)(\\?|$)");
        AUDIO_EXTENSION = new W0.j_2(0, "\\.(mp3|aac|ogg|opus|flac|m4a)(\\?|$)");
        // Takes a tag such as " (720p) " or "(1080i)" with 3 or 4 digits, together with the
        // whitespace around it.
        QUALITY_TAG = new W0.j_2(0, "\\s*\\((\\d{3,4}[pi])\\)\\s*");
        GEO_BLOCK_TAG = new W0.j_2(0, "\\s*\\[(geo-blocked|not 24/7)\\]\\s*");
    }

    /**
     * Keys are lowercased. A repeated key keeps its first position in the map but takes the last
     * value, e.g. tvg-ID="a" Tvg-id=b gives {tvg-id=b}.
     */
    public static LinkedHashMap parseAttributes(String str) {
        V0.f_2 matches = W0.j_2.b(ATTRIBUTE_PATTERN, str);
        LinkedHashMap map = new LinkedHashMap();
        V0.e_2 iterator = new V0.e_2(matches);
        while (iterator.hasNext()) {
            W0.g_2 gVar = (W0.g_2) iterator.next();
            String key = ((String) ((W0.e_2) gVar.a()).get(1)).toLowerCase(Locale.ROOT);
            W0.f_2 fVar = gVar.c;
            // value is taken from the double-quoted, single-quoted or bare form, in that order
            W0.d_2 dVar = fVar.b(3);
            String value;
            if (dVar == null || (value = dVar.a) == null) {
                W0.d_2 dVar2 = fVar.b(4);
                if (dVar2 != null) {
                    value = dVar2.a;
                } else {
                    W0.d_2 dVar3 = fVar.b(5);
                    value = dVar3 != null ? dVar3.a : null;
                    if (value == null) {
                        value = "";
                    }
                }
            }
            map.put(key, value);
        }
        return map;
    }

    public static boolean isM3uHeader(String str) {
        // Only these four characters are skipped, so a leading tab ends the skip.
        char[] chars = {'\ufeff', ' ', '\n', '\r'};
        int length = str.length();
        int i2 = 0;
        CharSequence charSequenceSubSequence = "";
        while (true) {
            if (i2 < length) {
                char cCharAt = str.charAt(i2);
                int i3 = 0;
                while (true) {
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
                    charSequenceSubSequence = str.subSequence(i2, str.length());
                    break;
                }
                i2++;
            } else {
                break;
            }
        }
        // If every character was skippable, the prefix stays empty and only the #EXTINF check can
        // succeed.
        return W0.v_2.W(charSequenceSubSequence.toString(), "#EXTM3U", false)
                || W0.n_2.X(W0.n_2.l0(8192, str), "#EXTINF", true);
    }

    /**
     * #EXTINF data, the #EXTGRP group and #EXTVLCOPT options stay pending until the next stream
     * URL, which turns them into one StreamItem.
     */
    public static ParseResult parsePlaylist(String str, String idPrefix) {
        ArrayList items = new ArrayList();
        ArrayList epgUrls = new ArrayList();
        HashMap idCounts = new HashMap();
        HashMap vlcOptions = new HashMap();
        V0.f_2 lines = W0.n_2.d0(W0.n_2.f0(str, "\ufeff"));
        F0.c_2 pendingInfo = null;
        String group = null;
        for (Iterator lineIterator = ((V0.g_2) lines.b).iterator(); lineIterator.hasNext();) {
            Object rawLine = lineIterator.next();
            String line = W0.n_2.m0((String) ((Q0.l_2) lines.c).b(rawLine)).toString();
            if (line.length() == 0) {
                continue;
            }
            if (W0.v_2.W(line, "#EXTM3U", false)) {
                // Drops the 7 characters of "#EXTM3U" so only the header attributes are parsed.
                String header = line.substring(7);
                LinkedHashMap headerAttributes = parseAttributes(header);
                // All three keys are read, so URLs under several keys are all collected and
                // duplicates are kept.
                Iterator keyIterator = G0.j_2.U(new String[]{"url-tvg", "x-tvg-url", "tvg-url"}).iterator();
                while (keyIterator.hasNext()) {
                    String urls = (String) headerAttributes.get((String) keyIterator.next());
                    if (urls != null) {
                        Iterable parts = W0.n_2.i0(urls, new char[]{','});
                        ArrayList trimmed = new ArrayList(G0.k_2.V(parts));
                        for (String part : (Iterable<String>) parts) {
                            trimmed.add(W0.n_2.m0(part).toString());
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
            if (W0.v_2.W(line, "#EXTINF", true)) {
                String info = W0.n_2.j0(line, ':', line);
                int length = info.length();
                int index = 0;
                Character quote = null;
                F0.c_2 split;
                // the title starts after the first comma outside quotes
                while (true) {
                    // With no comma outside quotes, all the text is attributes and the title is
                    // empty. An unclosed quote has the same effect. Example: -1 tvg-name="A,
                    // B",News splits into -1 tvg-name="A, B" and News.
                    if (index >= length) {
                        split = new F0.c_2(info, "");
                        break;
                    }
                    char ch = info.charAt(index);
                    if (quote != null) {
                        if (ch == quote.charValue()) {
                            quote = null;
                        }
                    } else if (ch != '"' && ch != '\'') {
                        if (ch == ',') {
                            String head = info.substring(0, index);
                            String tail = W0.n_2.m0(info.substring(index + 1)).toString();
                            split = new F0.c_2(head, tail);
                            break;
                        }
                    } else {
                        quote = ch;
                    }
                    index++;
                }
                String attributeText = (String) split.i;
                String title = (String) split.j;
                // A later #EXTINF before any URL replaces this one.
                pendingInfo = new F0.c_2(parseAttributes(attributeText), title);
                continue;
            }
            if (W0.v_2.W(line, "#EXTGRP:", false)) {
                // 8 is the length of "#EXTGRP:".
                group = W0.n_2.m0(line.substring(8)).toString();
                continue;
            }
            if (W0.v_2.W(line, "#EXTVLCOPT:", false)) {
                String option = line.substring(11);
                int separator = W0.n_2.a0(option, '=', false, 6);
                // An option without '=' or with an empty key is ignored. Keys are lowercased and
                // values kept as written.
                if (separator > 0) {
                    String key = W0.n_2.m0(option.substring(0, separator)).toString().toLowerCase(Locale.ROOT);
                    vlcOptions.put(key, W0.n_2.m0(option.substring(separator + 1)).toString());
                }
                continue;
            }
            // Other directives and comments are skipped without clearing pending state.
            if (W0.v_2.W(line, "#", false)) {
                continue;
            }
            Pattern urlPattern = Pattern.compile("^(https?|rtsp|rtmp|rtp|udp|mms)://", 66);
            if (!urlPattern.matcher(line).find()) {
                // A non-URL line drops the pending #EXTINF so it cannot attach to a later URL. The
                // group and options stay pending.
                pendingInfo = null;
                continue;
            }
            Map attributes;
            if (pendingInfo == null || (attributes = (Map) pendingInfo.i) == null) {
                attributes = G0.t_2.i;
            }
            // An empty title counts as missing. The name then falls back to tvg-name, then to a
            // value taken from the URL line.
            String name = pendingInfo != null ? (String) pendingInfo.j : null;
            if (name != null && name.length() == 0) {
                name = null;
            }
            if (name == null) {
                name = (String) attributes.get("tvg-name");
                if (name == null) {
                    name = W0.n_2.k0(line, '/');
                }
            }
            // group-title overrides #EXTGRP. With neither, the default "Sin categoría" is used,
            // and it is dropped again when categories are built.
            String groupTitle = (String) attributes.get("group-title");
            if (groupTitle == null) {
                if (group == null) {
                    group = "Sin categor\u00eda";
                }
            } else {
                group = groupTitle;
            }
            String tvgIdAttribute = (String) attributes.get("tvg-id");
            // A present but empty tvg-id is used here as is, so the id rests on the prefix and URL
            // alone, while tvgId below becomes null.
            String baseId = idPrefix + (tvgIdAttribute == null ? name : tvgIdAttribute) + "|" + line;
            // repeated ids get a running suffix
            int occurrence = ((Number) E.d_2.g(idCounts, baseId)).intValue();
            // Stores one past the occurrence just used: occurrence 0 keeps the bare id, and later
            // repeats get "#1", "#2" and so on.
            idCounts.put(baseId, occurrence + 1);
            String number = (String) attributes.get("tvg-chno");
            // tvg-chno wins over channel-number.
            if (number == null) {
                number = (String) attributes.get("channel-number");
            }
            Integer channelNumber = number != null ? W0.u_2.R(number) : null;
            String id = occurrence > 0 ? baseId + "#" + occurrence : baseId;
            String typeValue = "";
            String typeAttribute = (String) attributes.get("tvg-type");
            // A present tvg-type, even an empty one, hides the type attribute.
            if (typeAttribute != null || (typeAttribute = (String) attributes.get("type")) != null) {
                typeValue = typeAttribute;
            }
            String typeLower = typeValue.toLowerCase(Locale.ROOT);
            String[] movieTypes = {"movie", "movies", "vod"};
            LinkedHashSet movieTypeSet = new LinkedHashSet(G0.x_2.T(3));
            for (int k = 0; k < 3; k++) {
                movieTypeSet.add(movieTypes[k]);
            }
            boolean isMovieType = movieTypeSet.contains(typeLower);
            StreamKind series = StreamKind.SERIES;
            StreamKind movie = StreamKind.MOVIE;
            StreamKind type;
            // An explicit type decides first. Then come the radio attribute or type, the URL
            // markers "/series/" and "/movie/", a whole word "radio" in the group or an audio
            // extension, and last a video extension. Anything else is LIVE.
            if (!isMovieType) {
                if (typeLower.equals("series")) {
                    type = series;
                } else {
                    boolean radioFlag = R0.g_2.a(attributes.get("radio"), "true");
                    type = StreamKind.RADIO;
                    if (!radioFlag && !typeLower.equals("radio")) {
                        if (W0.n_2.X(line, "/series/", true)) {
                            type = series;
                        } else if (W0.n_2.X(line, "/movie/", true)) {
                            type = movie;
                        } else {
                            String groupLower = group.toLowerCase(Locale.ROOT);
                            Pattern radioPattern = Pattern.compile("\\bradio\\b");
                            if (!radioPattern.matcher(groupLower).find() && !AUDIO_EXTENSION.a(line)) {
                                if (VIDEO_EXTENSION.a(line)) {
                                    // Matches words such as "temporada" or episode codes like
                                    // "s01e05" or "s1 e12", in either the group or the URL.
                                    Pattern seriesPattern = Pattern.compile("\\b(series|serie|temporada|season|s\\d{1,2}\\s?e\\d{1,3})\\b", 66);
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
            if (logo != null && logo.length() == 0) {
                logo = null;
            }
            String tvgId = (String) attributes.get("tvg-id");
            if (tvgId != null && tvgId.length() == 0) {
                tvgId = null;
            }
            // #EXTVLCOPT values win over #EXTINF attributes. The referrer accepts both the
            // "referrer" and "referer" spellings.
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
                    Pattern countryPattern = Pattern.compile("\\.([a-z]{2})(?:@|$)", 66);
                    Matcher countryMatcher = countryPattern.matcher(itemTvgId);
                    W0.g_2 countryMatch = W0.k_2.a(countryMatcher, 0, itemTvgId);
                    if (countryMatch != null) {
                        String code = (String) ((W0.e_2) countryMatch.a()).get(1);
                        if (code != null) {
                            String country = code.toLowerCase(Locale.ROOT);
                            // A tvg-id such as "Name.UK@HD" yields "gb".
                            if (country.equals("uk")) {
                                country = "gb";
                            }
                            item.country = country;
                        }
                    }
                }
            }
            String itemName = item.name;
            W0.j_2 qualityTag = QUALITY_TAG;
            Matcher qualityMatcher = qualityTag.i.matcher(itemName);
            W0.g_2 qualityMatch = W0.k_2.a(qualityMatcher, 0, itemName);
            if (qualityMatch != null) {
                // A quality already set is kept, but the tag is still replaced by a space in the
                // name.
                if (item.quality == null) {
                    item.quality = ((String) ((W0.e_2) qualityMatch.a()).get(1)).toLowerCase(Locale.ROOT);
                }
                item.name = W0.n_2.m0(qualityTag.c(item.name, " ")).toString();
            }
            W0.j_2 geoTag = GEO_BLOCK_TAG;
            V0.f_2 geoMatches = W0.j_2.b(geoTag, item.name);
            // Labels are merged into tags without duplicates, keeping order. Then the tags are cut
            // from the name and runs of spaces collapsed.
            List labels = V0.i_2.U(new V0.f_2(geoMatches, StreamFilter.GEO_LABEL, 2));
            if (!labels.isEmpty()) {
                ArrayList merged = G0.i_2.b0(item.flags, labels);
                item.flags = G0.i_2.e0(new LinkedHashSet(merged));
                String cleaned = geoTag.c(item.name, " ");
                Pattern spacePattern = Pattern.compile("\\s{2,}");
                String collapsed = spacePattern.matcher(cleaned).replaceAll(" ");
                item.name = W0.n_2.m0(collapsed).toString();
            }
            if (item.categories.isEmpty()) {
                // Splits the group on ; , | / and lowercases each part. Empty parts, "undefined"
                // and the default group name are dropped, leaving "other" when nothing remains.
                Iterable parts = W0.n_2.i0(group, new char[]{';', ',', '|', '/'});
                ArrayList lowered = new ArrayList(G0.k_2.V(parts));
                for (String part : (Iterable<String>) parts) {
                    lowered.add(W0.n_2.m0(part).toString().toLowerCase(Locale.ROOT));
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
                    categories = android.support.v4.media.session.b_2.E("other");
                }
                item.categories = categories;
            }
            StreamKind itemType = item.kind;
            // Only MOVIE and SERIES items get VOD metadata.
            if (itemType == movie || itemType == series) {
                ChannelMetadata.enrichChannel(item);
            }
            items.add(item);
            // Resets per-item state so options, #EXTINF data and #EXTGRP apply to exactly one URL.
            vlcOptions = new HashMap();
            pendingInfo = null;
            group = null;
        }
        return new ParseResult(items, epgUrls);
    }
}
