/* Stand-in of the hosts' API (trace): a small working replacement, not the host's code. */
package com.cisco.log;

/**
 * A parameter that a trace message carries.
 */
public class LogParameter {
    public static final LogParameter TASK_ID =
        new LogParameter("task id", "Task Id", "long", "The id of the task");
    public static final LogParameter EXCEPTION_REASON =
        new LogParameter("reason", "Reason", "String", "Why the exception was thrown");

    private final String name;

    public LogParameter(String name, String displayName, String type, String description) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
