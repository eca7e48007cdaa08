/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

import com.cisco.wfapi.WFContext;
import com.cisco.wfapi.WFContextDefinition;

/**
 * The variables of a workflow: their types alone (designer, preprocess) or with the values a
 * task holds (execute).
 */
public class WFExpressionContext implements ExpressionContext {
    private final WFContextDefinition definition;
    private final WFContext values;

    /** Types only; a null definition declares no variable. */
    public WFExpressionContext(WFContextDefinition definition) {
        this.definition = definition;
        this.values = null;
    }

    public WFExpressionContext(WFContext values) {
        this.definition = values.getDefinition();
        this.values = values;
    }

    public Class getType(String name) {
        return definition == null ? null : definition.getType(name);
    }

    public Object getValue(String name) throws ExpressionException {
        return valuesOf(name).get(name);
    }

    public void setValue(String name, Object value) throws ExpressionException {
        valuesOf(name).set(name, value);
    }

    private WFContext valuesOf(String name) throws ExpressionException {
        if (values == null) {
            throw new ExpressionException("No task holds the value of " + name);
        }
        return values;
    }
}
