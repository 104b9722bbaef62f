/*
 * Marks activities whose creation and destruction drive app-level tracking.
 */
package app.track.lifecycle;

public interface LogPickable {
    void startAppLogPick();
}
