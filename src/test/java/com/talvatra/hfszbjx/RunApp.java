package com.talvatra.hfszbjx;

import android.app.Activity;
import android.app.Dialog;

import com.talvatra.hfszbjx.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device would — the Application, then the launcher activity — under Robolectric,
 * with the backend stand-in running, and prints which screen is on top and what it shows.
 * Run: mvn -q test-compile exec:java@run-app
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    public static void main(String[] args) {
        // RunApp starts the server itself before JUnit runs; calling this again does nothing.
        TestSupport.startServer();
        Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit code 0 only when the launch test passed; System.exit ends the JVM even with server
        // threads still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.idleFor(500);
        System.out.println("screen: " + activity.getClass().getSimpleName());
        System.out.println("texts: " + TestSupport.texts(activity));
        Dialog dialog = TestSupport.latestDialog();
        // latestDialog gives null when no dialog is showing.
        if (dialog != null) {
            System.out.println("dialog: " + TestSupport.texts(dialog.getWindow().getDecorView()));
        }
    }
}
