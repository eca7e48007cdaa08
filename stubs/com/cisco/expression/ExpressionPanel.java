/* Stand-in of the hosts' API (the designer's expression widgets): a small working replacement, not the host's code. */
package com.cisco.expression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * A labelled field for one expression, with a button that opens an editor for it. A panel given
 * properties offers their values as choices. As a column of an ExpressionTable it is not shown:
 * it gives the column its name, validator, context, vetoers and cell editor.
 */
public class ExpressionPanel extends JPanel {
    private final String label;
    private final ExpressionValidator validator;
    private final Vector<ExpressionVetoer> vetoers = new Vector<ExpressionVetoer>();
    private final JTextField field = new JTextField(20);
    private final JComboBox<Object> choices;
    private final JButton button = new JButton("...");
    private ExpressionContext context;
    private TextExpression expression = new TextExpression("");
    private LanguageExpressionEditor customEditor;

    public ExpressionPanel(String label, ExpressionValidator validator) {
        this(label, validator, null);
    }

    public ExpressionPanel(String label, ExpressionValidator validator, Properties properties) {
        super(new BorderLayout(5, 0));
        this.label = label;
        this.validator = validator;
        add(new JLabel(label + ":"), BorderLayout.WEST);
        if (properties == null) {
            choices = null;
            add(field, BorderLayout.CENTER);
        } else {
            choices = new JComboBox<Object>(new TreeMap<Object, Object>(properties).values().toArray());
            choices.setEditable(true);
            choices.setSelectedItem("");
            add(choices, BorderLayout.CENTER);
        }
        add(button, BorderLayout.EAST);
        button.addActionListener(e -> edit());
    }

    /** Opens the custom editor, or else a larger box for the text, and takes what it gives. */
    private void edit() {
        if (customEditor != null) {
            customEditor.setText(getText());
            if (JOptionPane.showConfirmDialog(this, customEditor, label,
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                setText(customEditor.getText());
            }
        } else {
            Object text = JOptionPane.showInputDialog(this, label, getText());
            if (text != null) {
                setText(text.toString());
            }
        }
    }

    private String getText() {
        return choices == null ? field.getText() : String.valueOf(choices.getEditor().getItem());
    }

    private void setText(String text) {
        if (choices == null) {
            field.setText(text);
        } else {
            choices.setSelectedItem(text);
        }
    }

    public void setButtonVisible(boolean visible) {
        button.setVisible(visible);
    }

    public void setCustomEditor(LanguageExpressionEditor editor) {
        customEditor = editor;
    }

    /** How a column of this panel is edited in a table: with the custom editor, the choices or text. */
    TableCellEditor getCellEditor() {
        if (customEditor == null) {
            return choices == null ? null : new DefaultCellEditor(choices);
        }
        return new DefaultCellEditor(customEditor) {
            public Component getTableCellEditorComponent(JTable table, Object value,
                    boolean selected, int row, int column) {
                customEditor.setText(String.valueOf(value));
                return customEditor;
            }

            public Object getCellEditorValue() {
                return customEditor.getText();
            }

            /** A pick in the open list, by mouse or typed code, is taken when the list closes. */
            public boolean stopCellEditing() {
                return !customEditor.isPopupVisible() && super.stopCellEditing();
            }
        };
    }

    String getLabel() {
        return label;
    }

    /** A vetoer of this panel: it applies to the panel's expression and to its column's cells. */
    public void addVetoer(ExpressionVetoer vetoer) {
        vetoers.add(vetoer);
    }

    public void setContext(ExpressionContext context) {
        this.context = context;
    }

    public void setExpression(TextExpression expression) {
        this.expression = expression;
        setText(expression.toString());
        mark(null);
    }

    /** The expression set on this panel, its text taken from the field. */
    public TextExpression getExpression() {
        expression.setText(getText());
        return expression;
    }

    /**
     * Parses the field's text, leaving the expression as it is; a failure marks the field with
     * the reason and gives false.
     */
    boolean parse() {
        try {
            parse(expression.copy(getText()));
            mark(null);
            return true;
        } catch (ExpressionException e) {
            mark(e.getMessage());
            return false;
        }
    }

    /** Parses an expression with this panel's context, validator and vetoers. */
    void parse(TextExpression text) throws ExpressionException {
        text.parse(context, validator);
        for (ExpressionVetoer vetoer : vetoers) {
            vetoer.veto(text, text.getResult(), context);
        }
    }

    private void mark(String error) {
        setToolTipText(error);
        setBorder(error == null ? null : BorderFactory.createLineBorder(Color.RED));
    }
}
