// Stand-in for the com.oocourse.elevator1 input/output library, which no registry serves.
package com.oocourse.elevator1;

/**
 * Prints each line behind the seconds since initStartTimestamp, e.g. [   0.4012]ARRIVE-2-1.
 */
public class TimableOutput {
    private static long start = System.currentTimeMillis();

    public static void initStartTimestamp() {
        start = System.currentTimeMillis();
    }

    public static synchronized void println(String text) {
        double seconds = (System.currentTimeMillis() - start) / 1000.0;
        System.out.println(String.format("[%9.4f]", seconds) + text);
    }
}
