/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi;

import com.cisco.wfapi.step.jbstep.WFJBStep;

/**
 * A workflow: its public and private variables, the container that hosts it and its steps.
 */
public class WFWorkflow {
    private final WFWorkflowContainer container;
    private final WFContextDefinition definition;
    private final WFContextDefinition privateDefinition;

    public WFWorkflow(WFWorkflowContainer container, WFContextDefinition definition,
            WFContextDefinition privateDefinition) {
        this.container = container;
        this.definition = definition;
        this.privateDefinition = privateDefinition;
    }

    /** Adds a step to this workflow, which becomes the step's container. */
    public void addStep(WFJBStep step) {
        step.setContainer(this);
    }

    public WFContextDefinition getContextDefinition() {
        return definition;
    }

    public WFContextDefinition getContextDefinitionPrivate() {
        return privateDefinition;
    }

    public WFWorkflowContainer getContainer() {
        return container;
    }
}
