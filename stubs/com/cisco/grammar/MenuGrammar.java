/* Stand-in of the hosts' API (grammar types): a small working replacement, not the host's code. */
package com.cisco.grammar;

import java.util.ArrayList;
import java.util.List;

/**
 * A grammar of menu options: each has an id, what the caller says or presses, and the tag that
 * recognizing it gives.
 */
public class MenuGrammar implements Recognizable {
    private static final long serialVersionUID = 1L;

    private final List<String> options = new ArrayList<String>();

    public void add(String id, String phrase, String tag) {
        options.add(id + ": \"" + phrase + "\" -> " + tag);
    }

    public void add(String id, Recognizable grammar, String tag) {
        options.add(id + ": " + grammar + " -> " + tag);
    }

    public void add(String id, char digit, String tag) {
        options.add(id + ": '" + digit + "' -> " + tag);
    }

    public int size() {
        return options.size();
    }

    public String toString() {
        return "MenuGrammar" + options;
    }
}
