// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// Only used as the type of the _nbs_trace fields.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
