/*
 * Resets the app's shared SourceManager state and starts a TestServer before each test, and closes
 * the server after it. Subclasses reach the store through store(), build items with item(), and
 * use await to let the main looper run while background work finishes.
 */
package org.zendeto.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import kotlin.collections.CollectionsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.iptv.SourceManager;
import app.iptv.StreamItem;
import data.SettingsStore;

/** Base of the tests that run the app under Robolectric: a fresh store and a server per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TestServer server;

    @Before
    public void freshApp() throws Exception {
        // These are static fields, so they are cleared before initialize, else one test's store,
        // source and lists would remain for the next.
        SourceManager.store = null;
        SourceManager.currentSource = null;
        SourceManager.sources = CollectionsKt.emptyList();
        SourceManager.items = CollectionsKt.emptyList();
        SourceManager.initialize(RuntimeEnvironment.getApplication());
        server = new TestServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    protected static SettingsStore store() {
        return SourceManager.getStore();
    }

    /** Lets the main looper run until the condition holds, while other threads do their work. */
    protected static void await(BooleanSupplier condition) {
        // Fails after 15 seconds. Each round runs the tasks due on the main looper, then sleeps 10
        // ms so other threads can move on.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static StreamItem item(String id, String name, app.iptv.StreamKind kind, String url) {
        return new StreamItem(id, name, url, kind, "G", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 4194272);
    }
}
