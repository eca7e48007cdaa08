/* Stand-in of the hosts' API (the designer's small widgets): a small working replacement, not the host's code. */
package com.cisco.swing;

import javax.swing.JCheckBox;

/**
 * A field for a yes or no value; the user's change fires its action listeners.
 */
public class JBooleanField extends JCheckBox {
    public boolean getValue() {
        return isSelected();
    }

    public void setValue(boolean value) {
        setSelected(value);
    }
}
