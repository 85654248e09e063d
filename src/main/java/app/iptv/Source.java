/*
 * Holds one configured channel source: its id, display name, type, URL list and credentials, all
 * in final fields. SourceLoader uses type and urls to choose how to load it, and SourceLoader and
 * CacheReader both name the cache file after sourceId.
 */
package app.iptv;

import java.util.List;
import java.util.Objects;

public final class Source {
    public final String sourceId;
    public final String name;
    public final SourceType type;
    public final List urls;
    public final String username;
    public final String password;

    public Source(String id, String name, SourceType type, List urls, String username, String password) {
        this.sourceId = id;
        this.name = name;
        this.type = type;
        this.urls = urls;
        this.username = username;
        this.password = password;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Source)) {
            return false;
        }
        Source source = (Source) other;
        // Two sources are equal only when all six fields match. The enum type is compared by
        // identity.
        return Objects.equals(this.sourceId, source.sourceId) && Objects.equals(this.name, source.name) && this.type == source.type && Objects.equals(this.urls, source.urls) && Objects.equals(this.username, source.username) && Objects.equals(this.password, source.password);
    }

    @Override
    public final int hashCode() {
        // Chains the six field hashes with the multiply-by-31 pattern, in the same field order as
        // equals, so equal sources always hash equally.
        int result = this.sourceId.hashCode() * 31;
        result = (this.name.hashCode() + result) * 31;
        result = (this.type.hashCode() + result) * 31;
        result = (this.urls.hashCode() + result) * 31;
        result = (this.username.hashCode() + result) * 31;
        return this.password.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Source(id=" + this.sourceId + ", name=" + this.name + ", type=" + this.type + ", urls=" + this.urls + ", username=" + this.username + ", password=" + this.password + ")";
    }
}
