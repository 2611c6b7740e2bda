// Stand-in for the com.oocourse.elevator1 input/output library, which no registry serves.
package com.oocourse.elevator1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads one request a line, ID-FROM-X-TO-Y-BY-E: person ID from floor X to floor Y in elevator E.
 */
public class ElevatorInput {
    private static final Pattern REQUEST =
            Pattern.compile("(\\d{1,9})-FROM-(\\d{1,9})-TO-(\\d{1,9})-BY-(\\d{1,9})");
    private final BufferedReader reader;

    public ElevatorInput(InputStream in) {
        this.reader = new BufferedReader(new InputStreamReader(in));
    }

    /**
     * Returns the next request, or null when input ends. A line it cannot read is reported and skipped.
     */
    public PersonRequest nextPersonRequest() {
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                Matcher m = REQUEST.matcher(line.trim());
                if (m.matches()) {
                    return new PersonRequest(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                            Integer.parseInt(m.group(1)), Integer.parseInt(m.group(4)));
                }
                System.err.println("Cannot read request: " + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void close() throws IOException {
        reader.close();
    }
}
