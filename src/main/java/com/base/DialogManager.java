/*
 * Queues dialogs per LifecycleOwner so that only the head of the queue is shown. Dismissing the
 * head removes it and shows the next one. A static map gives each owner one manager, which
 * observes the owner's lifecycle. On destroy, the manager unregisters, leaves the map and empties
 * its queue.
 */
package com.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话框排队：同一页面一次只显示一个，前一个关闭后再显示下一个；页面销毁时清空队列。
 */
public final class DialogManager implements BaseDialog.OnDismissListener, LifecycleEventObserver {

    private static final Map<LifecycleOwner, DialogManager> MANAGERS = new HashMap<>();

    private final List<BaseDialog> mDialogs = new ArrayList<>();

    public static DialogManager getInstance(LifecycleOwner owner) {
        DialogManager manager = MANAGERS.get(owner);
        if (manager == null) {
            manager = new DialogManager();
            MANAGERS.put(owner, manager);
            owner.getLifecycle().addObserver(manager);
        }
        return manager;
    }

    public void addShow(BaseDialog dialog) {
        // Null and already-queued dialogs are ignored, so this manager listens to each dialog
        // once.
        if (dialog == null || mDialogs.contains(dialog)) {
            return;
        }
        dialog.addOnDismissListener(this);
        mDialogs.add(dialog);
        // Only a dialog that becomes the sole entry is shown here; later ones wait for onDismiss.
        if (mDialogs.size() == 1) {
            dialog.show();
        }
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        mDialogs.remove(dialog);
        // The new head is element 0, so dialogs appear in the order they were added.
        if (!mDialogs.isEmpty()) {
            mDialogs.get(0).show();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            MANAGERS.remove(source);
            mDialogs.clear();
        }
    }
}
