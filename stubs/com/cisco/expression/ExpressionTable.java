/* Stand-in of the hosts' API (the designer's expression widgets): a small working replacement, not the host's code. */
package com.cisco.expression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

/**
 * Rows of expressions, one column per panel, with buttons to add and remove a row. Cells are
 * edited in place, with the column's panel's custom editor or choices where it has them.
 */
public class ExpressionTable extends JPanel {
    /** A column of the table, checked like the panel it is made of. */
    public static class Column {
        private final ExpressionPanel panel;
        private ExpressionTable table;

        public Column(ExpressionPanel panel) {
            this.panel = panel;
        }

        /** Parses a cell with the panel's context, validator and vetoers. */
        public void parse(TextExpression expression) throws ExpressionException {
            panel.parse(expression);
        }

        /** The cells of this column. */
        TextExpression[] getExpressions() {
            return table.getExpressionsAt(table.columns.indexOf(this));
        }
    }

    private final List<Column> columns = new ArrayList<Column>();
    private final List<TextExpression[]> rows = new ArrayList<TextExpression[]>();
    private final Set<TextExpression> failed =
        Collections.newSetFromMap(new IdentityHashMap<TextExpression, Boolean>());
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columns.size();
        }

        public String getColumnName(int column) {
            return columns.get(column).panel.getLabel();
        }

        public Object getValueAt(int row, int column) {
            return rows.get(row)[column].toString();
        }

        public boolean isCellEditable(int row, int column) {
            return true;
        }

        public void setValueAt(Object value, int row, int column) {
            rows.get(row)[column].setText(String.valueOf(value));
            failed.remove(rows.get(row)[column]);
        }
    };
    private final JTable table = new JTable(model);

    /**
     * @param name the table's title
     * @param reorderable whether rows may be moved up and down; this stand-in offers no such
     *        buttons, and the callers leave it off
     */
    public ExpressionTable(String name, boolean reorderable) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(name));
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable t, Object value,
                    boolean selected, boolean focus, int row, int column) {
                super.getTableCellRendererComponent(t, value, selected, focus, row, column);
                if (failed.contains(rows.get(row)[column])) {
                    setBackground(Color.PINK);
                } else if (!selected) {
                    setBackground(null);
                }
                return this;
            }
        });
        table.setPreferredScrollableViewportSize(new Dimension(450, 120));
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        JButton add = new JButton("Add");
        add.addActionListener(e -> {
            stopEditing();
            addRow(getTemplateRow());
            table.setRowSelectionInterval(rows.size() - 1, rows.size() - 1);
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(e -> {
            stopEditing();
            int row = table.getSelectedRow();
            if (row >= 0) {
                rows.remove(row);
                model.fireTableDataChanged();
            }
        });
        addButton(add);
        addButton(remove);
    }

    public void addColumn(Column column) {
        column.table = this;
        columns.add(column);
        model.fireTableStructureChanged();
        for (int i = 0; i < columns.size(); i++) {
            TableCellEditor editor = columns.get(i).panel.getCellEditor();
            if (editor != null) {
                table.getColumnModel().getColumn(i).setCellEditor(editor);
            }
        }
    }

    public void setContext(ExpressionContext context) {
        for (Column column : columns) {
            column.panel.setContext(context);
        }
    }

    /**
     * Puts copies of the expressions in a column, row by row, adding rows where needed: the
     * user's edits reach the given expressions only through getExpressionsAt.
     */
    public void setExpressionsAt(TextExpression[] expressions, int column) {
        while (rows.size() < expressions.length) {
            rows.add(getTemplateRow());
        }
        for (int i = 0; i < expressions.length; i++) {
            rows.get(i)[column] = expressions[i].copy(expressions[i].toString());
        }
        model.fireTableDataChanged();
    }

    public TextExpression[] getExpressionsAt(int column) {
        stopEditing();
        TextExpression[] result = new TextExpression[rows.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = rows.get(i)[column];
        }
        return result;
    }

    /** A new empty row: each cell carries the vetoers of its column's panel expression. */
    public TextExpression[] getTemplateRow() {
        TextExpression[] row = new TextExpression[columns.size()];
        for (int i = 0; i < row.length; i++) {
            row[i] = columns.get(i).panel.getExpression().copy("");
        }
        return row;
    }

    public void addRow(TextExpression[] row) {
        rows.add(row);
        model.fireTableDataChanged();
    }

    public void addButton(JButton button) {
        buttons.add(button);
    }

    /** Parses every cell and marks those that fail; false when one does. */
    boolean parseAll() {
        stopEditing();
        failed.clear();
        for (TextExpression[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                try {
                    columns.get(i).parse(row[i]);
                } catch (ExpressionException e) {
                    failed.add(row[i]);
                }
            }
        }
        table.repaint();
        return failed.isEmpty();
    }

    private void stopEditing() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
