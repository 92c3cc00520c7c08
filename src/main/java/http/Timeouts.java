/*
 * Fixed limit of 15 seconds, split into value and unit for APIs that take a long and a TimeUnit.
 */
package http;

import java.util.concurrent.TimeUnit;

/**
 * The time limit of one whole HTTP call.
 */
public class Timeouts {
    public static long value() {
        return 15;
    }

    public static TimeUnit unit() {
        return TimeUnit.SECONDS;
    }
}
