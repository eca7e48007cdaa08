/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

/**
 * Refuses a string literal whose length is outside [min, max].
 */
public class StringLengthExpressionVetoer implements ExpressionVetoer {
    private static final long serialVersionUID = 1L;

    private final int min;
    private final int max;

    public StringLengthExpressionVetoer(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void veto(TextExpression expression, Expression parsed, ExpressionContext context)
            throws ExpressionException {
        Object value = parsed.isConstant() ? parsed.evaluate(context) : null;
        if (value instanceof String
                && (((String) value).length() < min || ((String) value).length() > max)) {
            throw new ExpressionException("The length must be from " + min + " to " + max
                    + ": " + expression);
        }
    }
}
