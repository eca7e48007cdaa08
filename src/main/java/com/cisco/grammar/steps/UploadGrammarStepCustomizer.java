/*
 * A Swing editor for an UploadGrammarStep, with panels for language, name, document and user plus
 * an overwrite toggle on one General tab. setObject loads the step's values and resets the output
 * helper to two or three outputs. Toggling overwrite removes or adds the Exist output in the
 * helper. canClose parses every panel, copies the values back, and hands the helper's mapping to
 * setOutputData. setObject must run first, since theBean is set there.
 */
package com.cisco.grammar.steps;

import com.cisco.expression.ExpressionContainer;
import com.cisco.expression.ExpressionContext;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.WFExpressionContext;
import com.cisco.log.Log;
import com.cisco.swing.JBooleanField;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.step.ExtendedCustomizerUI;
import com.cisco.wfapi.step.WFVariableOutputsStepCustomizerHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class UploadGrammarStepCustomizer extends JPanel implements Customizer,
		ExtendedCustomizerUI {
	private final static String helpTag = "UploadGrammarStep";

	protected UploadGrammarStep theBean;

	protected transient Log log;

	protected WFVariableOutputsStepCustomizerHelper vosch = new WFVariableOutputsStepCustomizerHelper();

	private final ExpressionPanel languageExprPanel = new ExpressionPanel(
			"Language", UploadGrammarStep.getLangValidator());

	private final ExpressionPanel nameExprPanel = new ExpressionPanel("Name",
			UploadGrammarStep.getNameValidator());

	private final ExpressionPanel documentExprPanel = new ExpressionPanel(
			"Document", UploadGrammarStep.getDocValidator());

	private final ExpressionPanel userExprPanel = new ExpressionPanel("User",
			UploadGrammarStep.getUserValidator());

	private final JBooleanField overwrite = new JBooleanField();

	private final ExpressionContainer contentPane;

	public UploadGrammarStepCustomizer() {
		super(new BorderLayout());

		JLabel overwriteLabel = new JLabel("Overwrite:");
		overwriteLabel.setLabelFor(overwrite);

		// Turning overwrite on removes output index 2 (Exist), and turning it off adds an output,
		// so the helper's output count follows the toggle.
		overwrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (overwrite.getValue())
					vosch.removeOutput(UploadGrammarStep.STEP_CONNECTION_EXIST);
				else
					vosch.addOutput();
			}
		});

		contentPane = new ExpressionContainer(new JComponent[] {
				languageExprPanel, nameExprPanel, documentExprPanel,
				userExprPanel, overwrite });

		JTabbedPane tab = new JTabbedPane();
		add(tab);
		tab.addTab("General", contentPane);
	}

	/**
	 * The context is null when the step is not yet in a workflow or the workflow has no context
	 * definition; it is passed to the panels as it is.
	 */
	public void setObject(Object bean) {
		theBean = (UploadGrammarStep) bean;
		ExpressionContext exprContext = new WFExpressionContext(getContext());

		languageExprPanel.setContext(exprContext);
		languageExprPanel.setExpression(theBean.getLocaleExpression());

		nameExprPanel.setContext(exprContext);
		nameExprPanel.setExpression(theBean.getNameExpression());

		documentExprPanel.setContext(exprContext);
		documentExprPanel.setExpression(theBean.getDocumentExpression());

		userExprPanel.setContext(exprContext);
		userExprPanel.setExpression(theBean.getUserExpression());

		overwrite.setValue(theBean.getIsOverwrite());
		// The count matches what setOutputData would build for the bean's current overwrite value.
		if (theBean.getIsOverwrite())
			vosch.reset(2);
		else
			vosch.reset(3);
	}

	/**
	 * If any panel fails to parse, false is returned and the bean is left untouched; otherwise the
	 * values are copied, the outputs are rebuilt from the helper's mapping, and the helper is
	 * reset for the next edit.
	 */
	public boolean canClose() {
		if (!contentPane.parseAll())
			return false;
		theBean.setLocaleExpression(languageExprPanel.getExpression());
		theBean.setNameExpression(nameExprPanel.getExpression());
		theBean.setDocumentExpression(documentExprPanel.getExpression());
		theBean.setUserExpression(userExprPanel.getExpression());
		theBean.setIsOverwrite(overwrite.getValue());
		theBean.setOutputData(overwrite.getValue(), vosch.getMapping());		
		vosch.reset();
		return true;
	}

	/**
	 * Returns null when the step has no container or the container has no context definition.
	 */
	private WFContextDefinition getContext() {
		WFWorkflow container = theBean.getContainer();
		if (container == null)
			return null;
		WFContextDefinition mycontext = container.getContextDefinition();
		if (mycontext == null)
			return null;
		return mycontext;
	}

	/**
	 * Method to return the name of the help page applicable to this customizer.
	 */
	public String getHelpTag() {
		return helpTag;
	}
}
