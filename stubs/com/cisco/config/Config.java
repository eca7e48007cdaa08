/* Stand-in of the hosts' API (settings): a small working replacement, not the host's code. */
package com.cisco.config;

import com.cisco.util.Properties;

import java.io.IOException;
import java.io.InputStream;

/**
 * The platform's settings files; here found on the class path of the plug-in that ships them.
 */
public class Config {
    public static Properties getTempProperties(String name) throws IOException {
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("No settings file " + name);
        }
        Properties properties = new Properties();
        try (InputStream stream = in) {
            properties.load(stream);
        }
        return properties;
    }
}
