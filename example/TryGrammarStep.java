/*
 * Runs one grammar step end to end from the command line, doing the designer's and the engine's
 * parts around it. main picks the step class from the first argument and declares six variables.
 * It adds a fresh step to a design-time workflow, lets edit show its customizer, then compiles the
 * step and serializes it to bytes. Those bytes are read back into a copy, which joins a runtime
 * workflow built on the same variable definition, is filled with values, preprocessed and executed
 * in a task. The exit, every variable's value and any repository files written since the run began
 * are printed.
 */
import com.cisco.doc.Document;
import com.cisco.grammar.MultiDigitGrammar;
import com.cisco.grammar.Recognizable;
import com.cisco.grammar.steps.CreateLanguageGrammarStep;
import com.cisco.grammar.steps.CreateMenuGrammarStep;
import com.cisco.grammar.steps.UploadGrammarStep;
import com.cisco.user.User;
import com.cisco.wfapi.WFContext;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.WFWorkflowContainer;
import com.cisco.wfapi.WFWorkflowRTContainer;
import com.cisco.wfapi.WFWorkflowTask;
import com.cisco.wfapi.step.CompilationReport;
import com.cisco.wfapi.step.ExtendedCustomizerUI;
import com.cisco.wfapi.step.jbstep.WFJBStep;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.Introspector;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The example: does the hosts' part for one grammar step. As the designer, it adds the step to a
 * workflow, opens the step's customizer, compiles and saves the step; as the engine, it loads the
 * saved step, preprocesses and runs it in a task, and prints what the run left.
 *
 * Usage: TryGrammarStep menu|language|upload FILE (FILE is the content of the document variable)
 */
public class TryGrammarStep {
    public static void main(String[] args) throws Exception {
        // Only exactly two arguments are accepted; an unknown first word yields null from the map,
        // so a bad count and a bad word both end at the usage message with status 2.
        Class<?> stepClass = args.length != 2 ? null : Map.of("menu", CreateMenuGrammarStep.class,
                "language", CreateLanguageGrammarStep.class, "upload", UploadGrammarStep.class).get(args[0]);
        if (stepClass == null) {
            System.err.println("usage: TryGrammarStep menu|language|upload FILE");
            System.exit(2);
        }
        // This one definition is given to both workflows below, so a variable name chosen at
        // design time still names a declared variable when the loaded copy runs.
        WFContextDefinition variables = new WFContextDefinition();
        variables.declare("menu", Recognizable.class);
        variables.declare("digits", Recognizable.class);
        variables.declare("language", Locale.class);
        variables.declare("name", String.class);
        variables.declare("document", Document.class);
        variables.declare("user", User.class);

        // The designer's part.
        WFJBStep step = (WFJBStep) stepClass.getDeclaredConstructor().newInstance();
        // Belonging to a workflow gives the step the variables that its customizer and compile
        // look up; the workflow object itself is not kept.
        new WFWorkflow(new WFWorkflowContainer(), variables, new WFContextDefinition()).addStep(step);
        // The customizer class comes from the step's BeanInfo as found by the Introspector;
        // cancelling exits with status 0 before anything is compiled.
        if (!edit(step, Introspector.getBeanInfo(stepClass).getBeanDescriptor())) {
            System.out.println("Cancelled");
            System.exit(0);
        }
        CompilationReport report = new CompilationReport();
        // Compile collects errors in the report instead of throwing, so the run goes on even when
        // errors are printed.
        step.compile(report);
        System.out.println("Compile report: " + report.getErrors());
        System.out.println("Description: " + step.getDescription());
        // Writing with Java serialization and reading back below means the engine works on a copy,
        // not on the object the customizer edited.
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(script)) {
            out.writeObject(step);
        }

        // The engine's part.
        WFJBStep loaded;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(script.toByteArray()))) {
            loaded = (WFJBStep) in.readObject();
        }
        new WFWorkflow(new WFWorkflowRTContainer(), variables, new WFContextDefinition()).addStep(loaded);
        // Five of the six variables get values; "menu" stays unset.
        WFContext values = new WFContext(variables);
        values.set("digits", new MultiDigitGrammar());
        values.set("language", Locale.CANADA_FRENCH);
        values.set("name", "main");
        // The whole file named by the second argument is read into memory as the document's
        // content.
        values.set("document", new Document(Files.readAllBytes(Paths.get(args[1]))));
        values.set("user", new User("administrator"));
        // The start time is cut to whole seconds, e.g. 1234567 ms becomes 1234000, so a file
        // stamped at one-second resolution during this second still counts as written by the run.
        long start = System.currentTimeMillis() / 1000 * 1000;
        // preprocess comes before execute, as in the tests, where mismatched settings fail with
        // WFPreprocessException at this point.
        loaded.preprocess();
        // The task gets id 1 and the filled context; execute returns the index of the exit taken,
        // and getOutputLabelAt turns that index into a label when there is one.
        int exit = loaded.execute(new WFWorkflowTask(1, values));
        String label = loaded.getOutputLabelAt(exit);
        System.out.println("Exit: " + exit + (label == null ? "" : " " + label));
        // Every declared variable is printed, including the ones that were never set.
        for (Enumeration names = variables.getNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            System.out.println(name + " = " + values.get(name));
        }
        // The repository directory comes from the grammar.repository property, or a relative
        // "repository"; when no such directory exists, nothing is listed.
        Path repository = Paths.get(System.getProperty("grammar.repository", "repository"));
        if (Files.isDirectory(repository)) {
            try (Stream<Path> files = Files.walk(repository)) {
                // The walk goes to every depth and keeps regular files modified at or after start.
                files.filter(p -> Files.isRegularFile(p) && p.toFile().lastModified() >= start)
                        .forEach(p -> System.out.println("Stored: " + p));
            }
        }
        // The explicit exit ends the process even if AWT threads started by the dialog are still
        // alive.
        System.exit(0);
    }

    /** Opens the step's customizer in a modal dialog; OK closes it only when canClose agrees. */
    private static boolean edit(WFJBStep step, BeanDescriptor bean) throws Exception {
        // The customizer needs a no-argument constructor and must be a Component and an
        // ExtendedCustomizerUI, as the casts below require; setObject hands it the step to edit.
        Customizer customizer = (Customizer) bean.getCustomizerClass().getDeclaredConstructor().newInstance();
        customizer.setObject(step);
        // The dialog is modal and has no owner frame, so setVisible below blocks until dispose is
        // called.
        JDialog dialog = new JDialog((Frame) null, bean.getDisplayName(), true);
        // A one-element array lets the listener lambda record the result, since a lambda may only
        // capture effectively final locals.
        boolean[] accepted = {false};
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // When canClose refuses, the dialog stays open and accepted stays false; in the tests,
            // a refused close also leaves the step unchanged.
            if (((ExtendedCustomizerUI) customizer).canClose()) {
                accepted[0] = true;
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        // Cancel disposes without asking canClose, so accepted stays false.
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        dialog.add((Component) customizer, BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // This returns only after OK or Cancel has disposed the modal dialog, so accepted is read
        // after the user decides.
        dialog.setVisible(true);
        return accepted[0];
    }
}
