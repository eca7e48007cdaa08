/* Stand-in of the hosts' API (settings): a small working replacement, not the host's code. */
package com.cisco.util;

/**
 * Properties that the platform's settings give.
 */
public class Properties extends java.util.Properties {
}
