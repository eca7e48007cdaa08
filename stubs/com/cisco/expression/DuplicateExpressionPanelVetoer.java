/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

/**
 * Refuses a value that another row of a table's column already holds.
 */
public class DuplicateExpressionPanelVetoer implements ExpressionVetoer {
    private static final long serialVersionUID = 1L;

    private final transient ExpressionTable.Column column;

    public DuplicateExpressionPanelVetoer(ExpressionTable.Column column) {
        this.column = column;
    }

    public void veto(TextExpression expression, Expression parsed, ExpressionContext context)
            throws ExpressionException {
        for (TextExpression other : column.getExpressions()) {
            if (other != expression && other.toString().trim().equals(expression.toString().trim())) {
                throw new ExpressionException("Another row already holds " + expression);
            }
        }
    }
}
