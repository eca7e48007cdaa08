/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

/**
 * What expressions are parsed and evaluated against: the variables' types and, in a running
 * task, their values.
 */
public interface ExpressionContext {
    /** The variable's type, or null when there is no such variable. */
    Class getType(String name);

    Object getValue(String name) throws ExpressionException;

    void setValue(String name, Object value) throws ExpressionException;
}
