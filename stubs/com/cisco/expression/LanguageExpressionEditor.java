/* Stand-in of the hosts' API (the designer's expression widgets): a small working replacement, not the host's code. */
package com.cisco.expression;

import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The Language field's editor: the user picks a locale and gets its literal.
 */
public class LanguageExpressionEditor extends JComboBox<Locale> {
    public LanguageExpressionEditor() {
        super(sortedLocales());
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean selected, boolean focus) {
                String text = value == null ? ""
                        : ((Locale) value).getDisplayName() + "  " + Expression.stringOf(value);
                return super.getListCellRendererComponent(list, text, index, selected, focus);
            }
        });
    }

    private static Locale[] sortedLocales() {
        Locale[] locales = Locale.getAvailableLocales();
        Arrays.sort(locales, Comparator.comparing(Locale::getDisplayName));
        return locales;
    }

    /** The literal of the locale picked. */
    public String getText() {
        Object locale = getSelectedItem();
        return locale == null ? "" : Expression.stringOf(locale);
    }

    /** Picks the locale whose literal the text is. */
    public void setText(String text) {
        for (int i = 0; i < getItemCount(); i++) {
            if (Expression.stringOf(getItemAt(i)).equals(text.trim())) {
                setSelectedIndex(i);
                return;
            }
        }
    }
}
