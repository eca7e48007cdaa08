package com.cisco.grammar.steps;

import com.cisco.expression.ConstantExpressionValidator;
import com.cisco.expression.Expression;
import com.cisco.expression.ExpressionContext;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionValidator;
import com.cisco.expression.Modifiable;
import com.cisco.expression.ModifiableExpressionValidator;
import com.cisco.expression.TextExpression;
import com.cisco.expression.WFExpressionContext;
import com.cisco.grammar.LocaleGrammar;
import com.cisco.grammar.MultiDigitGrammar;
import com.cisco.grammar.Recognizable;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.wfapi.WFContext;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFExecutionException;
import com.cisco.wfapi.WFPreprocessException;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.WFWorkflowTask;
import com.cisco.wfapi.step.CompilationReport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * Builds a LocaleGrammar from paired grammar and locale expressions and assigns it to a grammar
 * variable when run.
 */
public class CreateLanguageGrammarStep extends CoreGrammarStep implements Mnemonics, Constants, LogLevels
{
    //Static data
    /**
     * This saves the step from becoming incompatible with serialized
     * instances in earlier builds.  If you add or remove new instance
     * variables and you still want to read instances serialized before
     * the change you need to increment this number which will scatter
     * future writes with earlier reads.
     */
    private static final long serialVersionUID = 7637382759859727726L;

    private static ExpressionValidator localeValidator = null;
    private static ExpressionValidator grammarValidator = null;
    private static ExpressionValidator grammarVarValidator = null;

    static ExpressionValidator getLocaleValidator()
    {
        if ( localeValidator == null )
        {
            // Locale entries must be constant expressions of type Locale.
            localeValidator = new ConstantExpressionValidator(java.util.Locale.class);
        }
        return localeValidator;
    }
    static ExpressionValidator getGrammarValidator()
    {
        if ( grammarValidator == null )
        {
            grammarValidator = new ExpressionValidator(Recognizable.class,false,false);
        }
        return grammarValidator;
    }
    static ExpressionValidator getGrammarVarValidator()
    {
        if ( grammarVarValidator == null )
        {
            // The target must be an assignable Recognizable expression, because execute assigns
            // the result to it through Modifiable.
            grammarVarValidator = new ModifiableExpressionValidator(Recognizable.class);
        }
        return grammarVarValidator;
    }

    //Constants
    static final String STEP_NAME = "Create Language Grammar";
    static final int STEP_CONNECTION_SUCCESS = 0;

    /**
     * Written with writeLong, unlike the int version in CoreGrammarStep. Version 1 streams are
     * upgraded in readObjectIncompatibleVersion.
     */
    private static final long CURRENT_VERSION = 2L;

    //Instance data
    //For each recognizer, the corresponding locale is stored at the same index.
    private TextExpression[] localeExprs = new TextExpression[0];
    /**
     * Parallel to localeExprs: entry i pairs grammarExprs[i] with localeExprs[i], so both arrays
     * must have the same length.
     */
    private TextExpression[] grammarExprs = new TextExpression[0];
    private TextExpression grammarVar = new TextExpression(NULL_STRING);

    //Initialized in preprocess
    private transient Log pcLog;

    public CreateLanguageGrammarStep()
    {
        //One outbound connection.
        setNumberOfOutputPoints(1);
    }
    /**
     * Must run before execute. It sets pcLog, which execute uses, and it validates the variable
     * that receives the result.
     */
    public void preprocess() throws WFPreprocessException
    {
        //Cache the logger.
        pcLog = Log.getLog(TRACE_SUB_FACILITY_NAME);

        //Get a context definition (executing workflow) and an expression context.
        WFContextDefinition context = container.getContextDefinition();
        ExpressionContext exprContext = new WFExpressionContext(context);

        //Check that we are in sync and preprocess the expressions.
        if ( pcLog.isEnabled(DEBUG) )
            pcLog.debug("number of grammars in context = "+grammarExprs.length);

        // Checked before the try block, so this message is not rewrapped with the step name
        // prefix.
        if ( grammarExprs.length != localeExprs.length )
            throw new WFPreprocessException("number of option grammars and languages mismatch");

        try
        {
            grammarVar.preprocess(exprContext,getGrammarVarValidator());
            for ( int i=0; i<grammarExprs.length; i++ )
                grammarExprs[i].preprocess(exprContext,getGrammarValidator());
            for ( int i=0; i<localeExprs.length; i++ )
                localeExprs[i].preprocess(exprContext,getLocaleValidator());
        }
        catch ( Exception e )
        {
            // Any preprocessing failure is rethrown with the step name prefix, and the cause is
            // kept.
            throw new WFPreprocessException(STEP_NAME + ": "+e.getMessage(),e);
        }
    }
    public void compile(CompilationReport report)
    {
        //Get a container (executing workflow) and an expression context.
        WFWorkflow container = getContainer();
        WFContextDefinition context = container.getContextDefinition();
        ExpressionContext exprContext = new WFExpressionContext(context);

        //Check the parse results.
        try
        {
            grammarVar.parse(exprContext,getGrammarVarValidator());
        }
        catch ( ExpressionException ee )
        {
            report.addCompileError(
                    STEP_NAME + ": Invalid grammar variable: " + grammarVar, ee,
                    1);
        }

        // Errors are collected rather than thrown, so one compile pass reports the mismatch and
        // every invalid expression.
        if ( grammarExprs.length != localeExprs.length )
            report.addCompileError(STEP_NAME + ": Number of option grammars and languages mismatch",
                    1);
        for ( int i=0; i<grammarExprs.length; i++ )
        {
            try
            {
                grammarExprs[i].parse(exprContext,getGrammarValidator());
            }
            catch ( ExpressionException e )
            {
                report.addCompileError(
                        STEP_NAME + ": Invalid grammar: " + grammarExprs[i], e,
                        1);
            }
        }
        for ( int i=0; i<localeExprs.length; i++ )
        {
            try
            {
                localeExprs[i].parse(exprContext,getLocaleValidator());
            }
            catch ( ExpressionException e )
            {
                report.addCompileError(
                        STEP_NAME + ": Invalid language: " + localeExprs[i], e,
                        1);
            }
        }
    }
    /**
     * Always leaves through output 0, the step's single output point.
     */
    public int execute(WFWorkflowTask task) throws WFExecutionException
    {
        //Get a container (executing context).
        WFContext context = task.getContext();

        //Create the expression context.
        ExpressionContext exprContext = new WFExpressionContext(context);

        //Get the task ID and log start of execution if debugging.
        long taskID = task.getID();
        if ( pcLog.isEnabled(DEBUG) )
            pcLog.debug(
                    "Task:"+taskID+" Executing Create Locale Grammar Step");

        //Create the grammar.
        LocaleGrammar lg = createLocaleGrammar(exprContext);

        //Assign the result in the variable
        ((Modifiable) grammarVar.getResult()).assign(lg,exprContext);

        //Route down the (single) outbound path.
        return STEP_CONNECTION_SUCCESS;
    }
    private LocaleGrammar createLocaleGrammar(ExpressionContext exprContext) throws WFExecutionException
    {
        //Evaluate the expressions to the actual grammar and locale objects.
        LocaleGrammar lgm = new LocaleGrammar();
        // Indexes localeExprs with the grammar count and relies on the equal lengths checked in
        // preprocess.
        for ( int i=0; i<grammarExprs.length; i++ )
        {
            Recognizable o = (Recognizable) grammarExprs[i].evaluate(exprContext);
            // A null grammar becomes a default MultiDigitGrammar, and a null locale becomes
            // Locale("", "").
            if ( o == null )
                o = new MultiDigitGrammar();
            Locale l = (Locale) localeExprs[i].evaluate(exprContext);
            if ( l == null )
                l = new Locale(NULL_STRING,NULL_STRING);
            // Pairs are added in index order.
            lgm.add(o,l);
        }
        return lgm;
    }
    public String getDescription()
    {
        // An unnamed variable falls back to the step's type name.
        if ( grammarVar.isEmpty() )
        {
            return super.getDescription();
        }

        StringBuffer buf = new StringBuffer();
        // At most two pairs are shown. With three pairs and variable g, the result is "g = Create
        // Language Grammar(l0: g0, l1: g1, ...)".
        for ( int i=0; i<grammarExprs.length; i++ )
        {
            if ( i > 0 )
                buf.append(", ");
            if ( i >= 2 )
            {
                buf.append("...");
                break;
            }
            buf.append(localeExprs[i]).append(": ").append(grammarExprs[i]);
        }
        return grammarVar+" = "+STEP_NAME+"("+buf+")";
    }

    //
    // Changing the variant data for this class between different versions
    //
    public void setOutputVarName(String varName) {
        // A null name becomes an empty expression rather than a null field.
        if (varName != null)
        {
            grammarVar = new TextExpression(varName);
        }
        else
        {
            grammarVar = new TextExpression(NULL_STRING);
        }
    }

    public void setGrammarVar(TextExpression var) {
        grammarVar = var;
    }
    public TextExpression getGrammarVar()
    {
        return grammarVar;
    }

    public void setGrammarStrings(String[] strings) {
        // A null array gives an empty array and null entries become empty strings, so grammarExprs
        // holds no nulls.
        if ( strings == null )
        {
            grammarExprs = new TextExpression[0];
            return;
        }
        grammarExprs = new TextExpression[strings.length];
        for ( int i=0; i<grammarExprs.length; i++ )
        {
            String grammar = strings[i];
            if ( grammar == null )
                grammar = NULL_STRING;
            grammarExprs[i] = new TextExpression(grammar);
        }
    }
    public void setGrammarExprs(TextExpression[] expressions)
    {
        // Stores the caller's array itself and does not map null, unlike setGrammarStrings.
        grammarExprs = expressions;
    }
    public TextExpression[] getGrammarExprs()
    {
        return grammarExprs;
    }

    public void setLocales(Locale[] locales) {
        if ( locales == null )
        {
            localeExprs = new TextExpression[0];
            return;
        }
        localeExprs = new TextExpression[locales.length];
        for ( int i=0; i<localeExprs.length; i++ )
        {
            Locale l = locales[i];
            // Null locales become Locale("", "") before they are turned into expression text.
            if ( l == null )
                l = new Locale(NULL_STRING,NULL_STRING);
            localeExprs[i] = new TextExpression(Expression.stringOf(l));
        }
    }
    public void setLocaleExprs(TextExpression[] expressions)
    {
        localeExprs = expressions;
    }
    public TextExpression[] getLocaleExprs()
    {
        return localeExprs;
    }

    //
    // Serialization writes a long version number first; version 1 stored
    // plain strings and locales, version 2 stores the expressions directly.
    //

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // read off the version id
        long objectVersion = in.readLong();

        // read the objects based on the version id
        if (objectVersion == getVersionID())
        {
            readObjectCurrentVersion(in);
        }
        else // incompatible version
        {
            // Field initializers do not run during deserialization, so for any version other than
            // 1 or 2 the three fields stay null.
            readObjectIncompatibleVersion(objectVersion,in);
        }
    }
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // writes the versionID
        out.writeLong(getVersionID());

        // Write the objects based on the current version
        writeObjectCurrentVersion(out);
    }
    private long getVersionID()
    {
        return CURRENT_VERSION;
    }
    private void readObjectCurrentVersion(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        // Read order must match writeObjectCurrentVersion: variable, grammars, locales.
        grammarVar = (TextExpression) stream.readObject();
        grammarExprs = (TextExpression[]) stream.readObject();
        localeExprs = (TextExpression[]) stream.readObject();
    }
    private void readObjectVersionOne(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        // Version 1 streams hold a String, a String[] and a Locale[] in this order, and the
        // setters turn them into expressions.
        setOutputVarName((String)stream.readObject());
        setGrammarStrings((String[])stream.readObject());
        setLocales((Locale[])stream.readObject());
    }
    private void writeObjectCurrentVersion(ObjectOutputStream stream)  throws IOException
    {
        stream.writeObject(grammarVar);
        stream.writeObject(grammarExprs);
        stream.writeObject(localeExprs);
    }
    // any incompatible version that comes in will try to upgrade to later version of the class
    private void readObjectIncompatibleVersion(long version,ObjectInputStream stream)
            throws IOException, ClassNotFoundException
    {
        // try to upgrade this object to current version
        switch ((int) version)
        {
        case 1:
            readObjectVersionOne(stream);
            break;
        }

    }
}
