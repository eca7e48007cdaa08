package com.cisco.grammar.steps;

import com.cisco.doc.Document;
import com.cisco.expression.TextExpression;
import com.cisco.grammar.Recognizable;
import com.cisco.user.User;
import com.cisco.wfapi.WFContext;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.WFWorkflowRTContainer;
import com.cisco.wfapi.WFWorkflowTask;
import com.cisco.wfapi.step.CompilationReport;
import com.cisco.wfapi.step.jbstep.WFJBStep;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * What the hosts do around a step, for the tests: a workflow whose variables cover the steps'
 * fields, a task holding their values, compiling, saving and loading a script.
 */
class TestWorkflow {
    static final WFContextDefinition VARIABLES = new WFContextDefinition();
    static {
        VARIABLES.declare("menu", Recognizable.class);
        VARIABLES.declare("digits", Recognizable.class);
        VARIABLES.declare("language", Locale.class);
        VARIABLES.declare("name", String.class);
        VARIABLES.declare("document", Document.class);
        VARIABLES.declare("user", User.class);
    }

    /** Adds the step to an engine's workflow, whose private variables hold "secret". */
    static <T extends WFJBStep> T add(T step) {
        WFContextDefinition privateVariables = new WFContextDefinition();
        privateVariables.declare("secret", String.class);
        new WFWorkflow(new WFWorkflowRTContainer(), VARIABLES, privateVariables).addStep(step);
        return step;
    }

    static WFWorkflowTask task(Object... namesAndValues) {
        WFContext context = new WFContext(VARIABLES);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            context.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new WFWorkflowTask(1, context);
    }

    static TextExpression[] texts(String... texts) {
        TextExpression[] expressions = new TextExpression[texts.length];
        for (int i = 0; i < texts.length; i++) {
            expressions[i] = new TextExpression(texts[i]);
        }
        return expressions;
    }

    static List<String> compile(WFJBStep step) {
        CompilationReport report = new CompilationReport();
        step.compile(report);
        return report.getErrors();
    }

    /** Saves the step as a script is saved and loads it back into a new engine's workflow. */
    @SuppressWarnings("unchecked")
    static <T extends WFJBStep> T saveAndLoad(T step) throws Exception {
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(script)) {
            out.writeObject(step);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(script.toByteArray()))) {
            return add((T) in.readObject());
        }
    }

    /** The first component of the type under the container whose text is the given text, if any. */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(Component component) {
        if (component instanceof javax.swing.JLabel) {
            return ((javax.swing.JLabel) component).getText();
        }
        return component instanceof javax.swing.AbstractButton
            ? ((javax.swing.AbstractButton) component).getText() : null;
    }
}
