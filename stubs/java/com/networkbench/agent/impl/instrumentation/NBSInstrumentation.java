// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// Pass-through wrapper: returns the connection unchanged.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
