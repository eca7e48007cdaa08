/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors that steps find when the designer validates a script.
 */
public class CompilationReport {
    private final List<String> errors = new ArrayList<String>();

    public void addCompileError(String message, Throwable cause, int severity) {
        errors.add(message + " (" + cause.getMessage() + ")");
    }

    public void addCompileError(String message, int severity) {
        errors.add(message);
    }

    /** What was added, in order, as the designer shows it. */
    public List<String> getErrors() {
        return errors;
    }
}
