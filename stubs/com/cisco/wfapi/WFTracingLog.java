/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

/**
 * The trace log the engine gives a step that registered its tag.
 */
public class WFTracingLog {
    private final String tag;

    public WFTracingLog(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
