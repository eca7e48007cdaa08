/* Stand-in of the hosts' API (grammar types): a small working replacement, not the host's code. */
package com.cisco.grammar;

import java.io.Serializable;

/**
 * What a grammar variable holds: something the engine recognizes speech or digits against.
 */
public interface Recognizable extends Serializable {
}
