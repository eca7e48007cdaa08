package com.cisco.grammar.steps;

/*---------------------------------------------------------------------
 * Constants.java
 * Container for constants
 *---------------------------------------------------------------------
*/
public interface Constants
{
    /** IVR Trace facility name */
    public static final String MIVR_TRACE_FACILITY_NAME = "MIVR";
    /** IPCC Express trace facility name */
    public static final String MEDT_TRACE_FACILITY_NAME = "MEDT";

    /** A final string constant for  grammar */
    public static final String TRACE_SUB_FACILITY_NAME = "STEPS_GRAMMAR";
}
