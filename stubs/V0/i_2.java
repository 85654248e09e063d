package V0;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Packed name of kotlin's asSequence(iterator) and toList(sequence). */
public final class i_2 {
    public static Sequence T(Iterator iterator) { return SequencesKt.asSequence(iterator); }

    public static List U(Sequence sequence) { return SequencesKt.toList(sequence); }
}
