/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

/**
 * Thrown when a step cannot be prepared for execution.
 */
public class WFPreprocessException extends Exception {
    public WFPreprocessException(String message) {
        super(message);
    }

    public WFPreprocessException(String message, Throwable cause) {
        super(message, cause);
    }
}
