/* Stand-in of the hosts' API (text): a small working replacement, not the host's code. */
package com.cisco.text;

/**
 * Text helpers.
 */
public class StringFormat {
    /** The string literal of a text: in double quotes, with backslash escapes. */
    public static String encode(String text) {
        StringBuilder literal = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                literal.append('\\').append(c);
            } else if (c == '\n') {
                literal.append("\\n");
            } else if (c == '\t') {
                literal.append("\\t");
            } else if (c == '\r') {
                literal.append("\\r");
            } else {
                literal.append(c);
            }
        }
        return literal.append('"').toString();
    }
}
