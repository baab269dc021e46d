package com.lorretra.health.manager;

/**
 * Events of the older screens on the app's one event bus (event.EventBus): BaseActivity turns the
 * UART and USBUART connection broadcasts into these, with the broadcast action as data.
 */
public class EventConst {

    public static class BluetoothStateChangeEvent {
        private Object data;

        public BluetoothStateChangeEvent setData(Object data) {
            this.data = data;
            return this;
        }

        public Object getData() {
            return data;
        }
    }

    public static class UartStateChangeEvent {
        private Object data;

        public UartStateChangeEvent setData(Object data) {
            this.data = data;
            return this;
        }

        public Object getData() {
            return data;
        }
    }
}
