/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

/**
 * The engine's container, which hosts run-time services such as tracing.
 */
public class WFWorkflowRTContainer extends WFWorkflowContainer {
    /** Registers a trace tag and gives the log that carries it. */
    public WFTracingLog addTracingService(String tag) {
        return new WFTracingLog(tag);
    }
}
