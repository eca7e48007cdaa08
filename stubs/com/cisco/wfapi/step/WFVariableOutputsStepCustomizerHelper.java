/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Follows the exits a customizer adds and removes, so that the designer can keep the links of
 * the exits that stay.
 */
public class WFVariableOutputsStepCustomizerHelper {
    /** The mark, in a mapping, of an exit that is new. */
    public static final Integer NEW_OUTPUT = Integer.valueOf(-1);

    /** For each current exit, the old exit it keeps, or NEW_OUTPUT. */
    private final Vector<Integer> outputs = new Vector<Integer>();

    /** Starts from a step that has the given number of exits. */
    public void reset(int count) {
        outputs.clear();
        for (int i = 0; i < count; i++) {
            outputs.add(Integer.valueOf(i));
        }
    }

    /** Starts again from the exits as they are now. */
    public void reset() {
        reset(outputs.size());
    }

    public void addOutput() {
        outputs.add(NEW_OUTPUT);
    }

    public void removeOutput(int index) {
        outputs.remove(index);
    }

    public Enumeration getMapping() {
        return new Vector<Integer>(outputs).elements();
    }
}
