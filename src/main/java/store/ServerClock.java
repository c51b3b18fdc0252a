package store;

/**
 * The time the game's server goes by.
 */
public class ServerClock {
    private static final ServerClock INSTANCE = new ServerClock();

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public long getServerTimeMillis() {
        // Device clock in epoch milliseconds, with no server offset applied.
        return System.currentTimeMillis();
    }
}
