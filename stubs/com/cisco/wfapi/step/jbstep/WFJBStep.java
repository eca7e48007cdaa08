/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step.jbstep;

import com.cisco.wfapi.WFExecutionException;
import com.cisco.wfapi.WFPreprocessException;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.WFWorkflowTask;
import com.cisco.wfapi.step.CompilationReport;

import java.io.Serializable;

/**
 * Base of a JavaBean workflow step. A saved script is the serialized steps: their output points
 * and labels are saved with them, the workflow that holds them is not.
 */
public abstract class WFJBStep implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The workflow this step was added to. */
    protected transient WFWorkflow container;

    private String[] outputLabels = new String[0];

    public WFWorkflow getContainer() {
        return container;
    }

    /** Called by the workflow the step is added to. */
    public void setContainer(WFWorkflow workflow) {
        container = workflow;
    }

    /** Sets how many exits the step has; labels of kept exits stay. */
    public void setNumberOfOutputPoints(int count) {
        String[] labels = new String[count];
        System.arraycopy(outputLabels, 0, labels, 0, Math.min(count, outputLabels.length));
        outputLabels = labels;
    }

    public int getNumberOfOutputPoints() {
        return outputLabels.length;
    }

    public void setOutputLabelAt(int index, String label) {
        outputLabels[index] = label;
    }

    public String getOutputLabelAt(int index) {
        return outputLabels[index];
    }

    public abstract int getMajorVersion();

    public abstract int getMinorVersion();

    public abstract String getCompanyName();

    public abstract String getTypeName();

    public abstract String getDescription();

    /** Called by the engine once the script is loaded, before any execute. */
    public abstract void preprocess() throws WFPreprocessException;

    /** Called by the designer to validate the step; errors go into the report. */
    public abstract void compile(CompilationReport report);

    /** Runs the step in a task and gives the index of the output point taken. */
    public abstract int execute(WFWorkflowTask task) throws WFExecutionException;
}
