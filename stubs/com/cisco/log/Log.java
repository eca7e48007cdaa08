/* Stand-in of the hosts' API (trace): a small working replacement, not the host's code. */
package com.cisco.log;

/**
 * A trace log. getLog(name) binds to the catalog class named FACILITY_name in the default
 * package, the facility being the setting trace.facility (MIVR, the engine's, by default; MEDT
 * for the designer). The setting trace.level (ERROR by default, or DEBUG) says what is printed.
 */
public class Log implements LogLevels {
    private final ListLogCatalog catalog;
    private final int level;

    private Log(ListLogCatalog catalog, int level) {
        this.catalog = catalog;
        this.level = level;
    }

    public static Log getLog(String name) {
        String facility = System.getProperty("trace.facility", "MIVR");
        String level = System.getProperty("trace.level", "ERROR");
        try {
            ListLogCatalog catalog = (ListLogCatalog)
                Class.forName(facility + "_" + name).getDeclaredConstructor().newInstance();
            return new Log(catalog, "DEBUG".equals(level) ? DEBUG : ERROR);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No trace catalog " + facility + "_" + name, e);
        }
    }

    public boolean isEnabled(int messageLevel) {
        return messageLevel <= level;
    }

    public void debug(String message) {
        print(message);
    }

    /** The catalog's text for the mnemonic when it has one, else the mnemonic, with the parameters. */
    public void debug(String mnemonic, Object[] params) {
        StringBuilder text = new StringBuilder(mnemonic);
        LogParameter[] names = new LogParameter[0];
        for (LogDefinition definition : catalog.getContents()) {
            if (definition.mnemonic.equals(mnemonic)) {
                text = new StringBuilder(definition.message);
                names = definition.parameters;
            }
        }
        for (int i = 0; i < params.length; i++) {
            text.append(i == 0 ? ": " : ", ");
            text.append(i < names.length ? names[i].getName() + "=" : "").append(params[i]);
        }
        print(text.toString());
    }

    private void print(String message) {
        System.out.println(catalog.facility + " " + catalog.name + " DEBUG: " + message);
    }
}
