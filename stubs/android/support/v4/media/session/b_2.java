package android.support.v4.media.session;

import java.io.Closeable;
import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** Packed name of assorted kotlin functions: listOf(one), readText, thread, throwOnFailure, closeFinally, compareValues. */
public final class b_2 {
    public static List E(Object element) { return kotlin.collections.CollectionsKt.listOf(element); }

    public static String K(File file) { return kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8); }

    /** starts a thread running the function */
    public static Thread N(Function0 block) { return kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, block); }

    public static void O(Object result) { kotlin.ResultKt.throwOnFailure(result); }

    public static void k(Closeable closeable, Throwable cause) { kotlin.io.CloseableKt.closeFinally(closeable, cause); }

    public static int l(Comparable first, Comparable second) { return kotlin.comparisons.ComparisonsKt.compareValues(first, second); }
}
