/* Stand-in of the hosts' API (repository and users): a small working replacement, not the host's code. */
package com.cisco.doc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Content that a workflow holds and can store, such as a file's bytes.
 */
public class Document {
    private final byte[] content;

    public Document(byte[] content) {
        this.content = content;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }
}
