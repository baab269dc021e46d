/*
 * Keeps a list of ActivityControllers as the back stack. Each test calls start once, then settle
 * after each action that may start or finish screens. settle drains the application's queue of
 * started intents, opens each one, closes finished screens and resumes whatever ends up on top.
 * created keeps every instance, even destroyed ones, for later checks.
 */
package com.lorretra.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's task as Android keeps it: each screen of this app that is asked for opens as the
 * manifest's launch mode says (a live singleTask screen is brought back with the new intent and
 * the screens above it finish), the screen below is stopped, finished screens are destroyed and
 * the new top is resumed.
 */
class Task {

    /**
     * stack and resumed run in parallel: resumed at index i says whether stack at index i is
     * resumed. Every add and remove changes both lists.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Boolean> resumed = new ArrayList<>();
    /** Every screen built, in order. */
    final List<Activity> created = new ArrayList<>();

    /** Opens the first screen, then the screens it asks for. */
    Activity start(Intent intent) {
        open(intent);
        return settle();
    }

    /** Opens the screens asked for since the last call, in the order they were asked for; returns the top. */
    Activity settle() {
        // Runs posted work first, so screens started from it are in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        // The queue gives the newest intent first. If A then B were asked for, B comes out first,
        // and inserting at 0 rebuilds the order A, B.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, i); // the last asked for comes first
        }
        for (Intent intent : started) {
            // Intents with no component are skipped, so only explicitly named screens are opened.
            if (intent.getComponent() != null) open(intent);
        }
        // Works top-down, so removing index i does not shift the indexes still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) close(i);
        }
        int top = stack.size() - 1;
        // After closes, the new top may be a stopped screen, and it is restarted and resumed.
        if (top >= 0 && !resumed.get(top)) {
            stack.get(top).restart().resume();
            resumed.set(top, true);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return top >= 0 ? stack.get(top).get() : null;
    }

    /** Destroys every screen, top first. */
    void finishAll() {
        for (int i = stack.size() - 1; i >= 0; i--) close(i);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        int top = stack.size() - 1;
        boolean singleTask = launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK;
        // For singleTask, the lowest screen of the same class is reused.
        for (int i = 0; singleTask && i <= top; i++) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                // Every screen above it is finished and destroyed, top first.
                while (stack.size() - 1 > i) {
                    stack.get(stack.size() - 1).get().finish();
                    close(stack.size() - 1);
                }
                // A resumed screen is paused before newIntent, and a stopped one is restarted
                // after it. Either way it ends resumed.
                if (resumed.get(i)) stack.get(i).pause();
                stack.get(i).newIntent(intent);
                if (!resumed.get(i)) stack.get(i).restart();
                stack.get(i).resume();
                resumed.set(i, true);
                return;
            }
        }
        // Otherwise the current top is paused and stopped before the new screen is built. setup()
        // leaves the new screen resumed.
        if (top >= 0 && resumed.get(top)) {
            stack.get(top).pause().stop();
            resumed.set(top, false);
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            resumed.add(true);
            // top + 1 is the index of the screen just added.
            created.add(stack.get(top + 1).get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void close(int i) {
        if (resumed.get(i)) stack.get(i).pause().stop();
        stack.remove(i).destroy();
        resumed.remove(i);
    }

    private static int launchMode(Intent intent) {
        try {
            // Reads the launch mode from the manifest's activity info. An unknown component fails
            // the test.
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
