/* Stand-in of the hosts' API (repository and users): a small working replacement, not the host's code. */
package com.cisco.file;

import com.cisco.doc.Document;
import com.cisco.user.User;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.filechooser.FileFilter;

/**
 * A file of the repository. The repository is the folder of this machine that the setting
 * grammar.repository names ("repository" in the working folder by default): a file of type T
 * in folder \F named A\B stands at repository/T/F/A/B.
 */
public class File {
    private final Path path;

    public File(Class type, String folder, String name) {
        Path path = Paths.get(System.getProperty("grammar.repository", "repository"),
                type.getSimpleName());
        for (String part : (folder + "\\" + name).split("\\\\")) {
            if (part.length() > 0) {
                path = path.resolve(part);
            }
        }
        this.path = path;
    }

    /** The file filters of a type's files for a file chooser, or null when it has none. */
    public static FileFilter[] getFiltersFor(Class type) {
        if (!Document.class.isAssignableFrom(type)) {
            return null;
        }
        return new FileFilter[] {new com.cisco.swing.FileFilter(".txt", "Text Documents (*.txt)")};
    }

    public Controller getController(User user) {
        return new Controller();
    }

    /** Stores and reads the file on behalf of a user. */
    public class Controller {
        /** Stores the document; without overwrite, a file that exists is left as it is. */
        public void upload(Document document, boolean overwrite) throws IOException {
            if (!overwrite && Files.exists(path)) {
                throw new FileExistException(path + " exists");
            }
            Files.createDirectories(path.getParent());
            try (InputStream in = document.getInputStream()) {
                Files.copy(in, path, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
