// Stand-in for FastBle's BleScanRuleConfig (FastBle is not served): the scan rule; the app sets
// only the scan time-out.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    /** Milliseconds a scan runs before it stops by itself; 0 or less runs until cancelled. */
    private long scanTimeOut = 10000;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /**
     * Only the time-out can be set in this stub, whereas FastBle's builder also takes service
     * UUIDs, names and a MAC filter.
     */
    public static class Builder {
        private long scanTimeOut = 10000;

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
