package helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts actions to the main thread's handler.
 */
public abstract class HandlerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean postDelayed(Activity activity, Runnable action, long delay) {
        return HANDLER.postDelayed(action, delay);
    }

    /**
     * The action is skipped when the activity is finishing or destroyed by the time it runs.
     */
    public static boolean postDelayedSafely(Activity activity, Runnable action, long delay) {
        return HANDLER.postDelayed(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                action.run();
            }
        }, delay);
    }
}
