/* Stand-in of the hosts' API (repository and users): a small working replacement, not the host's code. */
package com.cisco.user;

/**
 * A user of the platform, named by its id.
 */
public class User {
    private final String id;

    public User(String id) {
        this.id = id;
    }

    public String toString() {
        return id;
    }
}
