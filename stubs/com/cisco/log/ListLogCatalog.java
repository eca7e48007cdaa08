/* Stand-in of the hosts' API (trace): a small working replacement, not the host's code. */
package com.cisco.log;

import java.util.Locale;

/**
 * A trace catalog: the messages of one facility and name, listed by a subclass.
 */
public abstract class ListLogCatalog implements LogLevels {
    final String facility;
    final String name;

    public ListLogCatalog(String facility, String name, Locale locale) {
        this.facility = facility;
        this.name = name;
    }

    protected abstract LogDefinition[] getContents();
}
