package helper;

/**
 * Something that can run an action on the main thread after a delay.
 */
public interface DelayedRunner {

    boolean postDelayed(Runnable action, long delay);
}
