package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible frame and reports when the soft keyboard opens or closes.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private final View root;
    private Listener listener;
    private boolean shown;

    private KeyboardObserver(View root) {
        this.root = root;
    }

    public static KeyboardObserver attach(Activity activity) {
        KeyboardObserver observer = new KeyboardObserver(activity.getWindow().getDecorView());
        observer.root.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        return observer;
    }

    public KeyboardObserver setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight() - visible.bottom;
        // A covered strip taller than a sixth of the screen is taken for the keyboard.
        boolean nowShown = height > root.getRootView().getHeight() / 6;
        if (listener == null || nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (shown) {
            listener.onKeyboardShown(height);
        } else {
            listener.onKeyboardHidden();
        }
    }
}
