package com.cisco.grammar.steps;

import com.cisco.expression.ConstantExpressionValidator;
import com.cisco.expression.ExpressionContext;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionValidator;
import com.cisco.expression.ExpressionVetoer;
import com.cisco.expression.Modifiable;
import com.cisco.expression.ModifiableExpressionValidator;
import com.cisco.expression.StringLengthExpressionVetoer;
import com.cisco.expression.TextExpression;
import com.cisco.expression.WFExpressionContext;
import com.cisco.grammar.MenuGrammar;
import com.cisco.grammar.Recognizable;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.text.StringFormat;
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

/**
 * <p>
 * Creates a <CODE>MenuGrammar</CODE> from a collection of phrases. A phrase
 * consists of two parts: the top part consists of the string combinations
 * that are acceptable for that menu option and the bottom part is the option.
 *
 * <p>
 * <B>Inputs, Output, and Modifications</B>
 * <p>
 * The inputs to the step are the set of phrases for every menu option. The phrases can be 
 * dynamically constructed strings or variables. The output is a MenuGrammar which has to 
 * be a variable. The variable is modified by assigning a new value to it which is the 
 * created MenuGrammar.
 *
 * <p>
 * <B>Control Flow</B>
 * <p>
 * The step executes a single output defining a single control flow.
 *  
 */
public class CreateMenuGrammarStep extends CoreGrammarStep 
    implements Mnemonics, Constants, LogLevels {

    /**
     * The serialized object version
     */
    private static final long serialVersionUID = -9131557522218460904L;

    /**
     * The validator used for the tags in this step.
     */
    private static ExpressionValidator tagValidator = null;
    
    /**
     * The validator used for the grammars in this step.
     */
    private static ExpressionValidator grammarValidator = null;
    
    /**
     * The validator used for the output grammar variable.
     */
    private static ExpressionValidator grammarVarValidator = null;
    
    /**
     * The vetoer used to prevent empty strings in the tags.
     */
    private static ExpressionVetoer emptyStringVetoer = null;

    /**
     * The step name
     */
    final static String STEP_NAME = "Create Menu Grammar";

    /**
     * Success connection
     */
    final static int STEP_CONNECTION_SUCCESS = 0;

    /**
     * The version of the serialized object
     */
    private static final long CURRENT_VERSION = 3L;

    /**
     * Obtain an expression validator that is used to validate the
     * tag expressions within this step.  Tags must be of type
     * <CODE>String</CODE>.
     *
     * @return an expression validator for the tags
     */
    static ExpressionValidator getTagValidator() {
        // Built once on first use and shared by every instance of this step.
        if (tagValidator == null) {
            tagValidator = new ConstantExpressionValidator(String.class);
        }
        return tagValidator;
    }

    /**
     * Obtain an expression validator that is used to validate the
     * grammar expressions within this step.  Formulas and Grammar variables
     * may be passed into this step.
     *
     * @return an expression validator for the grammar expressions
     */
    static ExpressionValidator getGrammarValidator() {
        if (grammarValidator == null) {
            // These three result types are exactly the cases createGrammar handles; a type added
            // here without a matching branch there fails at execution with a type mismatch.
            grammarValidator = new ExpressionValidator(
                new Class<?>[] {String.class, Recognizable.class, Character.class}, 
                false, false);
        }
        return grammarValidator;
    }

    /**
     * Obtain an expression validator that is used to validate the
     * output grammar variable within this step.
     *
     * @return an expression validator for the output grammar expression.
     */
    static ExpressionValidator getGrammarVarValidator() {
        if (grammarVarValidator == null) {
            // The output must be a modifiable Recognizable expression, because execute casts its
            // result to Modifiable and assigns the grammar into it.
            grammarVarValidator = new ModifiableExpressionValidator(
                    Recognizable.class);
        }
        return grammarVarValidator;
    }

    /**
     * Obtain a vetoer that is used to prevent the text field from being empty.
     *
     * @return a vetoer that is used to prevent the text field from being empty
     */
    static ExpressionVetoer getEmptyStringVetoer() {
        if (emptyStringVetoer == null) {
            // A minimum length of 1 rejects empty tags, and the upper bound of Integer.MAX_VALUE
            // places no real limit on length.
            emptyStringVetoer = new StringLengthExpressionVetoer(1,
                    Integer.MAX_VALUE);
        }
        return emptyStringVetoer;
    }
    
    /**
     * The array of grammar expressions.
     */
    private TextExpression[] grammarExprs = new TextExpression[0];
    
    /**
     * The array of tags for the choices.
     */
    private TextExpression[] tags = new TextExpression[0];
    
    /**
     * The variable that will be assigned the new grammar.
     */
    private TextExpression grammarVar = new TextExpression("");
    
    /**
     * The Log object used for logging errors and debugging
     * information.
     *
     */
    private transient Log pcLog;

    public CreateMenuGrammarStep() {
        // Only one output point exists, and execute always returns index 0.
        setNumberOfOutputPoints(1);
    }

    /**
     * Prepares the step for execution. The method is used
     * to validate properties and bind any properties to the
     * appropriate WFObjects, Mnemonics, etc.
     *
     * @exception WFPreprocessException
     *            Thrown when the step could not be properly
     *            prepared for execution in the current
     *            wf context
     */
    public void preprocess() throws WFPreprocessException {
        pcLog = Log.getLog(TRACE_SUB_FACILITY_NAME);
        WFContextDefinition context = container.getContextDefinition();
        ExpressionContext exprContext = new WFExpressionContext(context);
        
        // createGrammar reads tags[i] for every grammar index, so a mismatch is refused here,
        // before any expression is prepared.
        if (grammarExprs.length != tags.length) {
            throw new WFPreprocessException("number of option grammars and "
                    + "names mismatch");
        }
        
        // The first failing expression stops the rest and is rethrown with the step name prefixed
        // to its message.
        try {
            grammarVar.preprocess(exprContext, getGrammarVarValidator());
            for (int i = 0; i < grammarExprs.length; i++) {
                grammarExprs[i].preprocess(exprContext,
                        getGrammarValidator());
            }
            for (int i = 0; i < tags.length; i++) {
                tags[i].preprocess(exprContext, getTagValidator());
            }
        } catch (Exception e) {
            throw new WFPreprocessException(STEP_NAME + ": " + e.getMessage(),
                    e);
        }
    }

    /**
     * Validates the output variable expression, the grammar and tag expressions
     * to make sure that they can be compiled, parsed, etc.
     *
     * @param report
     *            A <CODE>CompileReport</CODE> object where compile errors
     *            are added
     */
    public void compile (CompilationReport report) {
        WFWorkflow container = getContainer();
        WFContextDefinition context = container.getContextDefinition();
        ExpressionContext exprContext = new WFExpressionContext(context);
        
        // Unlike preprocess, each parse has its own try so every invalid expression is reported,
        // not just the first.
        try {
            grammarVar.parse(exprContext,getGrammarVarValidator());

        } catch (ExpressionException ee) {
            report.addCompileError(
                    STEP_NAME + ": Invalid grammar variable: " + grammarVar,
                    ee, 1);
        }
        
        // A length mismatch is reported, but both loops still run so the individual expressions
        // are checked too.
        if (grammarExprs.length != tags.length) {
            report.addCompileError(STEP_NAME + ": Number of option grammars "
                    + "and names mismatch",
                    1);
        }
        for (int i = 0; i < grammarExprs.length; i++) {
            try {
                grammarExprs[i].parse(exprContext,
                        getGrammarValidator());
            } catch (ExpressionException e) {
                report.addCompileError(
                        STEP_NAME + ": Invalid grammar: " + grammarExprs[i],
                        e, 1);
            }
        }
        for (int i = 0; i < tags.length; i++) {
            try {
                tags[i].parse(exprContext, getTagValidator());
            } catch (ExpressionException e) {
                report.addCompileError(
                        STEP_NAME + ": Invalid tag: " + tags[i],
                        e, 1);
            }
        }
    }

    /**
     * Performs the step execution. The grammar is created from the phrases of
     * all the menu options and this is stored in the MenuGrammar variable.
     * @param task
     *            the task this step should
     *            execute
     * @return The <CODE>int</CODE> 
     *         corresponding to the execution connection which should
     *         be followed.
     * @exception WFExecutionException
     */

    public int execute (WFWorkflowTask task) throws WFExecutionException {
        WFContext context = task.getContext();
        ExpressionContext exprContext = new WFExpressionContext(context);
        long taskID = task.getID();
        
        if (pcLog.isEnabled(DEBUG)) {
            pcLog.debug("Task:" + taskID + " Executing "
                        + STEP_NAME + " Step");
        }
        
        // The grammar built here is assigned into grammarVar below; that cast holds because
        // preprocess checked grammarVar with the modifiable validator.
        MenuGrammar rg = createGrammar(exprContext);        
        if (pcLog.isEnabled(DEBUG)) {
            pcLog.debug("Size of grammar created =" + rg.size());
        }
        
        ((Modifiable) grammarVar.getResult()).assign(rg, exprContext);
        
        return STEP_CONNECTION_SUCCESS;
    }

    /**
     * Creates the MenuGrammar variable from all the menu options.
     * Each MenuGrammar added to the grammar is given a unique id.
     *
     * @param exprContext The ExpressionContext to use
     *        to evaluate the expressions.
     *
     * @return The grammar which is added as a new result.
     * @exception ExpressionException Thrown when a type mismatch occurs.
     */
    private MenuGrammar createGrammar(ExpressionContext exprContext)
        throws WFExecutionException {
        
        MenuGrammar mgm = new MenuGrammar();
        // Each option gets the id "elem" plus its index, e.g. elem0, elem1, so ids are unique
        // within one grammar. The tag is evaluated before its grammar.
        for (int i = 0; i < grammarExprs.length; i++) {
            String tag = (String)tags[i].evaluate(exprContext);
            Object o = grammarExprs[i].evaluate(exprContext);
            // String phrases are lower-cased before adding, e.g. "Yes Please" becomes "yes
            // please"; Recognizable and Character values are passed through unchanged.
            if (o instanceof String) {
                mgm.add("elem" + i, ((String)o).toLowerCase(), tag);
            } else if (o instanceof Recognizable) {
                mgm.add("elem" + i, (Recognizable)o, tag);
            } else if (o instanceof Character) {
                mgm.add("elem" + i, ((Character)o).charValue(), tag);
            } else {
                throw new ExpressionException("Grammar type mismatch.");
            }
        }
        return mgm;
    }

    /**
     * Returns a friendly description of the step in DO DSL format. The format is
     * as follows:
     * <CODE><pre>
     * grammarVar = Create Menu Grammar(Grammar1: Tag1, Grammar2: Tag2, ...)
     * </pre></CODE>
     * Only the first two inputs are listed.
     *
     * @return A <CODE>String</CODE> containing the friendly description.
     */
    public String getDescription() {
        // With no output variable set, the superclass description is used instead.
        if (grammarVar.isEmpty())
            return super.getDescription();

        StringBuffer buf = new StringBuffer();
        // With options a:x, b:y and c:z this builds "a: x, b: y, ..."; with two options there is
        // no ellipsis, and with none the parentheses are empty.
        for (int i = 0; i < grammarExprs.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            if (i >= 2) {
                buf.append("...");
                break;
            }
            buf.append(grammarExprs[i]).append(": ").append(tags[i]);
        }

        return grammarVar + " = " + STEP_NAME + "(" + buf + ")";
    }
    
    /**
     * Sets the name of the variable that will receive the new grammar.
     *
     * @param varName The new name of the output variable.
     */
    public void setOutputVarName(String varName) {
        // A null name becomes an empty expression, which getDescription treats as "no output
        // variable".
        if (varName != null) {
            grammarVar = new TextExpression(varName);
        } else {
            grammarVar = new TextExpression("");
        }
    }
    
    /**
     * Sets the variable that will receive the new grammar.
     *
     * @param var The new output variable.
     */
    public void setGrammarVar(TextExpression var) {
        grammarVar = var;
    }
    
    /**
     * Gets the variable that will receive the new grammar.
     *
     * @return The output variable or name or <CODE>null</CODE>.
     */
    public TextExpression getGrammarVar() {
        return grammarVar;
    }
    
    /**
     * Sets the array of expressions to be used as grammars.
     *
     * @param expressions The array of grammars.
     */
    public void setGrammarExpressions(TextExpression[] expressions) {
        // The given array is stored as is; preprocess and compile later require its length to
        // match the tags.
        grammarExprs = expressions;
    }
    
    /**
     * Gets the array of expressions to be used as grammars.
     *
     * @return The array of grammars.
     */
    public TextExpression[] getGrammarExpressions() {
        return grammarExprs;
    }

    /**
     * Sets the array of strings to be used as tags.
     *
     * @param strings The array of tags
     */
    public void setTagStrings(String[] strings) {
        // A null array yields no tags. Each tag string is encoded before being wrapped, and a null
        // entry becomes an empty expression.
        if (strings == null) {
            tags = new TextExpression[0];
        } else {
            tags = new TextExpression[strings.length];
            for (int i = 0; i < tags.length; i++) {
                String tag = strings[i];
                if (tag != null) {
                    tags[i] = new TextExpression(StringFormat.encode(tag));
                } else {
                    tags[i] = new TextExpression("");
                }
                // Every tag, including those built from null, gets the empty-string vetoer.
                tags[i].addVetoer(getEmptyStringVetoer());
            }
        }
    }

    /**
     * Sets the array of expressions to be used as tags.
     *
     * @param expressions The array of tags
     */
    public void setTags(TextExpression[] expressions) {
        tags = expressions;
    }

    /**
     * Gets the array of expressions to be used as tags.
     *
     * @return The array of tags
     */
    public TextExpression[] getTags() {
        return tags;
    }
    /**
     * Customized de-serialization of the <CODE>CreateMenuGrammarStep</CODE> 
     * object. The <CODE>CreateMenuGrammarStep</CODE> object that was 
     * serialized could be of any version. Hence this method attempts to
     * inspect the first field in the input stream. This first field is of type
     * <CODE>long</CODE> and indicates the version of the object that was 
     * serialized. For the version ID 3, the current implementation of the class
     * is serialized and hence it is deserialized. For other version IDs past
     * implementations of the class are serialized.
     * @param in A stream from which to read the serialized object.
     * @exception IOException If there is an error reading from the stream.
     * @exception ClassNotFoundException if the class that serialized this
     *  object does not match this class.
     */
    private void readObject(ObjectInputStream in) 
        throws IOException, ClassNotFoundException {
        // The first long in the stream is always the version written by writeObject; the fields
        // follow it.
        long objectVersion = in.readLong();
        if (objectVersion == getVersionID()) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(objectVersion, in);
        }
    }

    /**
     * Customized serialization for the <CODE>CreateMenuGrammarStep</CODE> 
     * object. The <CODE>CreateMenuGrammarStep</CODE> object is now at version
     * 3 and hence it places this value as the first field in the serialized
     * object, followed by the fields of this class.
     * @param out A stream in which to store the serialized object.
     * @exception IOException If there is an error writing to the stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The version must come first, since readObject reads it before anything else to choose
        // the field layout.
        out.writeLong(getVersionID());
        writeObjectCurrentVersion(out);
    }

    /**
     * Gets the version ID for the class. This version ID is written as the
     * first field in the serialized object.
     * @return a <CODE>long</CODE> representing the version ID
     */
    private long getVersionID() {
        return CURRENT_VERSION;
    }

    /**
     * Private helper method for de-serializing the <CODE>CreateMenuGrammarStep
     * </CODE> object. This method reads the grammar variable, grammar
     * expressions and tags in that order.
     * @param stream A stream from which to read the serialized object
     * @exception IOException If there is an error reading from the stream
     * @exception ClassNotFoundException if the class that serialized this
     *  object does not match this class.
     */
    private void readObjectCurrentVersion(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        // Read order must match writeObjectCurrentVersion: output variable, grammar expressions,
        // then tags.
        grammarVar = (TextExpression) stream.readObject();
        grammarExprs = (TextExpression[]) stream.readObject();
        tags = (TextExpression[]) stream.readObject();
    } 

    /**
     * Private helper method for de-serializing the <CODE>CreateMenuGrammarStep
     * </CODE> object for version ID 2. This method reads the output variable
     * name, grammar expressions and tag strings in that order.
     * @param stream A stream from which to read the serialized object
     * @exception IOException If there is an error reading from the stream
     * @exception ClassNotFoundException if the class that serialized this
     *  object does not match this class.
     */
    private void readObjectVersionTwo(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        // Version 2 stored the output name as a String and the tags as plain strings.
        // setTagStrings must run before the null check below, because tags.length sizes the
        // placeholder grammars.
        setOutputVarName((String) stream.readObject());
        grammarExprs = 
            (TextExpression[]) stream.readObject();
        setTagStrings((String[]) stream.readObject());
        // A missing grammar array is replaced by one empty grammar per tag, so both arrays keep
        // the same length.
        if (grammarExprs == null) {
            grammarExprs = new TextExpression[tags.length];
            for (int i = 0; i < grammarExprs.length; i++)
                grammarExprs[i] = new TextExpression("");
        }
    } 

    /**
     * Private helper method for de-serializing the <CODE>CreateMenuGrammarStep
     * </CODE> object for version ID 1. This method reads the output variable
     * name, grammar formula strings and tag strings in that order.
     * @param stream A stream from which to read the serialized object
     * @exception IOException If there is an error reading from the stream
     * @exception ClassNotFoundException if the class that serialized this
     *  object does not match this class.
     */
    private void readObjectVersionOne(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        // Version 1 stored grammars as formula strings; each becomes an expression, with null
        // entries turned into empty text.
        setOutputVarName((String) stream.readObject());
        String[] grammarFormulaStrings = (String[]) stream.readObject();
        setTagStrings((String[]) stream.readObject());
        
        if (grammarFormulaStrings != null) {
            grammarExprs = new TextExpression[grammarFormulaStrings.length];
            for (int i = 0; i < grammarFormulaStrings.length; i++) {
                String grammar = grammarFormulaStrings[i];
                if (grammar == null) {
                    grammar = "";
                }
                grammarExprs[i] = new TextExpression(grammar);
            }
        } else {
            // As in version 2, a missing grammar array becomes one empty grammar per tag.
            grammarExprs = new TextExpression[tags.length];
            for (int i = 0; i < grammarExprs.length; i++)
                grammarExprs[i] = new TextExpression("");
        }
    } 

    /**
     * Helper method for serializing the <CODE>CreateMenuGrammarStep</CODE> 
     *  object. For the current implementation of the object, the serialized 
     *  object contains implementations of the grammar variable,
     * grammar expressions and tags in that order.
     * @param stream A stream to which to write the serialized object
     * @exception IOException If there is an error writing from the stream
     */
    private void writeObjectCurrentVersion(ObjectOutputStream stream) throws IOException {
        stream.writeObject(grammarVar);
        stream.writeObject(grammarExprs);
        stream.writeObject(tags);
    } 

    /**
     * Private helper method for de-serializing incompatible version of the 
     * object. This method inspects the version number that was read and reads 
     * the different implementations of fields based on the version ID.
     * @param versionID version number of the serialized object
     * @param stream A stream from which to read the serialized object
     * @exception IOException If there is an error reading from the stream
     * @exception ClassNotFoundException if the class that serialized this
     *  object does not match this class.
     */
    private void readObjectIncompatibleVersion(long versionID, ObjectInputStream stream) 
        throws IOException, ClassNotFoundException {
        // Only versions 1 and 2 have readers; for any other version nothing is read after the
        // version number.
        switch ((int) versionID) {
        case 1:
            readObjectVersionOne(stream);
            break;
        case 2:
            readObjectVersionTwo(stream);
            break;
        default:
            break;
        }
    }
}
