/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step;

import java.util.EventListener;

/**
 * The designer's callback when a step's exits change.
 */
public interface WFVariableOutputsListener extends EventListener {
    void outputsChanged(WFVariableOutputsEvent event);
}
