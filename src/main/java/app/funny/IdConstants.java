/*
 * Declares the app-level message IDs, each taken from the inherited nextId() as the class is
 * initialised. Values follow declaration order, so code should compare against these fields rather
 * than literal numbers.
 */
package app.funny;

import message.MessageCodes;

/**
 * App 级别所有消息的ID
 */
public class IdConstants extends MessageCodes {

    /**
     * Static initialisers run top to bottom, so inserting or moving a constant changes the value
     * of every one declared after it.
     */
    public static final int SHOW_MAIN = nextId();
    public static final int SHOW_FIRE = nextId();
    public static final int START_FIRE = nextId();
    public static final int SHOW_BROKEN_TYPES = nextId();
    public static final int START_BROKEN = nextId();
    public static final int SHOW_ELECTRIC = nextId();
    public static final int START_ELECTRIC = nextId();
    public static final int SHOW_ANIMAL = nextId();
    /**
     * Takes its slot in the sequence like the others; removing it would renumber every later ID.
     */
    public static final int requestId9 = nextId();
    public static final int SHOW_EXPLOSION = nextId();
    public static final int SHOW_HACKER = nextId();
    public static final int SHOW_DETECTOR = nextId();
    public static final int SHOW_GHOST = nextId();
    public static final int SHOW_CLIPPER = nextId();
    public static final int OPEN_RECORD_WINDOW = nextId();
    public static final int OPEN_VOICE_CHANGE_WINDOW = nextId();
    public static final int OPEN_RECORD_LIST_WINDOW = nextId();
    public static final int SHOW_BULLDOG = nextId();
    public static final int START_DOGS = nextId();
    public static final int SHOW_XRAY = nextId();
    public static final int START_XRAY = nextId();
    public static final int MSG_SHOW_DANMU_CHOOSER = nextId();
    public static final int MSG_SHOW_DANMU_EDIT = nextId();
    public static final int MSG_OPEN_DANMU_ACTIVITY = nextId();
    public static final int MSG_SHOW_LIGHTER_TYPE = nextId();
    public static final int MSG_SHOW_LIGHTER = nextId();
    public static final int START_HACKER = nextId();
    public static final int SHOW_GHOST_PLAY = nextId();
    /**
     * Removing this one would renumber only SHOW_SKETCH and SHOW_SKETCH_RESULT.
     */
    public static final int requestId29 = nextId();
    public static final int SHOW_SKETCH = nextId();
    public static final int SHOW_SKETCH_RESULT = nextId();
}
