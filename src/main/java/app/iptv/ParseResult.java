/*
 * Carries the output of a playlist parse: the stream items found and the EPG guide URLs read from
 * the header. Equality compares both lists element by element, and hashCode combines them as items
 * * 31 + epg.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ParseResult {
    public final List items;
    public final List epg;

    public ParseResult(ArrayList arrayList, ArrayList arrayList2) {
        this.items = arrayList;
        this.epg = arrayList2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParseResult)) {
            return false;
        }
        ParseResult parseResult = (ParseResult) obj;
        if (!Intrinsics.areEqual(this.items, parseResult.items) || !Intrinsics.areEqual(this.epg, parseResult.epg)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.epg.hashCode() + (this.items.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Result(items=" + this.items + ", epg=" + this.epg + ")";
    }
}
