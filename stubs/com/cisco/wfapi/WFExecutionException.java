/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

/**
 * Thrown when a step fails while it runs.
 */
public class WFExecutionException extends Exception {
    public WFExecutionException(String message) {
        super(message);
    }
}
