/*
 * Tests what all three grammar steps inherit from CoreGrammarStep, using steps attached to the
 * workflow from TestWorkflow: listing declared variables by type, resolving a name to its index in
 * the public or private context, parsing locale strings, and tracing. Trace output is captured by
 * swapping System.out for a buffer while a run goes on. The trace system properties a test sets
 * are cleared after each test, so they do not leak into the next.
 */
package com.cisco.grammar.steps;

import static com.cisco.grammar.steps.TestWorkflow.add;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cisco.log.Log;
import com.cisco.wfapi.WFObjectNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class CoreGrammarStepTest {
    @After
    public void clearTraceSettings() {
        System.clearProperty("trace.facility");
        System.clearProperty("trace.level");
    }

    @Test
    public void listsTheWorkflowsVariablesOfAType() {
        CoreGrammarStep step = add(new CreateMenuGrammarStep());
        // Names come back in the order the shared variables were declared, so both Recognizable
        // variables appear as menu then digits.
        assertArrayEquals(new String[] {"menu", "digits"},
                step.getVariableNamesFromContext(CoreGrammarStep.GRAMMAR_TYPE));
        assertArrayEquals(new String[] {"name"},
                step.getVariableNamesFromContext(CoreGrammarStep.STRING_TYPE));
        assertArrayEquals(new String[] {"language"},
                step.getVariableNamesFromContext(CoreGrammarStep.LOCALE_TYPE));
        assertArrayEquals(new String[] {"document"},
                step.getVariableNamesFromContext(CoreGrammarStep.DOCUMENT_TYPE));
        assertArrayEquals(new String[] {"user"},
                step.getVariableNamesFromContext(CoreGrammarStep.USER_TYPE));
        // ALL_TYPE matches all six variables; a type no variable has gives an empty array, not
        // null.
        assertEquals(6, step.getVariableNamesFromContext(CoreGrammarStep.ALL_TYPE).length);
        assertEquals(0, step.getVariableNamesFromContext(CoreGrammarStep.CONTACT_TYPE).length);
        // A step outside any workflow has no context to search, so the result is null rather than
        // empty.
        assertNull(new CreateMenuGrammarStep().getVariableNamesFromContext(CoreGrammarStep.ALL_TYPE));
    }

    @Test
    public void findsAVariablesIndexInThePublicOrPrivateContext() throws Exception {
        CoreGrammarStep step = add(new UploadGrammarStep());
        // "name" is the fourth public variable, at index 3; "secret" is the only private one, at
        // index 0.
        assertEquals(3, step.preprocessPublic("name"));
        assertEquals(0, step.preprocessPrivate("secret"));
        // Each name is looked up in the context it does not belong to and must throw
        // WFObjectNotFoundException instead of returning an index.
        for (String[] lookup : new String[][] {{"public", "secret"}, {"private", "name"}}) {
            try {
                if (lookup[0].equals("public")) {
                    step.preprocessPublic(lookup[1]);
                } else {
                    step.preprocessPrivate(lookup[1]);
                }
                fail(lookup[1]);
            } catch (WFObjectNotFoundException expected) {
            }
        }
    }

    @Test
    public void readsALocaleFromItsCodeOrLanguageAndCode() {
        CoreGrammarStep step = new CreateLanguageGrammarStep();
        // Surrounding blanks are trimmed, and a bare language code gives a locale with no country.
        assertEquals(new Locale("fr", ""), step.getLocaleFromStringRepresentation(" fr "));
        // Text before the parentheses is ignored, and the code inside them is parsed.
        assertEquals(Locale.US, step.getLocaleFromStringRepresentation("English (en_US)"));
        assertEquals(new Locale("de", "DE", "X"), step.getLocaleFromStringRepresentation("de_DE_X"));
        // Only the first two underscores split; the rest, "c_d", stays whole as the variant.
        assertEquals(new Locale("a", "b", "c_d"), step.getLocaleFromStringRepresentation("a_b_c_d"));
        assertNull(step.getLocaleFromStringRepresentation(null));
        // Null, blank, and unclosed or reversed parentheses all give null rather than throwing.
        assertNull(step.getLocaleFromStringRepresentation("   "));
        assertNull(step.getLocaleFromStringRepresentation("French (fr_CA"));
        assertNull(step.getLocaleFromStringRepresentation("French )fr_CA("));
    }

    @Test
    public void registersItsTraceTagWithTheEngine() {
        CoreGrammarStep step = add(new CreateMenuGrammarStep());
        step.registerTracingService("STEPS_GRAMMAR");
        assertEquals("STEPS_GRAMMAR", step.tLog.getTag());
    }

    @Test
    public void tracesTheRunInTheFacilitysCatalogAtDebugOnly() throws Exception {
        // With no trace.level set nothing is printed; at DEBUG a run prints two lines under the
        // default facility prefix.
        assertEquals("", traceOfARun());
        System.setProperty("trace.level", "DEBUG");
        assertEquals("MIVR STEPS_GRAMMAR DEBUG: Task:1 Executing Create Menu Grammar Step\n"
                + "MIVR STEPS_GRAMMAR DEBUG: Size of grammar created =3\n", traceOfARun());
        // Setting trace.facility changes the prefix, and the GRAMMAR_STEP_RUNNING mnemonic fills
        // in its two arguments, the step name and the task id.
        System.setProperty("trace.facility", "MEDT");
        assertEquals("MEDT STEPS_GRAMMAR DEBUG: Executing: step=menu, task id=7\n", trace(() ->
                Log.getLog("STEPS_GRAMMAR").debug(Mnemonics.GRAMMAR_STEP_RUNNING, new Object[] {"menu", 7})));
    }

    private static String traceOfARun() throws Exception {
        return trace(() -> CreateMenuGrammarStepTest.run(CreateMenuGrammarStepTest.menuStep()));
    }

    /**
     * This lets the lambdas throw checked exceptions, which Runnable does not allow.
     */
    interface Run {
        void run() throws Exception;
    }

    /**
     * System.out is restored in finally so a failing run does not leave later tests printing into
     * the buffer; platform line separators are turned into \n so the expected strings match on any
     * system.
     */
    private static String trace(Run run) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString().replace(System.lineSeparator(), "\n");
    }
}
