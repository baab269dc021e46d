package helper;

/**
 * Something that can run an action on the main thread after a delay.
 */
public interface DelayedRunner {

    boolean postDelayed2(Runnable action, long delay);
}
