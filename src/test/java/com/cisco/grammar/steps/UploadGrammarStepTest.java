/*
 * Tests that an UploadGrammarStep writes a task's document into a temporary grammar repository, as
 * TestWorkflow steps. Each test builds a step with uploadStep, optionally checks compile errors,
 * and then calls run, which passes task variables to the step and returns the exit index it took.
 * The tests expect 0 for success, 1 for failure and 2 for Exist. They then read the written file
 * back under UserGrammar/<locale folder>/ and compare its content.
 */
package com.cisco.grammar.steps;

import static com.cisco.grammar.steps.TestWorkflow.add;
import static com.cisco.grammar.steps.TestWorkflow.compile;
import static com.cisco.grammar.steps.TestWorkflow.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cisco.doc.Document;
import com.cisco.expression.TextExpression;
import com.cisco.user.User;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadGrammarStepTest {
    /**
     * Gives each test a fresh directory, which the rule deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path repository;

    @Before
    public void setRepository() {
        repository = folder.getRoot().toPath();
        // The step under test is expected to read this property, so stored() looks where the step
        // wrote.
        System.setProperty("grammar.repository", repository.toString());
    }

    @After
    public void clearRepository() {
        // Removed so the property never points at a folder that the rule has already deleted.
        System.clearProperty("grammar.repository");
    }

    /**
     * The expressions are the names of the task variables that run supplies. The overwrite flag
     * goes both to the step and to setOutputData, and with false the tests expect three exits.
     */
    static UploadGrammarStep uploadStep(boolean overwrite) {
        UploadGrammarStep step = add(new UploadGrammarStep());
        step.setLocaleExpression(new TextExpression("language"));
        step.getNameExpression().setText("name");
        step.setDocumentExpression(new TextExpression("document"));
        step.setUserExpression(new TextExpression("user"));
        step.setIsOverwrite(overwrite);
        step.setOutputData(overwrite, null);
        return step;
    }

    /**
     * preprocess is called before every execute. A null content gives a null document variable,
     * not an empty Document.
     */
    static int run(UploadGrammarStep step, Locale locale, String name, String content)
            throws Exception {
        step.preprocess();
        return step.execute(task("language", locale, "name", name, "user", new User("admin"),
                "document", content == null ? null : new Document(content.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Files.readString decodes as UTF-8, matching the bytes that run encodes.
     */
    private String stored(String path) throws Exception {
        return Files.readString(repository.resolve("UserGrammar/" + path));
    }

    @Test
    public void storesTheDocumentUnderTheLanguageFolder() throws Exception {
        UploadGrammarStep step = uploadStep(true);
        // An empty error list means the step's fields compile.
        assertEquals(List.of(), compile(step));
        assertEquals(0, run(step, Locale.CANADA_FRENCH, "menus/main.grxml", "<grammar/>"));
        assertEquals("<grammar/>", stored("fr_CA/menus/main.grxml"));
        // Surrounding spaces and a backslash separator must still land on the same file, which is
        // overwritten because overwrite is on.
        assertEquals(0, run(step, Locale.CANADA_FRENCH, " menus\\main.grxml ", "<new/>"));
        assertEquals("<new/>", stored("fr_CA/menus/main.grxml"));
    }

    @Test
    public void theFolderFollowsTheLocale() throws Exception {
        UploadGrammarStep step = uploadStep(true);
        // A null locale and an empty one both map to "default". FRENCH has no country, so its
        // folder is plain "fr".
        assertEquals(0, run(step, null, "a", "none"));
        assertEquals(0, run(step, new Locale("", ""), "b", "empty"));
        assertEquals(0, run(step, Locale.FRENCH, "c", "french"));
        assertEquals("none", stored("default/a"));
        assertEquals("empty", stored("default/b"));
        assertEquals("french", stored("fr/c"));
    }

    @Test
    public void withoutOverwriteAStoredFileIsLeftAndExistIsTaken() throws Exception {
        UploadGrammarStep step = uploadStep(false);
        // With overwrite off, the step has a third exit, labelled Exist.
        assertEquals(3, step.getNumberOfOutputPoints());
        assertEquals("Exist", step.getOutputLabelAt(UploadGrammarStep.STEP_CONNECTION_EXIST));
        assertEquals(0, run(step, Locale.US, "main", "first"));
        // The second upload of an existing name takes exit 2 and leaves the first content in
        // place.
        assertEquals(2, run(step, Locale.US, "main", "second"));
        assertEquals("first", stored("en_US/main"));
    }

    @Test
    public void aBadNameNoDocumentOrNoUserIsUnsuccessful() throws Exception {
        UploadGrammarStep step = uploadStep(true);
        for (String name : new String[] {"a:b", "a*b", "a?b", "a|b", "a<b", "a'b", "", null}) {
            // The name is the assert message, so a failing case shows which name broke.
            assertEquals(name, 1, run(step, Locale.US, name, "x"));
        }
        assertEquals(1, run(step, Locale.US, "main", null));
        step.preprocess();
        // This task has no user or language variable. Even a present, empty document must fail.
        assertEquals(1, step.execute(task("name", "main",
                "document", new Document(new byte[0]))));
        // None of the failed runs may create the repository's UserGrammar folder.
        assertFalse(Files.exists(repository.resolve("UserGrammar")));
    }

    @Test
    public void reportsEachInvalidFieldAndAnEmptyName() throws Exception {
        UploadGrammarStep step = uploadStep(true);
        // Each rewired field is invalid: a String variable as language, a User variable as
        // document, and empty user text. That gives one error each, three in all.
        step.setLocaleExpression(new TextExpression("name"));
        step.setDocumentExpression(new TextExpression("user"));
        step.setUserExpression(new TextExpression(""));
        assertEquals(3, compile(step).size());
        step = TestWorkflow.saveAndLoad(uploadStep(true));
        // The text "" is the empty string literal, which compiles but must be reported as an
        // invalid name.
        step.getNameExpression().setText("\"\"");
        assertTrue(compile(step).get(0).startsWith("Upload Grammar: Invalid name: \"\""));
    }

    @Test
    public void keepsItsFieldsOverwriteAndExitsThroughSaveAndLoad() throws Exception {
        UploadGrammarStep loaded = TestWorkflow.saveAndLoad(uploadStep(false));
        assertFalse(loaded.getIsOverwrite());
        assertEquals(3, loaded.getNumberOfOutputPoints());
        // The description lists the document, then the language, then the name.
        assertEquals("Upload Grammar (document to language, name)", loaded.getDescription());
        assertEquals(0, run(loaded, Locale.US, "main", "first"));
        assertEquals(2, run(loaded, Locale.US, "main", "second"));
    }
}
