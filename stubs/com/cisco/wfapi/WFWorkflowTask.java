/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

/**
 * One run of a workflow: its id and the values of its variables.
 */
public class WFWorkflowTask {
    private final long id;
    private final WFContext context;

    public WFWorkflowTask(long id, WFContext context) {
        this.id = id;
        this.context = context;
    }

    public WFContext getContext() {
        return context;
    }

    public long getID() {
        return id;
    }
}
