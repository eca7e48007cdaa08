/* Stand-in of the hosts' API (grammar types): a small working replacement, not the host's code. */
package com.cisco.grammar;

/**
 * A grammar file that a user stored in the repository; also the repository's file type for it.
 */
public class UserGrammar implements Recognizable {
    private static final long serialVersionUID = 1L;
}
