/*
 * Routes incoming person requests to elevator threads through one shared list. addRequest appends
 * under the list's lock and wakes the target elevator, each elevator pulls its own requests with
 * getRequest, and exit flags every elevator to stop. initElevator must run before addRequest or
 * exit, because both index the elevators list by elevator id minus one.
 */
import com.oocourse.elevator1.PersonRequest;

import java.util.ArrayList;

public class Distributor {
    /**
     * Shared by the input thread and every elevator thread; each access goes through synchronized
     * (requests).
     */
    private static ArrayList<PersonRequest> requests = new ArrayList<>();
    /**
     * Index i holds the elevator with id i+1 together with its thread, so id 1 sits at index 0.
     */
    private static ArrayList<Pair<Thread,Elevator>> elevators = new ArrayList<>();
    
    public static void initElevator() {
        Elevator elevator;
        for (int i = 1; i <= Constant.maxElevator; i++) {
            elevator = new Elevator(i);
            elevators.add(new Pair<>(new Thread(elevator), elevator));
            elevators.get(i-1).first().start();
        }
    }
    
    public static void addRequest(PersonRequest request) {
        synchronized (requests) {
            requests.add(request);
        }
        // Notify only a WAITING thread, holding the same monitor that run() waits on. The requests
        // lock is released first, since run() takes it under this monitor.
        synchronized (elevators.get(request.getElevatorId()-1).second()) {
            Thread.State state = elevators.get(request.getElevatorId()-1).first().getState();
            if (state.equals(Thread.State.WAITING)) {
                elevators.get(request.getElevatorId()-1).second().notify();
            }
        }
    }
    
    /**
     * Removes and returns the first pending request for this elevator id, or null when none is
     * pending; returning right after remove keeps the for-each from continuing over the changed
     * list.
     */
    public static PersonRequest getRequest(int elevatorId) {
        synchronized (requests) {
            for (PersonRequest req : requests) {
                if (req.getElevatorId() == elevatorId) {
                    requests.remove(req);
                    return req;
                }
            }
        }
        return null;
    }
    
    /**
     * Flag and notify happen under each elevator's monitor, so a thread in run() either sees exit
     * before it waits or is already WAITING and receives this notify.
     */
    public static void exit() {
        for (int i = 0; i < Constant.maxElevator; i++) {
            Elevator elevator = elevators.get(i).second();
            synchronized (elevator) {
                Thread.State state = elevators.get(i).first().getState();
                elevator.exit();
                if (state.equals(Thread.State.WAITING)) {
                    elevator.notify();
                }
            }
        }
    }
}
