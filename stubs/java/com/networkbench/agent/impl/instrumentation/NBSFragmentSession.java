// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// Fragment session tracing hooks: all no-ops.
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {

    public static void fragmentStartEnd(String className, String fragmentName) {
    }

    public static void fragmentSessionResumeEnd(String className, String fragmentName) {
    }
}
