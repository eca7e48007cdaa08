/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a step's output listeners and tells them when its exits change.
 */
public class WFVariableOutputsStepHelper {
    private final List<WFVariableOutputsListener> listeners =
        new ArrayList<WFVariableOutputsListener>();

    public void addVariableOutputsListener(WFVariableOutputsListener listener) {
        listeners.add(listener);
    }

    public boolean removeVariableOutputsListener(WFVariableOutputsListener listener) {
        return listeners.remove(listener);
    }

    public void fireOutputsChanged(WFVariableOutputsEvent event) {
        for (WFVariableOutputsListener listener : new ArrayList<WFVariableOutputsListener>(listeners)) {
            listener.outputsChanged(event);
        }
    }
}
