/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step;

import java.util.Enumeration;
import java.util.EventObject;

/**
 * Tells that a step's exits changed: for each new exit, the old exit it keeps
 * (see WFVariableOutputsStepCustomizerHelper).
 */
public class WFVariableOutputsEvent extends EventObject {
    private final transient Enumeration mapping;

    public WFVariableOutputsEvent(Object source, Enumeration mapping) {
        super(source);
        this.mapping = mapping;
    }

    public Enumeration getMapping() {
        return mapping;
    }
}
