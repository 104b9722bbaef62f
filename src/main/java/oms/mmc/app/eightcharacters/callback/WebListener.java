/*
 * Forwards a URL and a type string to a web-handling listener.
 */
package oms.mmc.app.eightcharacters.callback;

public interface WebListener {
    void sendToWebListen(String url, String type);
}
