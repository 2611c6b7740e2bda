/*
 * Checks that Passenger.calcDirection takes the target floor first and the origin second, with
 * equal floors counting as up.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PassengerTest {

    @Test
    void calcDirectionTakesTargetThenOrigin() {
        assertEquals(Constant.down, Passenger.calcDirection(2, 5));
        assertEquals(Constant.up, Passenger.calcDirection(5, 2));
        assertEquals(Constant.up, Passenger.calcDirection(3, 3));
    }
}
