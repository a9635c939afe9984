package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.BackendStandIn;

/**
 * Test rule: the backend stand-in on a free loopback port, with WebServiceCalls pointed at it.
 */
public class StandIn extends ExternalResource {
    BackendStandIn backend;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system pick a free port; base() reports the port that was actually
        // bound.
        backend = new BackendStandIn(0, Paths.get("stubs/backend/seed.json"));
        backend.start();
        System.setProperty("webservice.base", backend.base());
    }

    @Override
    protected void after() {
        // The app's serial background tasks (a zone check waits there for its answer on the main
        // thread) must finish before the next test, or they hold up its tasks.
        final AtomicBoolean drained = new AtomicBoolean();
        // AsyncTask.execute(Runnable) uses the serial executor, so this flag is set only after
        // every task queued before it has run.
        AsyncTask.execute(() -> drained.set(true));
        try {
            waitFor(drained::get);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The property is cleared before the backend stops, so a later test cannot pick up a dead
        // address.
        System.clearProperty("webservice.base");
        backend.stop();
    }

    /** Posts a form body straight to the stand-in's endpoint and returns its answer. */
    String post(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + "/api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The delimiter "\\A" matches only at the start of the input, so next() returns the whole
        // body.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Whether the screen's loading dialog is still up. */
    static boolean loading(Activity screen) throws Exception {
        // This relies on a private field named mDialog. A screen without that field throws
        // NoSuchFieldException.
        java.lang.reflect.Field dialog = screen.getClass().getDeclaredField("mDialog");
        dialog.setAccessible(true);
        return ((Dialog) dialog.get(screen)).isShowing();
    }

    /** Runs the main looper until the condition holds, as answers arrive from the stand-in. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 500 rounds of 20 ms, about 10 seconds plus looper time, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // Answers from the backend are posted to the main looper, so each round runs what has
            // arrived so far.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
