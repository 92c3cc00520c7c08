package app.funny;

import app.message.MessageCodes;

/**
 * App 级别所有消息的ID
 */
public class IdConstants extends MessageCodes {

    /**
     * Each id is assigned by nextId() in declaration order when the class initializes. Inserting
     * or reordering fields shifts every later value, so stored copies of these ids would stop
     * matching.
     */
    public static final int requestId1 = nextId();
    public static final int requestId2 = nextId();
    public static final int requestId3 = nextId();
    public static final int requestId4 = nextId();
    public static final int requestId5 = nextId();
    public static final int requestId6 = nextId();
    public static final int requestId7 = nextId();
    public static final int requestId8 = nextId();
    public static final int requestId9 = nextId();
    public static final int requestId10 = nextId();
    public static final int requestId11 = nextId();
    public static final int requestId12 = nextId();
    public static final int requestId13 = nextId();
    public static final int requestId14 = nextId();
    public static final int requestId15 = nextId();
    public static final int requestId16 = nextId();
    public static final int requestId17 = nextId();
    public static final int requestId18 = nextId();
    public static final int requestId19 = nextId();
    public static final int requestId20 = nextId();
    public static final int requestId21 = nextId();
    public static final int requestId22 = nextId();
    public static final int requestId23 = nextId();
    public static final int requestId24 = nextId();
    public static final int requestId25 = nextId();
    public static final int requestId26 = nextId();
    public static final int requestId27 = nextId();
    public static final int requestId28 = nextId();
    public static final int requestId29 = nextId();
    public static final int requestId30 = nextId();
    public static final int requestId31 = nextId();
}
