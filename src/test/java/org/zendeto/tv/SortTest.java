/*
 * Sorts copies of a fixed set of films and other values with ChannelComparator, alone or wrapped
 * in ChainedComparator, and checks each resulting order, including where missing values land and
 * how ties are broken.
 */
package org.zendeto.tv;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.IndexedValue;

import org.junit.Test;

import app.iptv.ChainedComparator;
import app.iptv.ChannelComparator;
import app.iptv.StreamItem;
import app.iptv.StreamKind;

/** The sort orders: missing values, ties, and the keys that each compares. */
public class SortTest {
    /**
     * Builds a movie with only name, year, added time, rating and quality set; the name fills both
     * of the first two fields, and every list is empty.
     */
    static StreamItem film(String name, Integer year, Long added, Double rating, String quality) {
        return new StreamItem(name, name, "u", StreamKind.MOVIE, "g", null, null, null, null, null, new ArrayList(), quality,
                new ArrayList(), new ArrayList(), year, added, rating, new ArrayList(), null, null, null, null);
    }

    /**
     * Sorts a copy, so the shared films list keeps its input order for the next check.
     */
    static List<String> names(List<StreamItem> items, Comparator comparator) {
        List<StreamItem> sorted = new ArrayList<>(items);
        sorted.sort(comparator);
        List<String> names = new ArrayList<>();
        for (StreamItem item : sorted) names.add(item.name);
        return names;
    }

    /**
     * Input order b, a, c, d matters: a stable sort keeps it among elements that compare equal.
     * Film a has every value missing.
     */
    final List<StreamItem> films = Arrays.asList(
            film("b", 2001, 5L, 7.0, "720p"), film("a", null, null, null, null), film("c", 2010, 1L, 9.5, "2160p"), film("d", 2001, 9L, null, "480p"));

    @Test
    public void yearsRatingsQualityAndAddedTies() {
        // Expected orders traced from the data: first, c (2010) leads, d and b tie on 2001 and d
        // wins with added 9 over 5, and a with no year is last; second, years ascend with a last;
        // third, ratings 9.5 then 7.0, then a and d, both missing, in input order; fourth, 2160p,
        // 720p, 480p, then a.
        assertEquals(Arrays.asList("c", "d", "b", "a"), names(films, new ChainedComparator(new ChannelComparator(0), 0)));
        assertEquals(Arrays.asList("b", "d", "c", "a"), names(films, new ChannelComparator(2)));
        assertEquals(Arrays.asList("c", "b", "a", "d"), names(films, new ChannelComparator(4)));
        assertEquals(Arrays.asList("c", "b", "d", "a"), names(films, new ChannelComparator(5)));
    }

    @Test
    public void recentlyAddedBreaksTiesByLaterPosition() {
        List<IndexedValue> indexed = new ArrayList<>();
        for (int i = 0; i < films.size(); i++) indexed.add(new IndexedValue(i, films.get(i)));
        // e ties b on added 5 but sits at the later position 4, so the expected d, e, b, c, a puts
        // it before b; a, with nothing added, is last.
        indexed.add(new IndexedValue(4, film("e", null, 5L, null, null)));
        indexed.sort(new ChainedComparator(new ChannelComparator(1), 1));
        StringBuilder order = new StringBuilder();
        for (IndexedValue v : indexed) order.append(((StreamItem) v.getValue()).name);
        assertEquals("debca", order.toString());
    }

    @Test
    public void namesWithoutCountryPrefixOrAccentsLinkRanksAndNumbers() {
        List<StreamItem> named = Arrays.asList(film("ES: Zeta", null, null, null, null), film("Ábaco", null, null, null, null), film("beta", null, null, null, null));
        // A plain character comparison would give ES, beta, Ábaco; the expected order shows that
        // the "ES: " prefix, the accent and the case do not decide it.
        assertEquals(Arrays.asList("Ábaco", "beta", "ES: Zeta"), names(named, new ChannelComparator(3)));

        List<Pair> links = new ArrayList<>(Arrays.asList(new Pair("GEOCAT", "1"), new Pair("GEO", "2"), new Pair("m3u8", "3")));
        // Pairs are ordered by their first element, and the order m3u8, GEO, GEOCAT is checked
        // through the seconds.
        links.sort(new ChannelComparator(6));
        assertEquals(Arrays.asList("3", "2", "1"), Arrays.asList(links.get(0).getSecond(), links.get(1).getSecond(), links.get(2).getSecond()));

        List<String> seasons = new ArrayList<>(Arrays.asList("10", "2", "x", "1"));
        seasons.sort(new ChannelComparator(7));
        // Numeric text sorts by value, so 10 follows 2, and the non-number x comes first.
        assertEquals(Arrays.asList("x", "1", "2", "10"), seasons);
    }
}
