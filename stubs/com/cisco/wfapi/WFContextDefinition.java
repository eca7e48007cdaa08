/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The variables a workflow declares, each a name and a type, in declaration order.
 */
public class WFContextDefinition {
    private final Map<String, Class<?>> types = new LinkedHashMap<String, Class<?>>();

    /** Declares a variable; the designer does this when the user adds one. */
    public void declare(String name, Class<?> type) {
        types.put(name, type);
    }

    /** The position of the variable in declaration order, or -1 when it is not declared. */
    public int indexOf(String name) {
        return new Vector<String>(types.keySet()).indexOf(name);
    }

    public Enumeration getNames() {
        return new Vector<String>(types.keySet()).elements();
    }

    public Class getType(String name) {
        return types.get(name);
    }

    /** The fully qualified name of the variable's type, or null when it is not declared. */
    public String getTypeName(String name) {
        Class<?> type = types.get(name);
        return type == null ? null : type.getName();
    }
}
