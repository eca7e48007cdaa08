/* Stand-in of the hosts' API (repository and users): a small working replacement, not the host's code. */
package com.cisco.file;

import java.io.IOException;

/**
 * Thrown when a file is stored without overwrite and the repository holds it already.
 */
public class FileExistException extends IOException {
    public FileExistException(String message) {
        super(message);
    }
}
