/*
 * Holds one playable entry (live channel, radio, movie, series or episode) with its catalog
 * metadata; the loaders build it through the mask constructor, and toJson writes it out. equals
 * and hashCode use all 22 fields, comparing lists by content, so two items are equal only when
 * every field matches. Several fields are mutable, so changing them also changes equality and the
 * hash.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Un elemento reproducible (canal, película o episodio). */
public final class StreamItem {
    /**
     * The loaders prefix it by source, as in "live:42", "movie:42", "series:7" or "ep:901", so
     * items of different kinds with the same provider id get distinct ids.
     */
    @NotNull
    public final String id;
    /**
     * Unlike id, name is mutable. Because it takes part in equals and hashCode, renaming an item
     * already held in a HashSet or used as a HashMap key makes it unreachable there.
     */
    @NotNull
    public String name;
    /**
     * Series entries get an empty string here.
     */
    @NotNull
    public final String url;
    @NotNull
    public final StreamKind kind;
    /**
     * The category name, or "Sin categoría" when the provider's category id is unknown; episodes
     * use "Temporada <n>".
     */
    @NotNull
    public final String group;
    @Nullable
    public final String logo;
    @Nullable
    public final String tvgId;
    /**
     * The provider's channel number, when num parses as an integer.
     */
    @Nullable
    public final Integer number;
    @Nullable
    public String country;
    @Nullable
    public final String region;
    /**
     * The mask constructor sets it to an empty list, never null, when its bit is set; toJson skips
     * it when it is empty.
     */
    @NotNull
    public List categories; // lista de categorías adicionales
    /**
     * The mask constructor has no quality parameter, so items built through it start with a null
     * quality.
     */
    @Nullable
    public String quality;
    @NotNull
    public List flags;
    /**
     * LiveStreamLoader stores at most one entry here.
     */
    @NotNull
    public List<String> altUrls;    // URLs alternativas
    /**
     * Movies take it from the provider's year field, and series from parseYear applied to the
     * release date.
     */
    @Nullable
    public Integer year;    // año de estreno de películas/series
    /**
     * The loaders convert it from provider seconds, so 120 becomes 120000.
     */
    @Nullable
    public final Long added;      // marca de tiempo en milisegundos
    @Nullable
    public final Double rating;   // puntuación numérica
    /**
     * Filled from detectGenres for series; movies, episodes and live items get an empty list.
     */
    @NotNull
    public List genres;     // géneros de películas/series
    /**
     * Set only on series entries, to the provider's series_id.
     */
    @Nullable
    public final String seriesId; // id de la serie
    @Nullable
    public final String plot;     // sinopsis
    /**
     * toJson writes this under the key "ua".
     */
    @Nullable
    public String userAgent; // User-Agent por item
    @Nullable
    public String referer;   // Referer por item

    /**
     * Stores every argument as given, without copying the lists or checking for null.
     */
    public StreamItem(@NotNull String id, @NotNull String name, @NotNull String url, @NotNull StreamKind kind,
                      @NotNull String group, @Nullable String logo, @Nullable String tvgId, @Nullable Integer number,
                      @Nullable String country, @Nullable String region, @NotNull List categories, @Nullable String quality,
                      @NotNull List flags, @NotNull List altUrls, @Nullable Integer year, @Nullable Long added,
                      @Nullable Double rating, @NotNull List genres, @Nullable String seriesId, @Nullable String plot,
                      @Nullable String userAgent, @Nullable String referer) {
        super();
        this.id = id;
        this.name = name;
        this.url = url;
        this.kind = kind;
        this.group = group;
        this.logo = logo;
        this.tvgId = tvgId;
        this.number = number;
        this.country = country;
        this.region = region;
        this.categories = categories;
        this.quality = quality;
        this.flags = flags;
        this.altUrls = altUrls;
        this.year = year;
        this.added = added;
        this.rating = rating;
        this.genres = genres;
        this.seriesId = seriesId;
        this.plot = plot;
        this.userAgent = userAgent;
        this.referer = referer;
    }

    /** Cada bit de mask marca un argumento omitido, que toma su valor por defecto (null o lista vacía). */
    public StreamItem(String id, String name, String url, StreamKind kind,
                      String group, String logo, String tvgId, Integer number,
                      String country, String region, List categories,
                      List flags, List altUrls, Integer year, Long added,
                      Double rating, ArrayList genres, String seriesId, String plot,
                      String userAgent, String referer, int mask) {
            // Bit 32 << i (i = 0 for logo, up to 16 for referer) replaces that argument with its
            // default: null for single values, an empty list for lists. For example, mask 96 (32 +
            // 64) drops logo and tvgId. Bit 2048 would be quality, but quality is always null
            // here. id, name, url, kind and group have no bit and are always kept.
            this(
            id, name, url,
                kind, group,
                    (mask & 32) != 0 ? null : logo,
                    (mask & 64) != 0 ? null : tvgId,
                    (mask & 128) != 0 ? null : number,
                    (mask & 256) != 0 ? null : country,
                    (mask & 512) != 0 ? null : region,
                    (mask & 1024) != 0 ? CollectionsKt.emptyList() : categories,
                    null,
                    (mask & 4096) != 0 ? CollectionsKt.emptyList() : flags,
                    (mask & 8192) != 0 ? CollectionsKt.emptyList() : altUrls,
                    (mask & 16384) != 0 ? null : year,
                    (mask & 32768) != 0 ? null : added,
                    (mask & 65536) != 0 ? null : rating,
                    (mask & 131072) != 0 ? CollectionsKt.emptyList() : genres,
                    (mask & 262144) != 0 ? null : seriesId,
                    (mask & 524288) != 0 ? null : plot,
                    (mask & 1048576) != 0 ? null : userAgent,
                    (mask & 2097152) != 0 ? null : referer);
    }

    /**
     * Radio counts as live, so only MOVIE and SERIES return false.
     */
    public final boolean isLive() {
        StreamKind live = StreamKind.LIVE;
        StreamKind current = this.kind;
        return current == live || current == StreamKind.RADIO;
    }

    /**
     * Required fields are always written. Optional ones are written only when non-null, and lists
     * only when non-empty, so a reader must treat missing keys as defaults. kind is written as its
     * enum name, for example "MOVIE".
     */
    @NotNull
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("name", this.name);
        json.put("url", this.url);
        json.put("kind", this.kind.name());
        json.put("group", this.group);
        String value = this.logo;
        if (value != null) json.put("logo", value);
        value = this.tvgId;
        if (value != null) json.put("tvgId", value);
        Integer numberValue = this.number;
        if (numberValue != null) json.put("number", numberValue.intValue());
        if (this.country != null) json.put("country", this.country);
        if (this.region != null) json.put("region", this.region);
        if (!this.categories.isEmpty()) json.put("categories", new JSONArray(this.categories));
        if (this.quality != null) json.put("quality", this.quality);
        if (!this.flags.isEmpty()) json.put("flags", new JSONArray(this.flags));
        if (!this.altUrls.isEmpty()) json.put("altUrls", new JSONArray(this.altUrls));
        if (this.year != null) json.put("year", this.year.intValue());
        if (this.added != null) json.put("added", this.added.longValue());
        if (this.rating != null) json.put("rating", this.rating.doubleValue());
        if (!this.genres.isEmpty()) json.put("genres", new JSONArray(this.genres));
        if (this.seriesId != null) json.put("seriesId", this.seriesId);
        if (this.plot != null) json.put("plot", this.plot);
        if (this.userAgent != null) json.put("ua", this.userAgent);
        if (this.referer != null) json.put("referer", this.referer);
        return json;
    }

    /**
     * Compares every field in declaration order. Intrinsics.areEqual accepts null on either side,
     * and lists compare by their elements, so two empty lists of different List classes count as
     * equal.
     */
    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreamItem)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, ((StreamItem) other).id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((StreamItem) other).name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, ((StreamItem) other).url)) {
            return false;
        }
        // kind is an enum, so comparing references is enough.
        if (this.kind != ((StreamItem) other).kind) {
            return false;
        }
        if (!Intrinsics.areEqual(this.group, ((StreamItem) other).group)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logo, ((StreamItem) other).logo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tvgId, ((StreamItem) other).tvgId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, ((StreamItem) other).number)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, ((StreamItem) other).country)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.region, ((StreamItem) other).region)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categories, ((StreamItem) other).categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.quality, ((StreamItem) other).quality)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.flags, ((StreamItem) other).flags)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.altUrls, ((StreamItem) other).altUrls)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, ((StreamItem) other).year)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.added, ((StreamItem) other).added)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, ((StreamItem) other).rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genres, ((StreamItem) other).genres)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seriesId, ((StreamItem) other).seriesId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.plot, ((StreamItem) other).plot)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userAgent, ((StreamItem) other).userAgent)) {
            return false;
        }
        return Intrinsics.areEqual(this.referer, ((StreamItem) other).referer);
    }

    /**
     * Combines each field with multiplier 31 in the same order as equals, with null counting as 0,
     * so equal items get equal hashes; int overflow simply wraps.
     */
    @Override
    public final int hashCode() {
        int hash = this.id.hashCode();
        hash = hash * 31 + this.name.hashCode();
        hash = hash * 31 + this.url.hashCode();
        hash = hash * 31 + this.kind.hashCode();
        hash = hash * 31 + this.group.hashCode();
        hash = hash * 31 + (this.logo == null ? 0 : this.logo.hashCode());
        hash = hash * 31 + (this.tvgId == null ? 0 : this.tvgId.hashCode());
        hash = hash * 31 + (this.number == null ? 0 : this.number.hashCode());
        hash = hash * 31 + (this.country == null ? 0 : this.country.hashCode());
        hash = hash * 31 + (this.region == null ? 0 : this.region.hashCode());
        hash = hash * 31 + this.categories.hashCode();
        hash = hash * 31 + (this.quality == null ? 0 : this.quality.hashCode());
        hash = hash * 31 + this.flags.hashCode();
        hash = hash * 31 + this.altUrls.hashCode();
        hash = hash * 31 + (this.year == null ? 0 : this.year.hashCode());
        hash = hash * 31 + (this.added == null ? 0 : this.added.hashCode());
        hash = hash * 31 + (this.rating == null ? 0 : this.rating.hashCode());
        hash = hash * 31 + this.genres.hashCode();
        hash = hash * 31 + (this.seriesId == null ? 0 : this.seriesId.hashCode());
        hash = hash * 31 + (this.plot == null ? 0 : this.plot.hashCode());
        hash = hash * 31 + (this.userAgent == null ? 0 : this.userAgent.hashCode());
        hash = hash * 31 + (this.referer == null ? 0 : this.referer.hashCode());
        return hash;
    }

    /**
     * Prints every field, labelled Item rather than StreamItem.
     */
    @NotNull
    @Override
    public final String toString() {
        return "Item(id=" + this.id + ", name=" + this.name + ", url=" + this.url + ", kind=" + this.kind + ", group=" + this.group + ", logo=" + this.logo + ", tvgId=" + this.tvgId + ", number=" + this.number + ", country=" + this.country + ", region=" + this.region + ", categories=" + this.categories + ", quality=" + this.quality + ", flags=" + this.flags + ", altUrls=" + this.altUrls + ", year=" + this.year + ", added=" + this.added + ", rating=" + this.rating + ", genres=" + this.genres + ", seriesId=" + this.seriesId + ", plot=" + this.plot + ", userAgent=" + this.userAgent + ", referer=" + this.referer + ")";
    }
}
