/*
 * Uploads a document as a user grammar file into a per-language folder, with the language, file
 * name, document and user each given as an expression that is evaluated while the workflow runs.
 * compile parses the four expressions into a report, preprocess readies them and fetches the log,
 * and execute then evaluates them and returns an output index: 0 Successful, 1 Unsuccessful, 2
 * Exist. The overwrite flag decides whether the step has two or three outputs; setOutputData
 * relabels them and notifies listeners through the helper. Serialization writes a version number
 * first, and version 1 streams are still read.
 */
package com.cisco.grammar.steps;

import com.cisco.doc.Document;
import com.cisco.expression.ExpressionContext;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionValidator;
import com.cisco.expression.ExpressionVetoer;
import com.cisco.expression.StringLengthExpressionVetoer;
import com.cisco.expression.TextExpression;
import com.cisco.expression.WFExpressionContext;
import com.cisco.file.File;
import com.cisco.file.FileExistException;
import com.cisco.grammar.UserGrammar;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.user.User;
import com.cisco.wfapi.WFExecutionException;
import com.cisco.wfapi.WFPreprocessException;
import com.cisco.wfapi.WFWorkflowTask;
import com.cisco.wfapi.step.CompilationReport;
import com.cisco.wfapi.step.WFVariableOutputsEvent;
import com.cisco.wfapi.step.WFVariableOutputsListener;
import com.cisco.wfapi.step.WFVariableOutputsStep;
import com.cisco.wfapi.step.WFVariableOutputsStepHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadGrammarStep extends CoreGrammarStep implements Mnemonics,
		Constants, LogLevels, WFVariableOutputsStep {

	static final long serialVersionUID = 7770900993658994414L;

	/**
	 * Created on first use and shared by every step instance and by the customizer's expression
	 * panels, so each type check is defined in one place.
	 */
	private static ExpressionValidator langValidator = null;

	private static ExpressionValidator nameValidator = null;

	private static ExpressionValidator docValidator = null;

	private static ExpressionValidator userValidator = null;

	private static ExpressionVetoer nameVetoer = null;

	static final String STEP_NAME = "Upload Grammar";

	static final String STEP_CONNECTION_0 = "Successful";

	static final String STEP_CONNECTION_1 = "Unsuccessful";

	static final String STEP_CONNECTION_2 = "Exist";

	/**
	 * These indexes are the label positions set in the constructor and in setOutputData.
	 */
	static final int STEP_CONNECTION_SUCCESSFUL = 0;

	static final int STEP_CONNECTION_UNSUCCESSFUL = 1;

	static final int STEP_CONNECTION_EXIST = 2;

	/**
	 * The vetoer bounds the name's string length from 1 up to Integer.MAX_VALUE; it is built once
	 * and attached to each name expression the step creates or reads from a version 1 stream.
	 */
	static ExpressionVetoer getNameVetoer() {
		if (nameVetoer == null)
			nameVetoer = new StringLengthExpressionVetoer(1, Integer.MAX_VALUE);
		return nameVetoer;
	}

	static ExpressionValidator getLangValidator() {
		if (langValidator == null) {
			langValidator = new ExpressionValidator(java.util.Locale.class,
					false, false);
		}
		return langValidator;
	}

	static ExpressionValidator getNameValidator() {
		if (nameValidator == null) {
			nameValidator = new ExpressionValidator(String.class, false, false);
		}
		return nameValidator;
	}

	static ExpressionValidator getDocValidator() {
		if (docValidator == null) {
			docValidator = new ExpressionValidator(Document.class, false, false);
		}
		return docValidator;
	}

	static ExpressionValidator getUserValidator() {
		if (userValidator == null) {
			userValidator = new ExpressionValidator(User.class, false, false);
		}
		return userValidator;
	}

	private TextExpression localeExpr 	= new TextExpression("");
	static final String DEFAULT_LOCALE = "default";

	private TextExpression nameExpr = new TextExpression("");

	private TextExpression documentExpr = new TextExpression("");

	private TextExpression userExpr 	= new TextExpression("");

	/**
	 * Because field initializers run before the constructor body, this is still true there, so a
	 * new step always starts with two outputs; the third appears only through setOutputData.
	 */
	private boolean isOverwrite = true;

	/**
	 * Stays null until preprocess runs, and execute reads it without a check, so preprocess must
	 * come before execute, including after deserialization.
	 */
	protected transient Log mcLog;

	public UploadGrammarStep() {
		super();
		if (isOverwrite) {
			setNumberOfOutputPoints(2);
			setOutputLabelAt(STEP_CONNECTION_SUCCESSFUL, STEP_CONNECTION_0);
			setOutputLabelAt(STEP_CONNECTION_UNSUCCESSFUL, STEP_CONNECTION_1);
		} else {
			setNumberOfOutputPoints(3);
			setOutputLabelAt(STEP_CONNECTION_SUCCESSFUL, STEP_CONNECTION_0);
			setOutputLabelAt(STEP_CONNECTION_UNSUCCESSFUL, STEP_CONNECTION_1);
			setOutputLabelAt(STEP_CONNECTION_EXIST, STEP_CONNECTION_2);
		}
		nameExpr.addVetoer(getNameVetoer());
	}

	/**
	 * Any failure while readying an expression is rethrown as a WFPreprocessException that keeps
	 * the original message and cause.
	 */
	public void preprocess() throws WFPreprocessException {
		mcLog =Log.getLog(TRACE_SUB_FACILITY_NAME);
		ExpressionContext exprContext = new WFExpressionContext(container
				.getContextDefinition());
		try {
			localeExpr.preprocess(exprContext, getLangValidator());
			nameExpr.preprocess(exprContext, getNameValidator());
			documentExpr.preprocess(exprContext, getDocValidator());
			userExpr.preprocess(exprContext, getUserValidator());
		} catch (Exception e) {
			throw new WFPreprocessException(e.getMessage(), e);
		}
	}

	/**
	 * Each expression is parsed in its own try block, so one bad expression does not hide errors
	 * in the others and every failure is added to the report.
	 */
	public void compile(CompilationReport report) {
		ExpressionContext exprContext = new WFExpressionContext(
				getContainer().getContextDefinition());
		try {
			localeExpr.parse(exprContext, getLangValidator());
		} catch (ExpressionException ee) {
			report.addCompileError("Upload Grammar: Invalid language: "
					+ localeExpr, ee, 1);
		}
		try {
			nameExpr.parse(exprContext, getNameValidator());
		} catch (ExpressionException ee) {
			report.addCompileError("Upload Grammar: Invalid name: " + nameExpr,
					ee, 1);
		}
		try {
			documentExpr.parse(exprContext, getDocValidator());
		} catch (ExpressionException ee) {
			report.addCompileError("Upload Grammar: Invalid document: "
					+ documentExpr, ee, 1);
		}
		try {
			userExpr.parse(exprContext, getUserValidator());
		} catch (ExpressionException ee) {
			report.addCompileError("Upload Grammar: Invalid user: " + userExpr,
					ee, 1);
		}
	}

	public int execute(WFWorkflowTask task) throws WFExecutionException {
		ExpressionContext exprContext = new WFExpressionContext(task
				.getContext());
		if (mcLog.isEnabled(DEBUG)) {
			mcLog.debug("Task: " + task.getID() + " Execution of " + STEP_NAME
					+ " step started.");
		}
		
		// Builds the folder name from the evaluated Locale, for example Locale("en","US") gives
		// "en_US", Locale("fr") gives "fr", and null gives "default".
		String localeDisplayString = DEFAULT_LOCALE;
		Locale locale = (Locale) localeExpr.evaluate(exprContext);
		if (locale == null || locale.getDisplayLanguage().equals("")) {
			localeDisplayString = DEFAULT_LOCALE;
		} else if (!locale.getLanguage().equals("")
				&& !locale.getCountry().equals("")) {
			localeDisplayString = locale.getLanguage() + "_"
					+ locale.getCountry();
		} else if (locale.getLanguage().equals("")) {
			localeDisplayString = locale.getCountry();
		} else if (locale.getCountry().equals("")) {
			localeDisplayString = locale.getLanguage();
		}

		String name = (String) nameExpr.evaluate(exprContext);

		// Characters not allowed in a grammar file name
		Pattern pattern = Pattern.compile("&|%|:|<|>|'|\"");
		// An empty string stands in for a null name so the matcher can be built here, before the
		// null check below.
		Matcher matcher = pattern.matcher(name == null ? "" : name);

		// Rejects a null, empty or blank name and any of & % : < > ' " * ? |.
		if (name == null || name.trim().equals("") || name.contains("*")
				|| name.contains("?") || name.contains("|") || matcher.find()) {
			if (mcLog.isEnabled(DEBUG)) {
				mcLog.debug("Task: " + task.getID() + ", " + STEP_NAME
						+ ": name is invalid");
			}
			return STEP_CONNECTION_UNSUCCESSFUL;
		}
		
		// Trims the name and turns forward slashes into backslashes, so " sub/menu " becomes
		// "sub\menu", the same separator used for the folder path below.
		name = (name.trim()).replace('/', '\\');
		
		// A null document sends the task down the Unsuccessful output; the cast below relies on
		// the document validator for the type.
		Object obj = documentExpr.evaluate(exprContext);
		if (obj == null) {
			if (mcLog.isEnabled(DEBUG)) {
				mcLog.debug("Task: " + task.getID() + ", " + STEP_NAME
						+ ": document is invalid");
			}
			return STEP_CONNECTION_UNSUCCESSFUL;
		}
		Document document = (Document) obj;	

		User user = (User) userExpr.evaluate(exprContext);
		if (user == null) {
			if (mcLog.isEnabled(DEBUG)) {
				mcLog.debug("Task: " + task.getID() + ", " + STEP_NAME
						+ ": user is invalid");
			}
			return STEP_CONNECTION_UNSUCCESSFUL;
		}

		// The file sits in the UserGrammar category under "\" plus the locale string, for example
		// "\en_US"; upload receives isOverwrite to decide whether an existing file may be
		// replaced.
		try {
			File file =  new File(UserGrammar.class, "\\"
					+ localeDisplayString, name);
			file.getController(user).upload(document, isOverwrite);
			return STEP_CONNECTION_SUCCESSFUL;
		} catch (FileExistException e) {
			if (mcLog.isEnabled(DEBUG)) {
				// The parameters follow the order LogCatalog declares for GRAMMAR_STEP_EXCEPTION:
				// exception reason, step context, then task ID.
				mcLog.debug(GRAMMAR_STEP_EXCEPTION, new Object[] { e, STEP_NAME,
						Long.valueOf(task.getID()) });
			}
			return STEP_CONNECTION_EXIST;
		} catch (IOException ioe) {
			if (mcLog.isEnabled(DEBUG)) {
				mcLog.debug(GRAMMAR_STEP_EXCEPTION, new Object[] { ioe, STEP_NAME,
						Long.valueOf(task.getID()) });
			}
			return STEP_CONNECTION_UNSUCCESSFUL;
		} catch (SecurityException e) {
			if (mcLog.isEnabled(DEBUG)) {
				mcLog.debug(GRAMMAR_STEP_EXCEPTION, new Object[] { e, STEP_NAME,
						Long.valueOf(task.getID()) });
			}
			return STEP_CONNECTION_UNSUCCESSFUL;
		} catch (Exception e) {
			if (mcLog.isEnabled(DEBUG)) {
				mcLog.debug(GRAMMAR_STEP_EXCEPTION, new Object[] { e, STEP_NAME,
						Long.valueOf(task.getID()) });
			}
			return STEP_CONNECTION_UNSUCCESSFUL;
		}
	}
	
	public TextExpression getLocaleExpression() {
		return localeExpr;
	}

	/**
	 * Replaces the whole expression object; the customizer calls these setters from canClose with
	 * the panels' expressions.
	 */
	public void setLocaleExpression(TextExpression expression) {
		localeExpr = expression;
	}

	public TextExpression getNameExpression() {
		return nameExpr;
	}

	public void setNameExpression(TextExpression expression) {
		nameExpr = expression;
	}

	public TextExpression getDocumentExpression() {
		return documentExpr;
	}

	public void setDocumentExpression(TextExpression expression) {
		documentExpr = expression;
	}

	public TextExpression getUserExpression() {
		return userExpr;
	}

	public void setUserExpression(TextExpression expression) {
		userExpr = expression;
	}

	public boolean getIsOverwrite() {
		return isOverwrite;
	}

	public void setIsOverwrite(boolean aBoolean) {
		isOverwrite = aBoolean;
	}

	/**
	 * The first int in the stream selects the layout: version 2 is read directly, any other number
	 * goes to readObjectIncompatibleVersion.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		int objectVersion = in.readInt();
		if (objectVersion == getVersionID())
			readObjectCurrentVersion(in);
		else {
			readObjectIncompatibleVersion(objectVersion, in);
		}
	}

	/**
	 * Writes the version first, then the fields in the same order readObjectCurrentVersion reads
	 * them; changing either order breaks reading.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(getVersionID());
		writeObjectCurrentVersion(out);
	}

	private void readObjectCurrentVersion(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
		localeExpr = (TextExpression) stream.readObject();
		nameExpr = (TextExpression) stream.readObject();
		documentExpr = (TextExpression) stream.readObject();
		userExpr = (TextExpression) stream.readObject();
		isOverwrite = stream.readBoolean();
	}

	/**
	 * Reads the same field layout as version 2, but attaches the name vetoer again after the name
	 * expression is read.
	 */
	private void readObjectVersionOne(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
		localeExpr = (TextExpression) stream.readObject();

		nameExpr = (TextExpression) stream.readObject();
		nameExpr.addVetoer(getNameVetoer());

		documentExpr = (TextExpression) stream.readObject();
		userExpr = (TextExpression) stream.readObject();
		isOverwrite = stream.readBoolean();
	}

	private void writeObjectCurrentVersion(ObjectOutputStream stream)
			throws IOException {
		stream.writeObject(localeExpr);
		stream.writeObject(nameExpr);
		stream.writeObject(documentExpr);
		stream.writeObject(userExpr);
		stream.writeBoolean(isOverwrite);
	}

	private void readObjectIncompatibleVersion(int versionID,
			ObjectInputStream stream) throws IOException,
			ClassNotFoundException {
		// Only version 1 has a case; any other unknown number reads nothing more from the stream.
		switch (versionID) {
		case 1:
			readObjectVersionOne(stream);
			break;
		}
	}

	private int getVersionID() {
		return CURRENT_VERSION;
	}

	/**
	 * Raising this needs a matching case in readObjectIncompatibleVersion so that streams written
	 * earlier can still be read.
	 */
	private static final int CURRENT_VERSION = 2;

	/**
	 * With an empty document expression the superclass's description is used; otherwise it reads
	 * like "Upload Grammar (doc to lang, name)".
	 */
	public String getDescription() {
		if (documentExpr.isEmpty())
			return super.getDescription();
		return STEP_NAME + " (" + documentExpr + " to " + localeExpr + ", "
				+ nameExpr + ")";
	}

	/**
	 * Rebuilds the output points the same way the constructor does, but for the given flag; the
	 * event fires only when a mapping is supplied.
	 */
	public void setOutputData(boolean isOverwrite, Enumeration mapping) {
		if (isOverwrite) {
			setNumberOfOutputPoints(2);
			setOutputLabelAt(STEP_CONNECTION_SUCCESSFUL, STEP_CONNECTION_0);
			setOutputLabelAt(STEP_CONNECTION_UNSUCCESSFUL, STEP_CONNECTION_1);
		} else {
			setNumberOfOutputPoints(3);
			setOutputLabelAt(STEP_CONNECTION_SUCCESSFUL, STEP_CONNECTION_0);
			setOutputLabelAt(STEP_CONNECTION_UNSUCCESSFUL, STEP_CONNECTION_1);
			setOutputLabelAt(STEP_CONNECTION_EXIST, STEP_CONNECTION_2);
		}
		if (mapping != null)
			fireOutputsChanged(new WFVariableOutputsEvent(this, mapping));
	}

	/**
	 * Deserialization leaves this transient field null, because field initializers do not run
	 * then, so each listener method calls verifyHelper before using it.
	 */
	private transient WFVariableOutputsStepHelper vosHelper = new WFVariableOutputsStepHelper();

	public void addVariableOutputsListener(WFVariableOutputsListener ol) {
		verifyHelper();
		vosHelper.addVariableOutputsListener(ol);
	}

	public boolean removeVariableOutputsListener(WFVariableOutputsListener ol) {
		verifyHelper();
		return vosHelper.removeVariableOutputsListener(ol);
	}

	protected void fireOutputsChanged(WFVariableOutputsEvent evt) {
		verifyHelper();
		vosHelper.fireOutputsChanged(evt);
	}

	private void verifyHelper() {
		if (vosHelper == null) {
			vosHelper = new WFVariableOutputsStepHelper();
		}
	}
}
