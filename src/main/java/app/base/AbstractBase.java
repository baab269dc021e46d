package app.base;

/**
 * Declares nothing of its own, so it behaves exactly as Base.
 */
public abstract class AbstractBase extends Base {
}
