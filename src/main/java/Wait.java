public class Wait {
    
    /**
     * Holds the caller for millis in a timed wait on the monitor's lock, the one run() waits on.
     */
    public static void wait(Object monitor, long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (monitor) {
            try {
                for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
                    monitor.wait(left);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
