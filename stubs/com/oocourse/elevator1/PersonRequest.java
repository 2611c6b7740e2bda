// Stand-in for the com.oocourse.elevator1 input/output library, which no registry serves.
package com.oocourse.elevator1;

public class PersonRequest {
    private final int fromFloor;
    private final int toFloor;
    private final int personId;
    private final int elevatorId;

    public PersonRequest(int fromFloor, int toFloor, int personId, int elevatorId) {
        this.fromFloor = fromFloor;
        this.toFloor = toFloor;
        this.personId = personId;
        this.elevatorId = elevatorId;
    }

    public int getFromFloor() {
        return fromFloor;
    }

    public int getToFloor() {
        return toFloor;
    }

    public int getPersonId() {
        return personId;
    }

    public int getElevatorId() {
        return elevatorId;
    }
}
