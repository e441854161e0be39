/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), not its code: the library is not
 * served here. A small replacement over the platform permission API with only the members the app
 * calls: isGranted, and with(activity).permission(...).request(callback).
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * All granted: onGranted at once. Otherwise the system request is made through the activity's
     * result registry (the activity must be a ComponentActivity, as every AppCompatActivity is);
     * when its answer arrives, or when the activity resumes after having been paused by the system
     * prompt, the permissions are checked again and reported: onGranted for the granted ones,
     * onDenied for the denied ones.
     */
    public void request(OnPermissionCallback callback) {
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // The cast throws ClassCastException for an activity that is not a ComponentActivity,
        // unlike the library itself, which accepts any Activity.
        new Request((ComponentActivity) activity, new ArrayList<>(permissions), callback).launch();
    }

    private static final class Request implements ActivityResultCallback<Map<String, Boolean>>,
            LifecycleEventObserver {

        private final ComponentActivity activity;
        private final List<String> permissions;
        private final OnPermissionCallback callback;
        private ActivityResultLauncher<String[]> launcher;
        private boolean paused;
        private boolean done;

        Request(ComponentActivity activity, List<String> permissions, OnPermissionCallback callback) {
            this.activity = activity;
            this.permissions = permissions;
            this.callback = callback;
        }

        void launch() {
            launcher = activity.getActivityResultRegistry().register(
                    "XXPermissions#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), this);
            activity.getLifecycle().addObserver(this);
            launcher.launch(permissions.toArray(new String[0]));
        }

        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            finish(true);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                paused = true;
            } else if (event == Lifecycle.Event.ON_RESUME && paused) {
                finish(true);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                finish(false);
            }
        }

        private void finish(boolean report) {
            if (done) {
                return;
            }
            done = true;
            launcher.unregister();
            activity.getLifecycle().removeObserver(this);
            if (!report) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                // the system no longer shows its prompt for a permission whose rationale it does
                // not ask for after a denial
                boolean doNotAskAgain = false;
                for (String permission : denied) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        doNotAskAgain = true;
                    }
                }
                callback.onDenied(denied, doNotAskAgain);
            }
        }
    }
}
