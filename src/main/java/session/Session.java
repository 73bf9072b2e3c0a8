package session;

/**
 * A check session, as named by listeners.RecordListener.
 */
public class Session {

    /**
     * What opens a session.
     */
    public static class SessionEvent {
    }
}
