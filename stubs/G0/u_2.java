package G0;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** Packed name of kotlin's empty set, which is also its type. */
public final class u_2 extends AbstractSet {
    public static final u_2 i = new u_2();

    @Override
    public Iterator iterator() { return Collections.emptyIterator(); }

    @Override
    public int size() { return 0; }
}
