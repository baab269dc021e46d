package event;

/**
 * A connection broadcast re-posted on the event bus; the action is the broadcast's action text.
 */
public class BluetoothEvent {

    private Object action;

    public BluetoothEvent create(Object action) {
        this.action = action;
        return this;
    }

    public Object getAction() {
        return action;
    }
}
