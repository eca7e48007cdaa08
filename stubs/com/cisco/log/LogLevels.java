/* Stand-in of the hosts' API (trace): a small working replacement, not the host's code. */
package com.cisco.log;

/**
 * Trace levels: the lower the number, the more severe.
 */
public interface LogLevels {
    int ERROR = 3;
    int DEBUG = 7;
}
