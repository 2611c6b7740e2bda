/*
 * Simulates one elevator car as a Runnable. run() loops over determine() while any passenger is
 * queued or aboard, and otherwise waits on this object until Distributor notifies it of a new
 * request or of exit. Each determine() step unloads riders at the current floor, boards waiting
 * passengers heading the car's direction up to capacity, prints the door events, and moves one
 * floor. freshQueue, reached through allClear and enter, pulls requests from Distributor into
 * inQueue; passengers move to inElevator on boarding and are dropped on leaving.
 */
import com.oocourse.elevator1.PersonRequest;
import com.oocourse.elevator1.TimableOutput;

import java.util.ArrayList;

public class Elevator implements Runnable {
    private int id;
    private int atFloor;
    /**
     * Requests assigned to this car that have not boarded yet.
     */
    private ArrayList<Passenger> inQueue;
    private ArrayList<Passenger> inElevator;
    private boolean exit;
    /**
     * Constant.up or Constant.down while serving; run() sets it to 0 after idling so setDirection
     * must choose afresh.
     */
    private int direction;

    public Elevator(int id) {
        this.atFloor = 1;
        this.inQueue = new ArrayList<>();
        this.inElevator = new ArrayList<>();
        this.exit = false;
        this.direction = Constant.up;
        this.id = id;
    }


    @Override
    public void run() {
        // The loop ends only when exit is set and nothing is queued or aboard, so requests added
        // before exit are still served.
        while (true) {
            if (!allClear()) {
                determine();
            } else {
                synchronized (this) {
                    // Checked again under the monitor that addRequest notifies on, so a request
                    // added since the check above is neither left waiting nor dropped at exit.
                    if (!allClear()) {
                        continue;
                    }
                    if (exit) {
                        break;
                    }
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Direction 0 never equals a passenger's direction in setDirection's first loop,
                // since calcDirection only yields up or down, so the next step picks a direction
                // from the queue instead of keeping the old one.
                direction = 0;
            }
        }
    }
    
    /**
     * Door state passes through leave and enter as a boolean so OPEN is printed at most once per
     * stop; each returns true if the door was already open or opened in that call.
     */
    private void determine() {
        boolean open = false;
        boolean openAfterWait = false;
        open = leave(open);
        if (!passenger2Enter().isEmpty()) {
            open = enter(open);
        }
        // Boarding is tried again after this pause so requests that arrived meanwhile can still
        // get in at this stop.
        Wait.wait(this, Constant.timePerFloor);
        // A full car that opened no door moves straight on.
        if (inElevator.size() == Constant.maxPerson && !open) {
            move();
        } else {
            openAfterWait = enter(open);
            // enter never turns true back to false, so this holds only when the door first opened
            // in the second enter; those boarders get a full period before CLOSE.
            if (open ^ openAfterWait) {
                Wait.wait(this, Constant.timePerFloor);
                TimableOutput.println("CLOSE-" + atFloor + "-" + id);
            } else if (open) {
                TimableOutput.println("CLOSE-" + atFloor + "-" + id);
            }
            // With nobody aboard or queued the car stays at this floor and run() can go idle.
            if (allClear()) {
                return;
            }
            // An extra pause before moving is taken only if the door opened during this step.
            if (openAfterWait) {
                Wait.wait(this, Constant.timePerFloor);
            }
            move();
        }
    }
    
    /**
     * Steps one floor by direction, which setDirection, called from passenger2Enter earlier in the
     * same step, has chosen or kept.
     */
    private void move()  {
        atFloor += direction;
        TimableOutput.println("ARRIVE-" + atFloor + "-" + id);
    }
    
    private boolean leave(boolean status) {
        boolean doorStatus = status;
        // Collected into a separate list so removing from inElevator below does not disturb the
        // iteration.
        ArrayList<Passenger> toLeave = passenger2Leave();
        if (!toLeave.isEmpty()) {
            if (!doorStatus) {
                TimableOutput.println("OPEN-" + atFloor + "-" + id);
            }
            doorStatus = true;
            for (Passenger request : toLeave) {
                inElevator.remove(request);
                TimableOutput.println("OUT-" + request.getPersonId() + "-" + atFloor + "-" + id);
            }
        }
        return doorStatus;
    }

    private boolean enter(boolean status) {
        // Pulls new requests first so passengers assigned since the last check can board at this
        // stop.
        freshQueue();
        boolean doorStatus = status;
        ArrayList<Passenger> toEnter = passenger2Enter();
        if (!toEnter.isEmpty()) {
            if (!doorStatus) {
                TimableOutput.println("OPEN-" + atFloor + "-" + id);
            }
            doorStatus = true;
            // Boarding stops at maxPerson; anyone not boarded stays in inQueue for a later stop.
            for (int i = 0; i < toEnter.size() && inElevator.size() < Constant.maxPerson; i++) {
                Passenger request = toEnter.get(i);
                inQueue.remove(request);
                inElevator.add(request);
                TimableOutput.println("IN-" + request.getPersonId() + "-" + atFloor + "-" + id);
            }
        }
        return doorStatus;
    }
    
    private ArrayList<Passenger> passenger2Leave() {
        ArrayList<Passenger> toLeave = new ArrayList<>();
        for (Passenger request : inElevator) {
            if (request.getToFloor() == atFloor) {
                toLeave.add(request);
            }
        }
        return toLeave;
    }
    
    /**
     * The allClear check ensures setDirection runs with someone queued or aboard; only passengers
     * at this floor heading the car's direction are chosen.
     */
    private ArrayList<Passenger> passenger2Enter() {
        if (allClear()) {
            return new ArrayList<>();
        }
        setDirection();
        
        ArrayList<Passenger> toEnter = new ArrayList<>();
        if (inElevator.size() == Constant.maxPerson || inQueue.isEmpty()) {
            return toEnter;
        }
        for (Passenger req : inQueue) {
            if (req.getFromFloor() == atFloor && req.direction() == direction) {
                toEnter.add(req);
            }
        }
        return toEnter;
    }
    
    /**
     * Keeps direction while the car has riders, or while some waiting passenger lies that way or
     * is here heading that way; otherwise takes the direction of a passenger at this floor, else
     * heads toward the first queued one. Example: at floor 5 going up with one request from floor
     * 3, calcDirection(3, 5) is down and nobody waits at 5, so direction becomes down.
     */
    private void setDirection() {
        if (!inElevator.isEmpty()) {
            return;
        }
        for (Passenger request : inQueue) {
            if (request.getFromFloor() == atFloor) {
                if (direction == request.direction()) {
                    return;
                }
            } else if (Passenger.calcDirection(request.getFromFloor(), atFloor) == direction) {
                return;
            }
        }
        for (Passenger passenger : inQueue) {
            if (passenger.getFromFloor() == atFloor) {
                direction = passenger.direction();
                return;
            }
        }
        // Reached only with inElevator empty, and passenger2Enter has already ruled out both lists
        // being empty, so inQueue.get(0) exists.
        direction = Passenger.calcDirection(inQueue.get(0).getFromFloor(), atFloor);
    }
    
    /**
     * Drains every pending request for this id, wrapping each as a Passenger.
     */
    private void freshQueue() {
        PersonRequest request= Distributor.getRequest(id);
        if (request == null) {
            return;
        }
        while (request != null) {
            inQueue.add(new Passenger(request));
            request = Distributor.getRequest(id);
        }
    }
    
    /**
     * Calls freshQueue as a side effect, so each check also absorbs newly assigned requests.
     */
    private boolean allClear() {
        freshQueue();
        if (inQueue.isEmpty() && inElevator.isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * Called by Distributor.exit under this object's monitor, the same lock under which run()
     * reads the flag.
     */
    public void exit() {
        exit = true;
    }
}
