/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

/**
 * Thrown when a named object, such as a variable, is not in the workflow.
 */
public class WFObjectNotFoundException extends WFPreprocessException {
    public WFObjectNotFoundException() {
        super("object not found");
    }
}
