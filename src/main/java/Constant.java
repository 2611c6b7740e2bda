/**
 * Shared constants: floor and door timings, floor, capacity and elevator-count limits, and the
 * +1/-1 direction signs added to the current floor.
 */
public class Constant {
    
    public static final long timePerFloor = 400;
    public static final long timeDoorOpen = 200;
    public static final long timeDoorClose = 200;
    public static final int maxFloor = 11;
    public static final int maxPerson = 6;
    public static final int maxElevator = 6;
    public static final int up = 1;
    public static final int down = -1;
    
}
