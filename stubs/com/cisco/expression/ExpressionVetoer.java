/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

import java.io.Serializable;

/**
 * Refuses a parsed expression that its validator accepted; saved with the expression it is on.
 */
public interface ExpressionVetoer extends Serializable {
    void veto(TextExpression expression, Expression parsed, ExpressionContext context)
            throws ExpressionException;
}
