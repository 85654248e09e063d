package V0;

import java.util.Iterator;

import kotlin.sequences.SequencesKt;

/** Packed name of an iterator that drops repeats (distinct). */
public final class b_2 implements Iterator {
    public final Iterator iterator;

    public b_2(Iterator source) {
        this.iterator = SequencesKt.distinct(SequencesKt.asSequence(source)).iterator();
    }

    @Override
    public boolean hasNext() { return iterator.hasNext(); }

    @Override
    public Object next() { return iterator.next(); }
}
