/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step;

/**
 * A step whose exits change with its settings; the designer listens to redraw them.
 */
public interface WFVariableOutputsStep {
    void addVariableOutputsListener(WFVariableOutputsListener listener);

    boolean removeVariableOutputsListener(WFVariableOutputsListener listener);
}
