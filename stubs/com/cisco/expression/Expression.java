/* Stand-in of the hosts' API (expressions): a small working replacement, not the host's code. */
package com.cisco.expression;

import com.cisco.text.StringFormat;

import java.util.Locale;

/**
 * A parsed expression. The language: a string literal in double quotes and a character literal
 * in single quotes, both with backslash escapes; a Locale literal L[language_COUNTRY_variant];
 * the name of a variable of the context.
 */
public abstract class Expression {
    public abstract Class getType(ExpressionContext context);

    public abstract Object evaluate(ExpressionContext context) throws ExpressionException;

    /** True for a literal. */
    public boolean isConstant() {
        return false;
    }

    /** The expression text of a constant. */
    public static String stringOf(Object value) {
        if (value instanceof Locale) {
            return "L[" + value + "]";
        }
        if (value instanceof Character) {
            char c = ((Character) value).charValue();
            return (c == '\'' || c == '\\') ? "'\\" + c + "'" : "'" + c + "'";
        }
        return StringFormat.encode(String.valueOf(value));
    }

    static Expression parse(String text, ExpressionContext context) throws ExpressionException {
        String s = text.trim();
        if (s.length() == 0) {
            throw new ExpressionException("The expression is empty");
        }
        char first = s.charAt(0);
        if (first == '"' || first == '\'') {
            StringBuilder value = new StringBuilder();
            int i = 1;
            while (i < s.length() && s.charAt(i) != first) {
                char c = s.charAt(i++);
                if (c == '\\' && i < s.length()) {
                    c = s.charAt(i++);
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c;
                }
                value.append(c);
            }
            if (i != s.length() - 1) {
                throw new ExpressionException("Unclosed literal or text after it: " + s);
            }
            if (first == '"') {
                return new Literal(value.toString());
            }
            if (value.length() != 1) {
                throw new ExpressionException("A character literal holds one character: " + s);
            }
            return new Literal(Character.valueOf(value.charAt(0)));
        }
        if (s.startsWith("L[") && s.endsWith("]")) {
            String[] parts = s.substring(2, s.length() - 1).trim().split("_", 3);
            return new Literal(new Locale(parts[0], parts.length > 1 ? parts[1] : "",
                    parts.length > 2 ? parts[2] : ""));
        }
        for (int i = 0; i < s.length(); i++) {
            if (!(i == 0 ? Character.isJavaIdentifierStart(s.charAt(i))
                    : Character.isJavaIdentifierPart(s.charAt(i)))) {
                throw new ExpressionException("Syntax error: " + s);
            }
        }
        Class type = context == null ? null : context.getType(s);
        if (type == null) {
            throw new ExpressionException("Unknown variable: " + s);
        }
        return new Variable(s, type);
    }

    static final class Literal extends Expression {
        private final Object value;

        Literal(Object value) {
            this.value = value;
        }

        public Class getType(ExpressionContext context) {
            return value.getClass();
        }

        public Object evaluate(ExpressionContext context) {
            return value;
        }

        public boolean isConstant() {
            return true;
        }

        public String toString() {
            return stringOf(value);
        }
    }

    static final class Variable extends Expression implements Modifiable {
        private final String name;
        private final Class type;

        Variable(String name, Class type) {
            this.name = name;
            this.type = type;
        }

        public Class getType(ExpressionContext context) {
            return type;
        }

        public Object evaluate(ExpressionContext context) throws ExpressionException {
            return context.getValue(name);
        }

        public void assign(Object value, ExpressionContext context) throws ExpressionException {
            if (value != null && !type.isInstance(value)) {
                throw new ExpressionException(name + " cannot hold a " + value.getClass().getName());
            }
            context.setValue(name, value);
        }

        public String toString() {
            return name;
        }
    }
}
