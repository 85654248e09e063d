package V0;

import java.util.Comparator;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Packed name of a sequence built from a source (`b`) and a function or comparator (`c`); the
 * last int says which: 2 maps with the function, 1 sorts with the comparator.
 */
public final class f_2 implements Sequence {
    public final Sequence b;
    public final Object c;
    public final int kind;

    public f_2(Sequence source, Object functionOrComparator, int kind) {
        this.b = source;
        this.c = functionOrComparator;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        Sequence result = kind == 1 ? SequencesKt.sortedWith(b, (Comparator) c) : SequencesKt.map(b, (Function1) c);
        return result.iterator();
    }
}
