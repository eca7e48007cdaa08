/* Stand-in of the hosts' API (the designer's expression widgets): a small working replacement, not the host's code. */
package com.cisco.expression;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out a dialog's fields one under the other, a component's label (JLabel.setLabelFor)
 * beside it, and checks them all.
 */
public class ExpressionContainer extends JPanel {
    private final JComponent[] components;

    public ExpressionContainer(JComponent[] components) {
        super(new GridBagLayout());
        this.components = components;
        for (int i = 0; i < components.length; i++) {
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = i;
            c.insets = new Insets(3, 3, 3, 3);
            c.anchor = GridBagConstraints.WEST;
            Object label = components[i].getClientProperty("labeledBy");
            if (label instanceof JLabel) {
                add((JLabel) label, c);
                c.gridx = 1;
            } else {
                c.gridwidth = 2;
            }
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            if (components[i] instanceof ExpressionTable) {
                c.fill = GridBagConstraints.BOTH;
                c.weighty = 1;
            }
            add(components[i], c);
        }
    }

    /** Parses every panel and table cell, marks what fails and gives false then. */
    public boolean parseAll() {
        boolean ok = true;
        for (JComponent component : components) {
            if (component instanceof ExpressionPanel) {
                ok &= ((ExpressionPanel) component).parse();
            } else if (component instanceof ExpressionTable) {
                ok &= ((ExpressionTable) component).parseAll();
            }
        }
        return ok;
    }
}
