/* Stand-in of the hosts' API (repository and users): a small working replacement, not the host's code. */
package com.cisco.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The view a file chooser has of the files of one type; here the files of this machine, whatever
 * the type.
 */
public class FileSystemView extends javax.swing.filechooser.FileSystemView {
    public FileSystemView(Class type) {
    }

    public java.io.File createNewFolder(java.io.File containingDir) throws IOException {
        return getFileSystemView().createNewFolder(containingDir);
    }

    /** Opens a file that a chooser gave. */
    public static InputStream getInputStreamFor(java.io.File file) throws IOException {
        return new FileInputStream(file);
    }
}
