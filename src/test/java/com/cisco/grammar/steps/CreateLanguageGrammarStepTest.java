/*
 * Tests the step that pairs languages with grammar variables and stores the combined grammar in an
 * output variable. languageStep builds a step in the test workflow that pairs Canadian French with
 * "digits" and US English with "menu". run preprocesses and executes that step in a task where
 * "digits" holds a MenuGrammar, and returns the output's text. The tests cover a valid setup,
 * compile and preprocess errors, and a save-and-load round trip.
 */
package com.cisco.grammar.steps;

import static com.cisco.grammar.steps.TestWorkflow.add;
import static com.cisco.grammar.steps.TestWorkflow.compile;
import static com.cisco.grammar.steps.TestWorkflow.task;
import static com.cisco.grammar.steps.TestWorkflow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cisco.grammar.MenuGrammar;
import com.cisco.wfapi.WFPreprocessException;
import com.cisco.wfapi.WFWorkflowTask;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class CreateLanguageGrammarStepTest {
    /**
     * Each locale appears in brackets before the grammar it was paired with; fr_CA gets the
     * MenuGrammar that run puts into "digits".
     */
    static final String GRAMMAR = "LocaleGrammar[[fr_CA] MenuGrammar[], [en_US] MultiDigitGrammar]";

    static CreateLanguageGrammarStep languageStep() {
        CreateLanguageGrammarStep step = add(new CreateLanguageGrammarStep());
        step.setOutputVarName("menu");
        step.setLocales(new Locale[] {Locale.CANADA_FRENCH, Locale.US});
        // Grammars are given as variable names, in the same order as the locales they pair with.
        step.setGrammarStrings(new String[] {"digits", "menu"});
        return step;
    }

    static String run(CreateLanguageGrammarStep step) throws Exception {
        step.preprocess();
        WFWorkflowTask task = task("digits", new MenuGrammar());
        assertEquals(0, step.execute(task));
        return String.valueOf(task.getContext().get("menu"));
    }

    @Test
    public void pairsLanguagesWithGrammarsInOrder() throws Exception {
        CreateLanguageGrammarStep step = languageStep();
        // Locales set as Locale objects read back as L[...] literal expressions.
        assertEquals("[L[fr_CA], L[en_US]]", Arrays.toString(step.getLocaleExprs()));
        assertEquals(List.of(), compile(step));
        assertEquals(GRAMMAR, run(step));
        assertEquals("menu = Create Language Grammar(L[fr_CA]: digits, L[en_US]: menu)",
                step.getDescription());
    }

    @Test
    public void aLanguageMustBeALocaleLiteralAndTheCountsMustMatch() {
        CreateLanguageGrammarStep step = languageStep();
        // One variable reference in place of the two locales gives two errors: a count mismatch
        // (one language, two grammars), and an invalid language, since a language must be a locale
        // literal; preprocess then throws with the mismatch message in lower case.
        step.setLocaleExprs(texts("language"));
        List<String> errors = compile(step);
        assertEquals(errors.toString(), 2, errors.size());
        assertTrue(errors.get(0).endsWith("Number of option grammars and languages mismatch"));
        assertTrue(errors.get(1).startsWith("Create Language Grammar: Invalid language: language"));
        try {
            step.preprocess();
            fail();
        } catch (WFPreprocessException expected) {
            assertEquals("number of option grammars and languages mismatch", expected.getMessage());
        }
    }

    @Test
    public void aLiteralIsNoGrammar() {
        CreateLanguageGrammarStep step = languageStep();
        // Two errors result, and the first names the quoted literal, which is not accepted as a
        // grammar.
        step.setGrammarStrings(new String[] {"\"yes\"", null});
        List<String> errors = compile(step);
        assertEquals(errors.toString(), 2, errors.size());
        assertTrue(errors.get(0).contains("Invalid grammar: \"yes\""));
    }

    @Test
    public void runsTheSameAfterSaveAndLoad() throws Exception {
        // saveAndLoad attaches the loaded copy to a new workflow; it must keep its single exit and
        // build the same grammar.
        CreateLanguageGrammarStep loaded = TestWorkflow.saveAndLoad(languageStep());
        assertEquals(1, loaded.getNumberOfOutputPoints());
        assertEquals(GRAMMAR, run(loaded));
    }
}
