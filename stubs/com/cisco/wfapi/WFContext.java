/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one running task's variables, declared by the workflow's context definition.
 */
public class WFContext {
    private final WFContextDefinition definition;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public WFContext(WFContextDefinition definition) {
        this.definition = definition;
    }

    public WFContextDefinition getDefinition() {
        return definition;
    }

    /** The variable's value, or null when it has none. */
    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }
}
