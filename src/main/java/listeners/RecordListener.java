/*
 * Callbacks for when a session opens, closes or fails; the open callback returns a Session.
 */
package listeners;

import session.Session;

public interface RecordListener {
    public Session onSessionOpen(Session.SessionEvent sessionEvent);

    public void onSessionClose(Session session);

    public void onSessionError(Session session);
}
