/*
 * Wraps a PersonRequest with a travel direction fixed at construction: calcDirection gives down
 * when its first floor is below its second, otherwise up, so a trip from 3 to 7 goes up.
 */
import com.oocourse.elevator1.PersonRequest;

public class Passenger extends PersonRequest {
    private int direction;
    
    
    public Passenger(PersonRequest req) {
        super(req.getFromFloor(), req.getToFloor(), req.getPersonId(), req.getElevatorId());
        direction = calcDirection(req.getToFloor(), req.getFromFloor());
    }
    
    public static int calcDirection(int toFloor, int fromFloor) {
        return toFloor < fromFloor ? Constant.down : Constant.up;
    }
    
    public int direction() {
        return this.direction;
    }
    
}
