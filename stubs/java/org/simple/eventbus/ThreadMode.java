// Stand-in for AndroidEventBus (org.simple.eventbus), written from the app's calls; not the original source.
package org.simple.eventbus;

/** Where a subscriber method runs. MAIN: on the main Looper. */
public enum ThreadMode {
    MAIN
}
