/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

/**
 * Accepts an assignable variable of the given type.
 */
public class ModifiableExpressionValidator extends ExpressionValidator {
    public ModifiableExpressionValidator(Class type) {
        super(type, false, true);
    }
}
