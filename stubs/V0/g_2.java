package V0;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** Packed name of a sequence's source: the elements that a V0.f_2 maps. */
public final class g_2 implements Sequence {
    public final Sequence source;

    public g_2(Sequence source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() { return source.iterator(); }
}
