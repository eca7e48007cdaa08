/*
 * Tests the step that builds a menu grammar from option grammars and tags and stores it in an
 * output variable. menuStep sets three options, a quoted phrase, a quoted digit and the "digits"
 * variable, with the tags yes, one and more. run preprocesses that step and executes it in a task
 * where "digits" holds a MultiDigitGrammar. The tests check the built grammar, compile and
 * preprocess errors, a grammar variable without a value, the description, and a save-and-load
 * round trip.
 */
package com.cisco.grammar.steps;

import static com.cisco.grammar.steps.TestWorkflow.add;
import static com.cisco.grammar.steps.TestWorkflow.compile;
import static com.cisco.grammar.steps.TestWorkflow.task;
import static com.cisco.grammar.steps.TestWorkflow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cisco.grammar.MultiDigitGrammar;
import com.cisco.wfapi.WFPreprocessException;
import com.cisco.wfapi.WFWorkflowTask;

import java.util.List;

import org.junit.Test;

public class CreateMenuGrammarStepTest {
    /**
     * Options are numbered elem0, elem1 and so on in order; the phrase appears lower-cased ("Yes
     * Please" becomes "yes please"), and the variable option shows the grammar it holds.
     */
    static final String MENU =
        "MenuGrammar[elem0: \"yes please\" -> yes, elem1: '1' -> one, elem2: MultiDigitGrammar -> more]";

    static CreateMenuGrammarStep menuStep() {
        CreateMenuGrammarStep step = add(new CreateMenuGrammarStep());
        step.setOutputVarName("menu");
        step.setGrammarExpressions(texts("\"Yes Please\"", "'1'", "digits"));
        step.setTagStrings(new String[] {"yes", "one", "more"});
        return step;
    }

    static String run(CreateMenuGrammarStep step) throws Exception {
        step.preprocess();
        WFWorkflowTask task = task("digits", new MultiDigitGrammar());
        assertEquals(0, step.execute(task));
        return String.valueOf(task.getContext().get("menu"));
    }

    @Test
    public void buildsTheMenuGrammarIntoTheOutputVariable() throws Exception {
        CreateMenuGrammarStep step = menuStep();
        assertEquals(List.of(), compile(step));
        assertEquals(MENU, run(step));
    }

    @Test
    public void refusesMoreGrammarsThanTags() {
        CreateMenuGrammarStep step = menuStep();
        // With three grammars and one tag, compile reports the mismatch and preprocess refuses.
        step.setTagStrings(new String[] {"yes"});
        assertTrue(compile(step).toString().contains("Number of option grammars and names mismatch"));
        try {
            step.preprocess();
            fail();
        } catch (WFPreprocessException expected) {
            assertTrue(expected.getMessage().contains("mismatch"));
        }
    }

    @Test
    public void reportsAnEmptyOutputAnUnknownVariableAndAnEmptyTag() {
        CreateMenuGrammarStep step = menuStep();
        // Three faults give three errors in this order: the null output variable, the undeclared
        // "nosuch", and the empty tag, which is reported as the quoted empty literal.
        step.setOutputVarName(null);
        step.setGrammarExpressions(texts("\"yes\"", "'1'", "nosuch"));
        step.setTagStrings(new String[] {"yes", "", "more"});
        List<String> errors = compile(step);
        assertEquals(errors.toString(), 3, errors.size());
        assertTrue(errors.get(0).startsWith("Create Menu Grammar: Invalid grammar variable: "));
        assertTrue(errors.get(1).startsWith("Create Menu Grammar: Invalid grammar: nosuch"));
        assertTrue(errors.get(2).startsWith("Create Menu Grammar: Invalid tag: \"\""));
    }

    @Test
    public void aTagMustBeALiteralAndTheOutputAGrammarVariable() {
        CreateMenuGrammarStep step = menuStep();
        // "name" is a String variable, so it cannot be the grammar output; as a tag, a variable
        // reference is refused because tags must be literals.
        step.setOutputVarName("name");
        step.setTags(texts("\"yes\"", "name", "\"more\""));
        List<String> errors = compile(step);
        assertEquals(errors.toString(), 2, errors.size());
        assertTrue(errors.get(0).contains("Invalid grammar variable: name"));
        assertTrue(errors.get(1).contains("Invalid tag: name"));
    }

    @Test
    public void aGrammarVariableWithoutValueFailsTheRun() throws Exception {
        CreateMenuGrammarStep step = menuStep();
        step.preprocess();
        try {
            // task() holds no value for "digits", so execute throws with "Grammar type mismatch."
            // instead of returning an exit.
            step.execute(task());
            fail();
        } catch (Exception expected) {
            assertEquals("Grammar type mismatch.", expected.getMessage());
        }
    }

    @Test
    public void describesTheFirstTwoOptions() {
        CreateMenuGrammarStep step = menuStep();
        // The description shows only the first two options, with tags quoted, then an ellipsis;
        // with an empty output name it drops to the bare step name.
        assertEquals("menu = Create Menu Grammar(\"Yes Please\": \"yes\", '1': \"one\", ...)",
                step.getDescription());
        step.setOutputVarName("");
        assertEquals("Create Menu Grammar", step.getDescription());
    }

    @Test
    public void runsTheSameAfterSaveAndLoad() throws Exception {
        CreateMenuGrammarStep loaded = TestWorkflow.saveAndLoad(menuStep());
        assertEquals(1, loaded.getNumberOfOutputPoints());
        assertEquals(MENU, run(loaded));
        // The loaded copy still takes new tags, and the resulting error survives a second save and
        // load, so compile checks the restored fields.
        loaded.setTagStrings(new String[] {"yes", "", "more"});
        assertTrue(compile(TestWorkflow.saveAndLoad(loaded)).get(0).contains("Invalid tag"));
    }
}
