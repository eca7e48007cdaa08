/* Stand-in of the hosts' API (grammar types): a small working replacement, not the host's code. */
package com.cisco.grammar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A grammar that holds one grammar per language; the engine takes the one of the call's language.
 */
public class LocaleGrammar implements Recognizable {
    private static final long serialVersionUID = 1L;

    private final List<String> grammars = new ArrayList<String>();

    public void add(Recognizable grammar, Locale locale) {
        grammars.add("[" + locale + "] " + grammar);
    }

    public String toString() {
        return "LocaleGrammar" + grammars;
    }
}
