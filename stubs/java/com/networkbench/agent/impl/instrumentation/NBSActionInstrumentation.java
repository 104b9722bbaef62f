// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// User-action tracing hooks: all no-ops.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(View view, Object target) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object target) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object target) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String activityName) {
    }
}
