/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

import com.cisco.wfapi.WFExecutionException;

/**
 * Thrown when an expression does not parse, is refused, or cannot be evaluated.
 */
public class ExpressionException extends WFExecutionException {
    public ExpressionException(String message) {
        super(message);
    }
}
