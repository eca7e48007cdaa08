/* Stand-in of the hosts' API (the designer's small widgets): a small working replacement, not the host's code. */
package com.cisco.swing;

import java.io.File;

/**
 * A file chooser's filter of the files with one extension.
 */
public class FileFilter extends javax.swing.filechooser.FileFilter {
    private final String extension;
    private final String description;

    public FileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
    }

    public String getDescription() {
        return description;
    }
}
