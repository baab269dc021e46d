package helper;

/**
 * Something that posts delayed actions that are dropped once it is finishing.
 */
public interface MainThreadPoster {

    boolean postDelayedSafely(Runnable action, long delay);
}
