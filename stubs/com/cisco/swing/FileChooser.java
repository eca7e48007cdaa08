/* Stand-in of the hosts' API (the designer's small widgets): a small working replacement, not the host's code. */
package com.cisco.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The designer's file chooser. With no display it shows no dialog: it answers with the file
 * that the setting designer.chooser.file names, or cancels.
 */
public class FileChooser extends JFileChooser {
    public FileChooser(String path, javax.swing.filechooser.FileSystemView view) {
        super(path, view);
    }

    public int showOpenDialog(Component parent) {
        if (!GraphicsEnvironment.isHeadless()) {
            return super.showOpenDialog(parent);
        }
        String file = System.getProperty("designer.chooser.file");
        if (file == null) {
            return CANCEL_OPTION;
        }
        setSelectedFile(new File(file));
        return APPROVE_OPTION;
    }
}
