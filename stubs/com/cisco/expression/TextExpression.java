/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

import java.io.Serializable;
import java.util.Vector;

/**
 * An expression as the designer's user typed it. It is saved with its vetoers; the parsed form
 * is not, and is made again by parse or preprocess.
 */
public class TextExpression implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private final Vector<ExpressionVetoer> vetoers = new Vector<ExpressionVetoer>();
    private transient Expression result;

    public TextExpression(String text) {
        this.text = text;
    }

    /**
     * Parses the text against the context's variables; the validator and then each vetoer may
     * refuse it.
     */
    public void parse(ExpressionContext context, ExpressionValidator validator)
            throws ExpressionException {
        Expression parsed = Expression.parse(text, context);
        validator.validate(parsed, context);
        for (ExpressionVetoer vetoer : vetoers) {
            vetoer.veto(this, parsed, context);
        }
        result = parsed;
    }

    /** The engine's check before a run: the same as parse. */
    public void preprocess(ExpressionContext context, ExpressionValidator validator)
            throws ExpressionException {
        parse(context, validator);
    }

    /** The value in the context; a variable with no value gives null. */
    public Object evaluate(ExpressionContext context) throws ExpressionException {
        if (result == null) {
            result = Expression.parse(text, context);
        }
        return result.evaluate(context);
    }

    /** The parsed expression, or null before a parse. */
    public Expression getResult() {
        return result;
    }

    public boolean isEmpty() {
        return text.trim().length() == 0;
    }

    public void addVetoer(ExpressionVetoer vetoer) {
        vetoers.add(vetoer);
    }

    /** A new expression of the given text that carries this one's vetoers. */
    TextExpression copy(String text) {
        TextExpression copy = new TextExpression(text);
        copy.vetoers.addAll(vetoers);
        return copy;
    }

    public void setText(String text) {
        if (!text.equals(this.text)) {
            this.text = text;
            result = null;
        }
    }

    public String toString() {
        return text;
    }
}
