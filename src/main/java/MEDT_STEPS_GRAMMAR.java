/*
 * Creates a log catalog keyed by MEDT_TRACE_FACILITY_NAME, adding nothing else.
 */
import com.cisco.grammar.steps.LogCatalog;

/**
 * The company specific catalog
 */
public class MEDT_STEPS_GRAMMAR extends LogCatalog
{
    public MEDT_STEPS_GRAMMAR()
    {
        super(MEDT_TRACE_FACILITY_NAME);
    }
}
