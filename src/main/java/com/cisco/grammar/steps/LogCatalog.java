package com.cisco.grammar.steps;

import com.cisco.log.ListLogCatalog;
import com.cisco.log.LogDefinition;
import com.cisco.log.LogParameter;

import java.util.Locale;

/**
 * Provides mnemonics to the ListLogCatalog by subclassing this class.
 *  
 */

public class LogCatalog extends ListLogCatalog implements Constants,Mnemonics{
    /**
     * Constructor of a LogCatalog
     */
    public LogCatalog(String facility) {
        // The catalog name is the same name the steps pass to Log.getLog. The texts stay in US
        // English whatever the default locale is.
        super(facility,
                TRACE_SUB_FACILITY_NAME,Locale.US);
    }
    /**
     * Log parameter which indicate the basic step context of which exception
     * occurs.
     */
    public static final LogParameter STEP_CONTEXT = new LogParameter("step","Step",
        "String","A Description of the Step to get its Context");
    /**
     * Log parameter for a local variable of the workflow.
     */
    public static final LogParameter PUB_CONTEXT_LOCAL_VAR = new LogParameter("local variable","Local Variable",
        "String","This local variable for this workflow");

    protected LogDefinition[] getContents() {
        // Each entry pairs a mnemonic from Mnemonics with a level, its texts and the parameters it
        // carries. STEP_CONTEXT and TASK_ID appear in all three entries, and both ERROR entries
        // also carry the exception reason.
        return new LogDefinition[] {
                    new LogDefinition(GRAMMAR_STEP_RUNNING,DEBUG,
                            "Executing","No actions needed",
                            "The workflow is Executing this specific Grammar Step",
                            new LogParameter[] {
                                STEP_CONTEXT,
                                LogParameter.TASK_ID }),
            new LogDefinition(EXPECT_RECOGNIZABLE,ERROR,
            "Expect Playable variable","No actions needed",
                "Exception from preprocessing expressions on this step's customizer",
                new LogParameter[] {
                    LogParameter.EXCEPTION_REASON,
                    STEP_CONTEXT,LogParameter.TASK_ID }),
                           new LogDefinition(GRAMMAR_STEP_EXCEPTION,ERROR,
                                    "Exception","No actions needed",
                                    "Exception from a grammar step",
                                    new LogParameter[] {
                                        LogParameter.EXCEPTION_REASON,
                                        STEP_CONTEXT,LogParameter.TASK_ID})


                    };

}
}
