package common;

/**
 * A day picked in CalendarActivity, posted on the event bus; the time is "yyyy-MM-dd 00:00:00" text.
 */
public class DateSelectedEvent {

    private Object time;

    public DateSelectedEvent setTime(Object time) {
        this.time = time;
        return this;
    }

    public Object getTime() {
        return time;
    }
}
