/*
 * Base for Robolectric tests. Before each test, the translation and speech clients are pointed at
 * a local HTTP server from StandInServer; after each test, the app singletons are cleared so the
 * next test starts fresh. Subclasses get helpers to drain the main looper, lay out a RecyclerView,
 * and wait for asynchronous results.
 */
package base.suvorov.com.translator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdMobConsentManager;
import app.audio.AppPreferences;
import app.audio.AudioPlayer;
import app.history.SearchHistoryStore;
import app.speech.SpeechClient;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import translation.LocalDictionary;

/**
 * Points the app's clients at a stand-in server on a free port, and drops the singletons that keep
 * the first context after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server, started on first use, serves every test in the run.
     */
    private static HttpServer server;

    @Before
    public void pointClientsAtServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back for the URL.
        if (server == null) server = StandInServer.start(0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        LocalDictionary.setServerUrl(url);
        SpeechClient.setServerUrl(url);
    }

    @After
    public void dropSingletons() throws Exception {
        // Passes null to get because the field is static. The store is closed only if one was
        // created.
        SearchHistoryStore store = (SearchHistoryStore) instance(SearchHistoryStore.class).get(null);
        if (store != null) store.close();
        for (Class<?> c : new Class<?>[]{AppPreferences.class, AudioPlayer.class, AdMobConsentManager.class}) {
            // Each listed class must declare a static field named instance; otherwise
            // getDeclaredField throws NoSuchFieldException and the test errors.
            instance(c).set(null, null);
        }
    }

    private static Field instance(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        return f;
    }

    /** Runs posted work, then measures and lays the list out so that its rows exist. */
    protected static RecyclerView laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Exact specs of 480 by 2000 pixels give the list room to create its rows without a real
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first delivers work posted to the main looper, such as callbacks from
            // background threads, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 5 s");
            Thread.sleep(10);
        }
    }
}
