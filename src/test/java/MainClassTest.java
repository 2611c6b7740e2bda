/*
 * Tests that run MainClass in a child JVM, feed it requests on standard input and capture its
 * timestamped log. check first turns each request into a rider array, then replays the log line by
 * line against one Car per elevator. It asserts the moving, door and boarding rules at each event,
 * and at the end that every rider was delivered and every door is closed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/**
 * Runs MainClass in a child JVM, as its user does: Distributor's state is static, so main runs once
 * per JVM.
 */
class MainClassTest {
    /**
     * Splits a log line into seconds, a four-digit fraction, the event word and its dash-joined
     * fields, e.g. "[   1.2345]IN-3-1-2" gives 1, 2345, IN and 3-1-2.
     */
    private static final Pattern LINE =
            Pattern.compile("\\[\\s*(\\d+)\\.(\\d{4})\\]([A-Z]+)-([-\\d]+)");
    /**
     * Groups are rider id, origin floor, target floor and assigned elevator.
     */
    private static final Pattern REQUEST = Pattern.compile("(\\d+)-FROM-(\\d+)-TO-(\\d+)-BY-(\\d+)");

    private static List<String> run(String input) throws IOException, InterruptedException {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Starts the same Java with the same class path, so MainClass and the stubs are found;
        // stderr goes to the test's console.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "MainClass").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin lets the program see end of input, so it can finish and exit.
        process.getOutputStream().close();
        // A run that is still alive after 30 s is killed and the test fails, rather than hanging
        // the build.
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail("program did not exit");
        }
        assertEquals(0, process.exitValue());
        return process.inputReader().lines().toList();
    }

    /** One elevator's state, replayed from the log. */
    private static class Car {
        /**
         * Every elevator starts at floor 1, so the first ARRIVE must be at floor 2.
         */
        int floor = 1;
        boolean open;
        long openedAt;
        /**
         * -1 marks a car that has not moved yet, so its first ARRIVE skips the 0.4 s gap check.
         */
        long movedAt = -1;
        List<int[]> aboard = new ArrayList<>();
    }

    /**
     * Replays the log against the requests and checks every rule that the elevators keep. Stamps are
     * in tenths of a millisecond.
     */
    private static void check(String input, List<String> log) {
        Map<Integer, int[]> riders = new HashMap<>();
        for (String line : input.split("\n")) {
            Matcher m = REQUEST.matcher(line);
            assertTrue(m.matches(), line);
            // Rider array: origin, target, elevator, then state 0 waiting, 1 aboard, 2 delivered.
            riders.put(Integer.parseInt(m.group(1)), new int[] {Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), 0});
        }
        Map<Integer, Car> cars = new HashMap<>();
        for (String line : log) {
            Matcher m = LINE.matcher(line);
            assertTrue(m.matches(), line);
            // Stamp in tenths of a millisecond: 1.2345 s gives 1 * 10000 + 2345 = 12345.
            long time = Long.parseLong(m.group(1)) * 10000 + Long.parseLong(m.group(2));
            // The last field is the elevator and the one before it the floor; three fields carry a
            // rider id first, so "3-1-2" is rider 3 at floor 1 in elevator 2.
            String[] f = m.group(4).split("-");
            int elevator = Integer.parseInt(f[f.length - 1]);
            int floor = Integer.parseInt(f[f.length - 2]);
            // A car is created the first time the log names its elevator.
            Car car = cars.computeIfAbsent(elevator, e -> new Car());
            int[] rider = f.length == 3 ? riders.get(Integer.parseInt(f[0])) : null;
            switch (m.group(3)) {
                case "ARRIVE" -> {
                    assertTrue(!car.open && Math.abs(floor - car.floor) == 1, line);
                    assertTrue(floor >= 1 && floor <= 11, line);
                    // 4000 tenths is 0.4 s between successive arrivals.
                    assertTrue(car.movedAt < 0 || time - car.movedAt >= 4000, "moved too soon: " + line);
                    for (int[] r : car.aboard) {
                        // The product is positive only when the new floor lies toward the rider's
                        // target; at 3 moving to 4 with target 5 it is 2 * 1. A rider still aboard
                        // at its target gives zero and fails.
                        assertTrue((r[1] - car.floor) * (floor - car.floor) > 0,
                                "moved away from a target: " + line);
                    }
                    car.floor = floor;
                    car.movedAt = time;
                }
                case "OPEN" -> {
                    assertTrue(!car.open && floor == car.floor, line);
                    car.open = true;
                    car.openedAt = time;
                }
                case "CLOSE" -> {
                    assertTrue(car.open && floor == car.floor && time - car.openedAt >= 4000, line);
                    car.open = false;
                }
                case "IN" -> {
                    assertTrue(car.open && floor == car.floor && rider[3] == 0, line);
                    // size < 6 before adding allows at most six riders aboard.
                    assertTrue(rider[0] == floor && rider[2] == elevator && car.aboard.size() < 6, line);
                    car.aboard.add(rider);
                    rider[3] = 1;
                }
                case "OUT" -> {
                    // remove matches the very array put in at IN and returns false when that rider
                    // is not aboard this car.
                    assertTrue(car.open && floor == car.floor && car.aboard.remove(rider), line);
                    assertTrue(rider[1] == floor, line);
                    rider[3] = 2;
                }
                default -> throw new AssertionError(line);
            }
        }
        riders.forEach((id, r) -> assertEquals(2, r[3], "rider " + id + " not delivered"));
        cars.forEach((id, car) -> assertTrue(!car.open, "door left open on " + id));
    }

    @Test
    void carriesRidersOnTwoElevatorsUpAndDown() throws Exception {
        // Rider 2 waits at 3 going down: elevator 1 passes it going up and takes it on the way back.
        String input = "1-FROM-1-TO-5-BY-1\n2-FROM-3-TO-1-BY-1\n3-FROM-4-TO-2-BY-2";
        // The program gets a trailing newline; check gets the input without it, so split yields no
        // empty line.
        List<String> log = run(input + "\n");
        check(input, log);
        String text = String.join("\n", log);
        // Elevator 1 must drop rider 1 at floor 5 before it picks up rider 2, who is going down
        // from floor 3.
        assertTrue(text.indexOf("]OUT-1-5-1") < text.indexOf("]IN-2-3-1"), text);
    }

    @Test
    void seventhRiderBoardsAtALaterStop() throws Exception {
        StringBuilder input = new StringBuilder();
        for (int id = 1; id <= 7; id++) {
            // Seven riders at floor 1 for one car holding six, so at least one must board at a
            // later stop.
            input.append(id).append("-FROM-1-TO-2-BY-3\n");
        }
        check(input.toString().trim(), run(input.toString()));
    }

    @Test
    void emptyInputEndsAtOnceWithNoOutput() throws Exception {
        long start = System.nanoTime();
        assertEquals(List.of(), run(""));
        // Checked against 5 s, well under the 30 s that run itself allows.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
    }
}
