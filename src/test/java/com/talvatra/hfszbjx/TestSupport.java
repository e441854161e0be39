package com.talvatra.hfszbjx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared test plumbing: the backend stand-in (started once per JVM), waiting on the main looper while
 * network threads answer, reading what a screen shows, and clearing the app's singletons between tests.
 */
public final class TestSupport {

    private static StubServer server;

    public static synchronized void startServer() {
        // Synchronized with the null check, so only one server starts per JVM.
        if (server == null) {
            server = StubServer.start();
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after 15 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // Wall-clock limit, independent of the looper clock being advanced.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advancing the paused looper clock runs delayed posts; the sleep gives network
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever was queued when the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets queued work run for the given time of the main looper's clock. */
    public static void idleFor(long millis) {
        // Rounded up to 100 ms steps: 450 gives five steps (500 ms); 0 runs nothing.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static Intent nextStartedActivity(Application app) {
        // Consumes the recorded start; null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    public static Intent peekStartedActivity(Application app) {
        return shadowOf(app).peekNextStartedActivity();
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives null, which the tests use as "closed".
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every visible text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // GONE and INVISIBLE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clears the static singletons of the given classes, so each test starts as a fresh process. */
    public static void resetStatics(Class<?>... classes) {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Final and primitive statics are left as they are; only non-final reference
                // fields become null.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** A JSON array data file of the backend stand-in (stubs/server/data). */
    public static JSONArray dataArray(String name) throws java.io.IOException {
        return JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8));
    }

    /** Records every EventBus event posted while registered (EventBus.getDefault().register(events)). */
    public static class Events {
        /**
         * Copy-on-write, so last and count can iterate while events arrive.
         */
        public final List<Object> got = new CopyOnWriteArrayList<>();

        /**
         * MAIN mode: events posted off the main thread arrive only after the main looper runs.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(Object event) {
            got.add(event);
        }

        public <T> T last(Class<T> type) {
            // The last matching event wins; null when none matched.
            T out = null;
            for (Object o : got) {
                if (type.isInstance(o)) {
                    out = type.cast(o);
                }
            }
            return out;
        }

        public int count(Class<?> type) {
            return (int) got.stream().filter(type::isInstance).count();
        }
    }
}
