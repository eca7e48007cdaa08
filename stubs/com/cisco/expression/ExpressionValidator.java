/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

/**
 * Accepts an expression whose result is of one of the given types, and when asked only a literal
 * or only an assignable expression.
 */
public class ExpressionValidator {
    private final Class[] types;
    private final boolean constantOnly;
    private final boolean modifiableOnly;

    public ExpressionValidator(Class type, boolean constantOnly, boolean modifiableOnly) {
        this(new Class[] {type}, constantOnly, modifiableOnly);
    }

    public ExpressionValidator(Class[] types, boolean constantOnly, boolean modifiableOnly) {
        this.types = types;
        this.constantOnly = constantOnly;
        this.modifiableOnly = modifiableOnly;
    }

    public void validate(Expression expression, ExpressionContext context)
            throws ExpressionException {
        if (constantOnly && !expression.isConstant()) {
            throw new ExpressionException("A literal is required: " + expression);
        }
        if (modifiableOnly && !(expression instanceof Modifiable)) {
            throw new ExpressionException("A variable is required: " + expression);
        }
        Class type = expression.getType(context);
        for (Class accepted : types) {
            if (accepted.isAssignableFrom(type)) {
                return;
            }
        }
        throw new ExpressionException("A " + type.getName() + " is not accepted here: " + expression);
    }
}
