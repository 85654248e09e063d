/*
 * Checks the parsing and visibility helpers with fixed inputs and no server or Android runtime.
 * PlaylistParser gets an M3U text with a BOM, EPG URLs in the header, per-entry options and lines
 * that are not URLs. MarkdownChannelParser gets tables grouped by headings, and ChannelMetadata
 * gets names and groups. SourceManager.isVisible is checked against hidden-key sets. Each test
 * compares fields of the resulting StreamItems, or the returned values, with expected ones.
 */
package org.zendeto.tv;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.iptv.ChannelMetadata;
import app.iptv.MarkdownChannelParser;
import app.iptv.ParseResult;
import app.iptv.PlaylistParser;
import app.iptv.StreamItem;
import app.iptv.StreamKind;

/** The rules of the M3U and markdown parsers, of the metadata taken from names, and of hiding. */
public class ParsersTest {
    /**
     * The text starts with a BOM, and its header holds a comma-separated url-tvg plus an
     * x-tvg-url. The entries exercise VLC options, single quotes, an empty tvg-id, a repeated name
     * and URL, #EXTGRP, conflicting type attributes and a line that is not a URL.
     */
    static final String M3U = "\ufeff#EXTM3U url-tvg=\"http://e/1.xml, http://e/2.xml\" x-tvg-url=\"http://e/3.xml\"\n"
            + "#EXTINF:-1 tvg-id=\"La1.es@SD\" tvg-logo=\"http://l/1.png\" tvg-chno=\"7\" channel-number=\"9\" group-title=\"News;General\",La 1 (1080p) [Geo-blocked]\n"
            + "#EXTVLCOPT:http-user-agent=UA/1\n"
            + "#EXTVLCOPT:http-referrer=http://ref/\n"
            + "http://s/la1.m3u8\n"
            + "#EXTINF:-1 tvg-name='Quoted, Name' group-title=\"Cine\",\n"
            + "http://s/film.mkv?t=1\n"
            + "#EXTINF:-1 Tvg-ID=\"\" group-title=\"undefined\",Same\n"
            + "http://s/same\n"
            + "#EXTINF:-1,Same\n"
            + "http://s/same\n"
            + "#EXTGRP:Radio Hits\n"
            + "#EXTINF:-1 tvg-id=\"Bbc.UK\",Rock\n"
            + "http://s/rock\n"
            + "#EXTINF:-1 type=\"movie\" tvg-type=\"series\",Show\n"
            + "http://s/x\n"
            + "#EXTINF:-1,Lost title\n"
            + "not a url\n"
            + "http://s/serie/temporada1/e1.mp4\n";

    @Test
    public void playlistParserReadsHeaderAttributesTitlesTypesIdsAndTags() {
        ParseResult result = PlaylistParser.parsePlaylist(M3U, "p:");
        // The EPG URLs from both header attributes are split on commas, trimmed and kept in order.
        assertEquals(Arrays.asList("http://e/1.xml", "http://e/2.xml", "http://e/3.xml"), result.epg);
        List<StreamItem> items = result.items;
        // There are seven items. "Lost title" is dropped by the line that is not a URL, and the
        // URL that follows becomes an untitled item.
        assertEquals(7, items.size());

        StreamItem la1 = items.get(0);
        // The id is built as prefix + tvg-id + "|" + URL.
        assertEquals("p:La1.es@SD|http://s/la1.m3u8", la1.id);
        // "(1080p)" and "[Geo-blocked]" are cut from the name and become the quality value and the
        // flag "geo".
        assertEquals("La 1", la1.name);
        assertEquals("1080p", la1.quality);
        assertEquals(Arrays.asList("geo"), la1.flags);
        // The country "es" comes from the tvg-id "La1.es@SD".
        assertEquals("es", la1.country);
        // tvg-chno 7 wins over channel-number 9.
        assertEquals(Integer.valueOf(7), la1.number);
        assertEquals("http://l/1.png", la1.logo);
        // group-title is split on ";" and each part is lowercased.
        assertEquals(Arrays.asList("news", "general"), la1.categories);
        assertEquals("UA/1", la1.userAgent);
        assertEquals("http://ref/", la1.referer);
        assertEquals(StreamKind.LIVE, la1.kind);

        StreamItem film = items.get(1);
        // The title after the comma is empty, so the name comes from tvg-name, whose quoted comma
        // stays inside the value.
        assertEquals("Quoted, Name", film.name);
        assertEquals(StreamKind.MOVIE, film.kind);
        assertNull("options belong to one URL only", film.userAgent);

        // An empty tvg-id still makes the id; a repeat gets a running suffix; "undefined" is no category.
        assertEquals("p:|http://s/same", items.get(2).id);
        // The empty tvg-id still counts in the id but is stored as null.
        assertNull(items.get(2).tvgId);
        assertEquals(Arrays.asList("other"), items.get(2).categories);
        // The second "Same" has no tvg-id attribute at all, so its name fills that part of the id,
        // unlike the empty attribute above.
        assertEquals("p:Same|http://s/same", items.get(3).id);
        // With no group-title the group is "Sin categoría".
        assertEquals("Sin categoría", items.get(3).group);

        StreamItem rock = items.get(4);
        // #EXTGRP sets the group of the entry that follows it.
        assertEquals("Radio Hits", rock.group);
        assertEquals(StreamKind.RADIO, rock.kind);
        // The tvg-id suffix "UK" maps to the country code "gb".
        assertEquals("gb", rock.country);

        assertEquals("tvg-type wins over type", StreamKind.SERIES, items.get(5).kind);
        // The untitled URL's path /serie/temporada1/ gives the SERIES kind, and its name is the
        // last path segment.
        StreamItem episode = items.get(6);
        assertEquals("a line that is no URL drops the pending title", "e1.mp4", episode.name);
        assertEquals(StreamKind.SERIES, episode.kind);
    }

    @Test
    public void m3uHeaderAndAttributes() {
        // A BOM, spaces and a line break may come before #EXTM3U, and a lowercase #extinf anywhere
        // also counts as a header. A tab before the header does not count.
        assertTrue(PlaylistParser.isM3uHeader("\ufeff \r\n#EXTM3U"));
        assertTrue(PlaylistParser.isM3uHeader("junk\n#extinf:-1,A\nhttp://a"));
        assertFalse(PlaylistParser.isM3uHeader("\t#EXTM3U"));
        // Keys are lowercased and the last duplicate wins, so tvg-id=b replaces a. Single quotes
        // keep spaces, and an unquoted value ends at the comma, which drops d.
        assertEquals("{tvg-id=b, name=x y, c=z}", PlaylistParser.parseAttributes("tvg-ID=\"a\" name='x y' Tvg-id=b c=z,d").toString());
    }

    /**
     * "##" headings become groups and "###" headings subregions. The rows test several link cells,
     * a duplicate name, a web-only link and a short row.
     */
    static final String TABLES = "## Nacionales\n"
            + "| Canal | Web | M3U8 | Logo | EPG | Info |\n"
            + "|- | - | - | - | - | - |\n"
            + "| La 1 | [web](https://www.rtve.es) [GEO](https://b/la1-geo.m3u8) [m3u8](https://a/la1.m3u8) [2](https://c/la1.m3u8) | - | ![l](https://l/la1.png) | La1.TV | GEO |\n"
            + "| La 1 | [m3u8](https://a/other.m3u8) | - | - | - |\n"
            + "| Solo web | [youtube](https://y/1) | - | - | - |\n"
            + "| Corta | [m3u8](https://a/short.m3u8) |\n"
            + "### Sub\n"
            + "| Canal 24h | [m3u8](https://c/24h.m3u8) | - | - | - |\n"
            + "## Raros\n"
            + "| Otro | [m3u8](https://c/otro.m3u8) | - | - | - |\n"
            + "## Int. Deportivos\n"
            + "| Sport X | [m3u8](https://d/x.m3u8) | - | - | - |\n";

    @Test
    public void markdownTablesGiveGroupsCategoriesLinksAndGeo() {
        // Only four items come through: the second "La 1", the web-only "Solo web" and the short
        // "Corta" row are all dropped.
        List<StreamItem> items = MarkdownChannelParser.parseMarkdown(TABLES, StreamKind.LIVE);
        assertEquals(4, items.size());
        StreamItem la1 = items.get(0);
        // The id is built as tdt:<kind>:<group>::<name>.
        assertEquals("tdt:LIVE:Nacionales::La 1", la1.id);
        assertEquals("https://a/la1.m3u8", la1.url);
        // The first m3u8 link becomes url and the other stream links become alternatives, with GEO
        // links last. The web link is left out.
        assertEquals("GEO links go last", Arrays.asList("https://c/la1.m3u8", "https://b/la1-geo.m3u8"), la1.altUrls);
        assertEquals("Nacionales", la1.group);
        // The heading "Nacionales" gives the category general and the country es. "Raros" gives
        // other, and "Int. Deportivos" gives sports with no country.
        assertEquals(Arrays.asList("general"), la1.categories);
        assertEquals("es", la1.country);
        assertEquals("https://l/la1.png", la1.logo);
        // The EPG column gives tvgId, and "GEO" in the Info column gives the flag.
        assertEquals("La1.TV", la1.tvgId);
        assertEquals(Arrays.asList("geo"), la1.flags);

        StreamItem sub = items.get(1);
        // Under a ### heading the group joins both headings with " · ", and region holds the
        // subheading.
        assertEquals("Nacionales · Sub", sub.group);
        assertEquals("Sub", sub.region);
        assertNull(sub.tvgId);
        assertTrue(sub.altUrls.isEmpty());
        assertEquals(Arrays.asList("other"), items.get(2).categories);

        StreamItem sport = items.get(3);
        assertNull(sport.country);
        assertEquals(Arrays.asList("sports"), sport.categories);
    }

    @Test
    public void metadataFromNames() {
        // A year in parentheses wins over a bare one; otherwise the last four-digit year is used.
        // 12345 is not read as a year and 1850 is rejected, so the last case gives null.
        assertEquals(Integer.valueOf(1999), ChannelMetadata.parseYear("Film 2005 (1999)"));
        assertEquals(Integer.valueOf(2010), ChannelMetadata.parseYear("Movie 2001 x 2010"));
        assertNull(ChannelMetadata.parseYear("Room 12345 1850"));
        // Genres are found in accented Spanish words, ignoring case, across both strings. The
        // result here is action, animation, kids.
        assertEquals(Arrays.asList("action", "animation", "kids"), ChannelMetadata.detectGenres("Acción y Animación", "NIÑOS"));

        // enrichChannel fills the fields in place: "2012" becomes year, FHD becomes 1080p, the
        // "ES:" prefix becomes es, and the group "Comedias" becomes comedy.
        StreamItem film = new StreamItem("m", "ES: Película FHD 2012", "u", StreamKind.MOVIE, "Comedias", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, 4194272);
        ChannelMetadata.enrichChannel(film);
        assertEquals(Integer.valueOf(2012), film.year);
        assertEquals("1080p", film.quality);
        assertEquals("es", film.country);
        assertEquals(Arrays.asList("comedy"), film.genres);

        StreamItem latin = new StreamItem("n", "[LAT] Uno 4K", "u", StreamKind.MOVIE, "HD", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, 4194272);
        ChannelMetadata.enrichChannel(latin);
        assertEquals("latam", latin.country);
        // 4K gives 2160p, and the [LAT] prefix gives latam.
        assertEquals("the best quality tag wins", "2160p", latin.quality);
    }

    @Test
    public void hiddenByIdGroupOrCountry() {
        // The item has the id "i", the group "Deportes" and the country "es".
        StreamItem item = new StreamItem("i", "N", "u", StreamKind.LIVE, "Deportes", null, null, null, "es", null, null,
                null, null, null, null, null, null, null, null, null, null, 4194016);
        java.util.Set<String> none = java.util.Collections.emptySet();
        // The first set holds hidden "list:" group keys and "country:" keys, and the second holds
        // hidden item ids.
        assertTrue(app.iptv.SourceManager.isVisible(item, none, none));
        assertFalse(app.iptv.SourceManager.isVisible(item, none, java.util.Set.of("i")));
        assertFalse(app.iptv.SourceManager.isVisible(item, java.util.Set.of("list:Deportes"), none));
        assertFalse(app.iptv.SourceManager.isVisible(item, java.util.Set.of("country:es"), none));
        item.country = null;
        // With a null country, the bare key "country:" hides the item.
        assertFalse(app.iptv.SourceManager.isVisible(item, java.util.Set.of("country:"), none));
        // Keys for another group, or for a country the item no longer has, leave it visible.
        assertTrue(app.iptv.SourceManager.isVisible(item, java.util.Set.of("list:Cine", "country:es"), none));
    }
}
