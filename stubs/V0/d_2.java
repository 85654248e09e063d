package V0;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Packed name of a filtered sequence: keeps the elements whose predicate answers keepWhen. */
public final class d_2 implements Sequence {
    public final Sequence source;
    public final boolean keepWhen;
    public final Function1 predicate;

    public d_2(Sequence source, boolean keepWhen, Function1 predicate) {
        this.source = source;
        this.keepWhen = keepWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        return (keepWhen ? SequencesKt.filter(source, predicate) : SequencesKt.filterNot(source, predicate)).iterator();
    }
}
