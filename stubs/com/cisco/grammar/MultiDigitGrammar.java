/* Stand-in of the hosts' API (grammar types): a small working replacement, not the host's code. */
package com.cisco.grammar;

/**
 * A grammar that takes any number of digits.
 */
public class MultiDigitGrammar implements Recognizable {
    private static final long serialVersionUID = 1L;

    public String toString() {
        return "MultiDigitGrammar";
    }
}
