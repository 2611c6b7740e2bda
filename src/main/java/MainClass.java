/*
 * Starts the clock and the elevator threads, hands every request read from standard input to
 * Distributor until input ends, then closes the input and tells all elevators to finish their
 * remaining work and stop.
 */
import com.oocourse.elevator1.ElevatorInput;
import com.oocourse.elevator1.PersonRequest;
import com.oocourse.elevator1.TimableOutput;

class MainClass {
    public static void main(String[] args) {
        TimableOutput.initStartTimestamp();
        Distributor.initElevator();
        ElevatorInput elevatorInput = new ElevatorInput(System.in);
        PersonRequest request = elevatorInput.nextPersonRequest();
        // when request == null
        // it means there are no more lines in stdin
        while (request != null) {
            Distributor.addRequest(request);
            request = elevatorInput.nextPersonRequest();
        }
        try {
            elevatorInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Distributor.exit();
    }
}
