package app.funny;

import message.MessageCodes;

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

    // The names the senders and handlers use.
    public static final int SHOW_MAIN = requestId1;
    public static final int SHOW_FIRE = requestId2;
    public static final int SHOW_BROKEN_TYPES = requestId4;
    public static final int SHOW_BROKEN = SHOW_BROKEN_TYPES;
    public static final int START_BROKEN = requestId5;
    public static final int SHOW_ELECTRIC = requestId6;
    public static final int SHOW_ANIMAL = requestId8;
    public static final int SHOW_EXPLOSION = requestId10;
    public static final int SHOW_HACKER = requestId11;
    public static final int SHOW_DETECTOR = requestId12;
    public static final int SHOW_GHOST = requestId13;
    public static final int SHOW_CLIPPER = requestId14;
    public static final int OPEN_RECORD_WINDOW = requestId15;
    public static final int SHOW_VOICE = OPEN_RECORD_WINDOW;
    public static final int OPEN_VOICE_CHANGE_WINDOW = requestId16;
    public static final int OPEN_RECORD_LIST_WINDOW = requestId17;
    public static final int SHOW_BULLDOG = requestId18;
    public static final int SHOW_XRAY = requestId20;
    public static final int MSG_SHOW_DANMU_CHOOSER = requestId22;
    public static final int SHOW_DANMU = MSG_SHOW_DANMU_CHOOSER;
    public static final int MSG_SHOW_DANMU_EDIT = requestId23;
    public static final int requestEditDanmu = MSG_SHOW_DANMU_EDIT;
    public static final int MSG_OPEN_DANMU_ACTIVITY = requestId24;
    public static final int requestDanmuSettings = MSG_OPEN_DANMU_ACTIVITY;
    public static final int MSG_SHOW_LIGHTER_TYPE = requestId25;
    public static final int SHOW_LIGHTER = MSG_SHOW_LIGHTER_TYPE;
    public static final int MSG_SHOW_LIGHTER = requestId26;
    public static final int SHOW_SKETCH = requestId30;
    public static final int START_HACKER = requestId27;
    public static final int SHOW_GHOST_PLAY = requestId28;
}
