/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

/**
 * An expression that can be assigned, such as a variable.
 */
public interface Modifiable {
    void assign(Object value, ExpressionContext context) throws ExpressionException;
}
