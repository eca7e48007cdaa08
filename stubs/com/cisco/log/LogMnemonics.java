/* Stand-in of the hosts' API (trace): a small working replacement, not the host's code. */
package com.cisco.log;

/**
 * Extended by the interfaces that name a catalog's mnemonics.
 */
public interface LogMnemonics {
}
