package app.iptv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

public abstract class ChannelMetadata {
    public static final W0.j_2 yearInBracketsPattern;
    public static final W0.j_2 yearPattern;
    public static final List qualityTags;
    public static final W0.j_2 countryPrefixPattern;
    public static final Map countryCodes;
    public static final ArrayList genreRules;

    public static void enrichChannel(StreamItem channel) {
        Object next;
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
                    if (((W0.j_2) ((F0.c_2) next).i).a(channel.name + " " + str2)) {
                        break;
                    }
                }
            }
            F0.c_2 pair = (F0.c_2) next;
            channel.quality = pair != null ? (String) pair.j : null;
        }
        if (channel.country == null) {
            String name = channel.name;
            W0.j_2 regex = countryPrefixPattern;
            Matcher matcherMatcher = regex.i.matcher(name);
            W0.g_2 matchFind = W0.k_2.a(matcherMatcher, 0, name);
            if (matchFind != null) {
                Map codes = countryCodes;
                W0.f_2 captures = matchFind.c;
                W0.d_2 group = captures.b(1);
                String str3 = group != null ? group.a : null;
                if (str3 == null) {
                    W0.d_2 group2 = captures.b(2);
                    str3 = group2 != null ? group2.a : "";
                }
                String upperCase = str3.toUpperCase(Locale.ROOT);
                String str4 = (String) codes.get(upperCase);
                if (str4 != null) {
                    channel.country = str4;
                }
            }
        }
        if (channel.genres.isEmpty()) {
            channel.genres = detectGenres(str2);
        }
    }

    public static ArrayList detectGenres(String... texts) {
        String text = W0.k_2.A(G0.i_2.Z(G0.h_2.U(texts), " | ", null, null, null, 62));
        ArrayList arrayListList = genreRules;
        ArrayList arrayList = new ArrayList();
        for (Object obj : arrayListList) {
            if (((W0.j_2) ((F0.c_2) obj).j).a(text)) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(G0.k_2.V(arrayList));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add((String) ((F0.c_2) it.next()).i);
        }
        return arrayList2;
    }

    // Prefers a bracketed year; otherwise takes the last standalone year in the text
    public static Integer parseYear(String str) {
        W0.j_2 regex = yearInBracketsPattern;
        Matcher matcherMatcher2 = regex.i.matcher(str);
        W0.g_2 matchFind = W0.k_2.a(matcherMatcher2, 0, str);
        if (matchFind != null) {
            String str2 = (String) ((W0.e_2) matchFind.a()).get(1);
            if (str2 != null) {
                return Integer.valueOf(Integer.parseInt(str2));
            }
        }
        V0.f_2 matches = W0.j_2.b(yearPattern, str);
        V0.e_2 next = new V0.e_2(matches);
        Object next2 = null;
        if (next.hasNext()) {
            do {
                next2 = next.next();
            } while (next.hasNext());
        }
        W0.g_2 match = (W0.g_2) next2;
        if (match != null) {
            String str3 = (String) ((W0.e_2) match.a()).get(1);
            if (str3 != null) {
                return Integer.valueOf(Integer.parseInt(str3));
            }
        }
        return null;
    }

    static {
        W0.j_2 uhdRe = new W0.j_2(0, "\\b(4k|uhd|2160p?)\\b");
        F0.c_2 uhd = new F0.c_2(uhdRe, "2160p");
        W0.j_2 fhdRe = new W0.j_2(0, "\\b(fhd|full ?hd|1080[pi]?)\\b");
        F0.c_2 fhd = new F0.c_2(fhdRe, "1080p");
        W0.j_2 hdRe = new W0.j_2(0, "\\b(hd|720p?)\\b");
        F0.c_2 hd = new F0.c_2(hdRe, "720p");
        W0.j_2 sdRe = new W0.j_2(0, "\\b(sd|480p?|576p?)\\b");
        qualityTags = G0.j_2.U(new F0.c_2[]{uhd, fhd, hd, new F0.c_2(sdRe, "480p")});
        countryPrefixPattern = new W0.j_2("^\\s*[\\[(|]?\\s*([A-Za-z]{2,4})\\s*[\\])|]?\\s*[-:|]\\s+|^\\s*[\\[(|]\\s*([A-Za-z]{2,4})\\s*[\\])|]\\s*");
        countryCodes = G0.x_2.U(new F0.c_2("ES", "es"), new F0.c_2("ESP", "es"), new F0.c_2("SPA", "es"), new F0.c_2("CAST", "es"), new F0.c_2("MX", "mx"), new F0.c_2("LAT", "latam"), new F0.c_2("LATAM", "latam"), new F0.c_2("LATINO", "latam"), new F0.c_2("AR", "ar"), new F0.c_2("CO", "co"), new F0.c_2("US", "us"), new F0.c_2("EN", "en"), new F0.c_2("ENG", "en"), new F0.c_2("UK", "gb"), new F0.c_2("FR", "fr"), new F0.c_2("IT", "it"), new F0.c_2("PT", "pt"), new F0.c_2("VOSE", "vose"));
        yearInBracketsPattern = new W0.j_2("[(\\[]\\s*(19[2-9]\\d|20[0-4]\\d)\\s*[)\\]]");
        yearPattern = new W0.j_2("(?<!\\d)(19[2-9]\\d|20[0-4]\\d)(?!\\d)");
        Iterable iterable = G0.j_2.U(new F0.c_2[]{new F0.c_2("action", "\\b(accion|action)\\b"), new F0.c_2("adventure", "\\b(aventuras?|adventure)\\b"), new F0.c_2("animation", "\\b(animacion|animadas?|animation|dibujos)\\b"), new F0.c_2("anime", "\\banime\\b"), new F0.c_2("comedy", "\\b(comedias?|comedy|humor)\\b"), new F0.c_2("crime", "\\b(crimen|crime|policiac[ao]s?|policial|mafia)\\b"), new F0.c_2("documentary", "\\b(documental(es)?|documentary|docu)\\b"), new F0.c_2("drama", "\\bdramas?\\b"), new F0.c_2("family", "\\b(familiar(es)?|family|familia)\\b"), new F0.c_2("kids", "\\b(infantil(es)?|ninos|kids)\\b"), new F0.c_2("fantasy", "\\b(fantasia|fantastic[ao]|fantasy)\\b"), new F0.c_2("scifi", "(ciencia ficcion|sci-?fi|science fiction)"), new F0.c_2("horror", "\\b(terror|horror|miedo|zombies?)\\b"), new F0.c_2("thriller", "\\b(thriller|suspense|intriga)\\b"), new F0.c_2("mystery", "\\b(misterio|mystery)\\b"), new F0.c_2("romance", "\\b(romance|romantic[ao]s?)\\b"), new F0.c_2("war", "\\b(belic[ao]s?|guerra|war)\\b"), new F0.c_2("history", "\\b(historic[ao]s?|historia|history)\\b"), new F0.c_2("western", "\\b(western|oeste)\\b"), new F0.c_2("music", "\\b(musical(es)?|music)\\b"), new F0.c_2("sports", "\\b(deportes?|sports?)\\b"), new F0.c_2("christmas", "\\b(navidad|christmas)\\b")});
        ArrayList arrayList = new ArrayList(G0.k_2.V(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            F0.c_2 rule = (F0.c_2) it.next();
            String str = (String) rule.i;
            String str2 = (String) rule.j;
            W0.j_2 regexCompile = new W0.j_2(str2);
            arrayList.add(new F0.c_2(str, regexCompile));
        }
        genreRules = arrayList;
    }
}
