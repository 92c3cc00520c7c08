/*
 * A mutable event value; obtain creates a new instance on every call rather than reusing one.
 */
package event;

/**
 * An event: its type, a payload and a flag.
 */
public class EventMessage {
    public int type;
    public Object data;
    public boolean flag;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static EventMessage obtain(int type) {
        return new EventMessage(type);
    }
}
