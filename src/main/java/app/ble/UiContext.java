package app.ble;

/**
 * A screen that can show the app's toasts.
 */
public interface UiContext {
}
