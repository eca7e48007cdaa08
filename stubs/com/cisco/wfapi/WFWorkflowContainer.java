/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

/**
 * What hosts a workflow: the designer's editor, or the engine (WFWorkflowRTContainer).
 */
public class WFWorkflowContainer {
}
