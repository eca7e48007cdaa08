/*
 * Creates a log catalog keyed by MIVR_TRACE_FACILITY_NAME, adding nothing else.
 */
import com.cisco.grammar.steps.LogCatalog;

/**
 * The company specific catalog
 */
public class MIVR_STEPS_GRAMMAR extends LogCatalog
{
    public MIVR_STEPS_GRAMMAR()
    {
        super(MIVR_TRACE_FACILITY_NAME);
    }
}
