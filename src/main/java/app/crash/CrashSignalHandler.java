/*
 * Implements a sun.misc SignalHandler whose handle method ignores every signal passed to it.
 */
package app.crash;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class CrashSignalHandler implements SignalHandler {

    // 不处理任何信号
    @Override
    public void handle(Signal signal) {
    }
}
