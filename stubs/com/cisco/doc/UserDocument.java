/* Stand-in of the hosts' API (repository and users): a small working replacement, not the host's code. */
package com.cisco.doc;

/**
 * A document that a user stored; also the repository's file type for documents.
 */
public class UserDocument extends Document {
    public UserDocument(byte[] content) {
        super(content);
    }
}
