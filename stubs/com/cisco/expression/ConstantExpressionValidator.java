/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

/**
 * Accepts a literal of the given type, and no variable.
 */
public class ConstantExpressionValidator extends ExpressionValidator {
    public ConstantExpressionValidator(Class type) {
        super(type, true, false);
    }
}
