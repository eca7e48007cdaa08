/*
 * Drives the three customizers through their Swing components as a designer's user would: it finds
 * labels, fields, tables and buttons with TestWorkflow.find, types text, clicks buttons and edits
 * table cells, then calls canClose. canClose is where the dialog's contents are checked and
 * written into the step. A refused close leaves the step as it was, and an accepted one updates
 * it. Import takes its file from the designer.chooser.file property, which is cleared after each
 * test. Error dialogs are expected to throw HeadlessException, as Swing does when no display is
 * available.
 */
package com.cisco.grammar.steps;

import static com.cisco.grammar.steps.TestWorkflow.add;
import static com.cisco.grammar.steps.TestWorkflow.compile;
import static com.cisco.grammar.steps.TestWorkflow.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cisco.expression.LanguageExpressionEditor;
import com.cisco.wfapi.step.WFVariableOutputsEvent;

import java.awt.Container;
import java.awt.HeadlessException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** The three customizers, used as the designer's user does: the tests type into their fields. */
public class CustomizersTest {
    @After
    public void clearChooser() {
        System.clearProperty("designer.chooser.file");
    }

    /** Types into the field that the label names. */
    private static JComponent type(Container customizer, String label, String text) {
        // A field is found through its label: the label's parent panel is searched for its first
        // text field, so each label and field must share a panel; the panel is returned so its
        // tooltip can be read.
        Container panel = find(customizer, JLabel.class, label + ":").getParent();
        find(panel, JTextField.class, null).setText(text);
        return (JComponent) panel;
    }

    private static void click(Container customizer, String button) {
        // doClick runs the button's listeners at once, on this thread.
        find(customizer, JButton.class, button).doClick();
    }

    @Test
    public void theMenuDialogWritesTheRowsAndOutputIntoTheStep() throws Exception {
        CreateMenuGrammarStep step = CreateMenuGrammarStepTest.menuStep();
        // The output starts as "digits" so that typing "menu" later shows the field overriding the
        // step.
        step.setOutputVarName("digits");
        CreateMenuGrammarStepCustomizer customizer = new CreateMenuGrammarStepCustomizer();
        customizer.setObject(step);
        JTable table = find(customizer, JTable.class, null);
        // setObject fills the table from the step: column 0 holds the option grammars as text and
        // column 1 the tags as quoted literals.
        assertEquals("'1'", table.getValueAt(1, 0));
        assertEquals("\"more\"", table.getValueAt(2, 1));
        // Add appends an empty row, at index 3 after the three existing options.
        click(customizer, "Add");
        table.setValueAt("\"No\"", 3, 0);
        table.setValueAt("\"no\"", 3, 1);
        type(customizer, "Output Grammar", "menu");
        // canClose copies the rows into the step, which now has four tags.
        assertTrue(customizer.canClose());
        assertEquals(4, step.getTags().length);
        step.preprocess();
        // The new row becomes elem3, with its phrase lower-cased.
        assertTrue(CreateMenuGrammarStepTest.run(step).endsWith(", elem3: \"no\" -> no]"));
        assertEquals("CreateMenuGrammarStepCustomizer", customizer.getHelpTag());
    }

    @Test
    public void anEmptyTagOrAnUnknownOutputKeepsTheDialogOpenAndTheStepUnchanged() {
        CreateMenuGrammarStep step = CreateMenuGrammarStepTest.menuStep();
        CreateMenuGrammarStepCustomizer customizer = new CreateMenuGrammarStepCustomizer();
        customizer.setObject(step);
        JTable table = find(customizer, JTable.class, null);
        click(customizer, "Add");
        table.setValueAt("\"no\"", 3, 0);
        // A quoted empty tag refuses the close.
        table.setValueAt("\"\"", 3, 1);
        assertFalse(customizer.canClose());
        table.setValueAt("\"no\"", 3, 1);
        // An undeclared output variable also refuses the close and puts a tooltip on the field's
        // panel, which is cleared once a valid name is typed.
        JComponent output = type(customizer, "Output Grammar", "nosuch");
        assertFalse(customizer.canClose());
        assertNotNull(output.getToolTipText());
        // After two refusals the step still has its three tags and the output "menu": nothing is
        // written until canClose succeeds.
        assertEquals(3, step.getTags().length);
        assertEquals("menu", step.getGrammarVar().toString());
        type(customizer, "Output Grammar", "menu");
        assertTrue(customizer.canClose());
        assertNull(output.getToolTipText());
    }

    @Test
    public void theTagFieldOffersTheCommonTags() {
        CreateMenuGrammarStepCustomizer customizer = new CreateMenuGrammarStepCustomizer();
        customizer.setObject(CreateMenuGrammarStepTest.menuStep());
        JTable table = find(customizer, JTable.class, null);
        // Editing a tag cell opens a combo box whose items include the common quoted tags.
        table.editCellAt(0, 1);
        JComboBox<?> tags = (JComboBox<?>) table.getEditorComponent();
        List<Object> offered = new ArrayList<Object>();
        for (int i = 0; i < tags.getItemCount(); i++) {
            offered.add(tags.getItemAt(i));
        }
        assertTrue(offered.toString(), offered.containsAll(List.of("\"yes\"", "\"no\"", "\"operator\"")));
    }

    @Test
    public void importReadsPhraseAndTagLinesIntoRows() throws Exception {
        CreateMenuGrammarStepCustomizer customizer = new CreateMenuGrammarStepCustomizer();
        customizer.setObject(add(new CreateMenuGrammarStep()));
        JTable table = find(customizer, JTable.class, null);
        Path options = Files.createTempFile("options", ".txt");
        // Each line is split at its first comma: the phrase is trimmed and quoted, and the rest of
        // the line, commas included, becomes the tag.
        Files.writeString(options, "Yes Please , yes\nagent,operator,desk\n");
        System.setProperty("designer.chooser.file", options.toString());
        // The chooser takes its file from the property, and the two lines become the two rows of a
        // step that had no options.
        click(customizer, "Import...");
        assertEquals(2, table.getRowCount());
        assertEquals("\"Yes Please\"", table.getValueAt(0, 0));
        assertEquals("\"operator,desk\"", table.getValueAt(1, 1));
        // The three bad files hold a line with no comma, an empty phrase and an empty tag, and
        // each must bring up an error dialog.
        for (String bad : new String[] {"help,help\nno comma\nlast,x\n", ",x\n", "x,\n"}) {
            Files.writeString(options, bad);
            try {
                click(customizer, "Import...");
                fail("no error shown for " + bad);
            } catch (HeadlessException errorDialog) {
            }
        }
        // Two rows plus "help,help" make three: lines before a bad one are appended, and no line
        // from the bad one on is added.
        assertEquals(3, table.getRowCount());
        Files.delete(options);
    }

    @Test
    public void theLanguageDialogWritesPickedLanguagesAndRefusesOneTwice() throws Exception {
        CreateLanguageGrammarStep step = add(new CreateLanguageGrammarStep());
        CreateLanguageGrammarStepCustomizer customizer = new CreateLanguageGrammarStepCustomizer();
        customizer.setObject(step);
        JTable table = find(customizer, JTable.class, null);
        // Both rows get Canadian French from the language editor, so the language column repeats
        // fr_CA.
        for (String grammar : new String[] {"digits", "menu"}) {
            click(customizer, "Add");
            int row = table.getRowCount() - 1;
            table.editCellAt(row, 0);
            ((LanguageExpressionEditor) table.getEditorComponent()).setSelectedItem(Locale.CANADA_FRENCH);
            table.setValueAt(grammar, row, 1);
        }
        type(customizer, "Output Grammar", "menu");
        assertEquals("L[fr_CA]", table.getValueAt(1, 0));
        // A language used twice refuses the close and leaves the step with no locales; changing
        // the second row's text to L[en_US] lets the dialog close and write both.
        assertFalse(customizer.canClose());
        assertEquals(0, step.getLocaleExprs().length);
        table.setValueAt("L[en_US]", 1, 0);
        assertTrue(customizer.canClose());
        assertEquals("[L[fr_CA], L[en_US]]", Arrays.toString(step.getLocaleExprs()));
        // The step built through the dialog builds the same grammar as the one built with setters.
        assertEquals(CreateLanguageGrammarStepTest.GRAMMAR, CreateLanguageGrammarStepTest.run(step));
    }

    @Test
    public void theUploadDialogWritesItsFieldsAndOverwriteChangesTheExits() throws Exception {
        UploadGrammarStep step = add(new UploadGrammarStep());
        List<Object> mappings = new ArrayList<Object>();
        // Each event's mapping is recorded to show how the existing exits are renumbered.
        step.addVariableOutputsListener((WFVariableOutputsEvent event) ->
                mappings.add(Collections.list(event.getMapping())));
        UploadGrammarStepCustomizer customizer = new UploadGrammarStepCustomizer();
        customizer.setObject(step);
        // Fields take expression text: a locale literal and variable names.
        type(customizer, "Language", "L[fr_CA]");
        type(customizer, "Name", "name");
        type(customizer, "Document", "document");
        type(customizer, "User", "user");
        JCheckBox overwrite = find(customizer, JCheckBox.class, null);
        // The Overwrite label points to the checkbox through setLabelFor instead of sharing a text
        // field's panel.
        assertEquals(overwrite, find(customizer, JLabel.class, "Overwrite:").getLabelFor());
        // One click turns overwrite off; on close the step gains a third exit, labelled "Exist".
        overwrite.doClick();
        assertTrue(customizer.canClose());
        assertFalse(step.getIsOverwrite());
        assertEquals(List.of(), compile(step));
        assertEquals("Upload Grammar (document to L[fr_CA], name)", step.getDescription());
        assertEquals(3, step.getNumberOfOutputPoints());
        assertEquals("Exist", step.getOutputLabelAt(2));
        overwrite.doClick();
        assertTrue(customizer.canClose());
        assertEquals(2, step.getNumberOfOutputPoints());
        // The first event maps the three new exits to the old ones 0 and 1 and to -1 for the added
        // one; the second maps the two remaining exits to 0 and 1.
        assertEquals(List.of(List.of(0, 1, -1), List.of(0, 1)), mappings);
        // A quoted empty string is refused as a name, and the step keeps the variable name set
        // earlier.
        type(customizer, "Name", "\"\"");
        assertFalse(customizer.canClose());
        assertEquals("name", step.getNameExpression().toString());
    }
}
