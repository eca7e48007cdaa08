package com.cisco.grammar.steps;

import com.cisco.log.LogMnemonics;

/**
 * These is where all of the mnemonics that describe the different logging
 * handles for the grammar steps.
 */

public interface Mnemonics extends LogMnemonics{

    /**
     * Constant names and the strings they hold can differ. For example, EXPECT_RECOGNIZABLE holds
     * "EXPECT_RECOGNIZABLE_VARIABLE".
     */
    String EXPECT_RECOGNIZABLE ="EXPECT_RECOGNIZABLE_VARIABLE";
 String GRAMMAR_STEP_RUNNING="GRAMMAR_STEP_RUNNING";
 String GRAMMAR_STEP_EXCEPTION="GRAMMAR_STEP_EXCEPTION";

 String EXECUTE_CREATE_MENU_GRAMMAR_STEP ="EXCEUTING_CREATE_MENU_GRAMMAR_STEP";

 String EXECUTE_CREATE_LOCALE_GRAMMAR_STEP ="EXECUTING_CREATE_LOCALE_GRAMMAR_STEP";

 String EXECUTE_UPLOAD_GRAMMAR_STEP ="EXECUTING_UPLOAD_GRAMMAR_STEP";
}
