/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step;

/**
 * Implemented by a step's customizer: the designer calls canClose when the dialog's OK is
 * pressed and closes the dialog only on true.
 */
public interface ExtendedCustomizerUI {
    boolean canClose();

    String getHelpTag();
}
