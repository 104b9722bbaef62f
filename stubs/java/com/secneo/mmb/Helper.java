// Stand-in for the SecNeo (Bangcle) app-protection helper used by China Mobile MM billing (com.secneo.mmb), written from the app's calls.
// install does nothing.
package com.secneo.mmb;

import android.app.Application;

public final class Helper {

    private Helper() {
    }

    public static void install(Application application) {
    }
}
