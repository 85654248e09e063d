package V0;

import java.util.Iterator;

/** Packed name of an iterator over a V0.f_2. */
public final class e_2 implements Iterator {
    public final Iterator iterator;

    public e_2(f_2 sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() { return iterator.hasNext(); }

    @Override
    public Object next() { return iterator.next(); }
}
