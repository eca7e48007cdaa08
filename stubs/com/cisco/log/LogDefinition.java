/* Stand-in of the hosts' API (trace): a small working replacement, not the host's code. */
package com.cisco.log;

/**
 * A catalog's entry: a mnemonic, its level, its texts and the parameters it carries.
 */
public class LogDefinition {
    final String mnemonic;
    final int level;
    final String message;
    final LogParameter[] parameters;

    public LogDefinition(String mnemonic, int level, String message, String action,
            String explanation, LogParameter[] parameters) {
        this.mnemonic = mnemonic;
        this.level = level;
        this.message = message;
        this.parameters = parameters;
    }
}
