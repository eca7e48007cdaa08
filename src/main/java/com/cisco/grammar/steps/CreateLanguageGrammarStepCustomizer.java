package com.cisco.grammar.steps;

import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionContainer;
import com.cisco.expression.ExpressionContext;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.LanguageExpressionEditor;
import com.cisco.expression.WFExpressionContext;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.step.ExtendedCustomizerUI;

import java.awt.BorderLayout;
import java.beans.Customizer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The Customizer class associated with the CreateLanguageGrammarStep.
 *
 */
public class CreateLanguageGrammarStepCustomizer extends JPanel implements Customizer, ExtendedCustomizerUI {
    
    /**
     * Reference to CreateLanguageGrammarStep to which this Customizer
     * is attached.
     */
    protected CreateLanguageGrammarStep theBean;

    /**
     * The customizer's help tag
     */
    private static final String helpTag = "CreateLanguageGrammarStepCustomizer";

    /**
     * The text field for defining the output grammar variable.
     */
    private final ExpressionPanel outputGrammarChoice =
        new ExpressionPanel("Output Grammar",
                CreateLanguageGrammarStep.getGrammarVarValidator());
    
    /**
     * Table for specifying Locale to grammar compilations.
     */
    private final ExpressionTable options =
        new ExpressionTable("Option", false);
    
    /**
     * A container for all of the other components.
     */
    private final ExpressionContainer contentPane;
    
    /**
     * Constructs the customizer.
     */
    public CreateLanguageGrammarStepCustomizer() {
        // BorderLayout so the tabbed pane added below fills the whole customizer.
        super(new BorderLayout());
        
        outputGrammarChoice.setButtonVisible(false);
        
        ExpressionPanel locale = new ExpressionPanel("Language",
            CreateLanguageGrammarStep.getLocaleValidator());
        locale.setCustomEditor(new LanguageExpressionEditor());
        ExpressionTable.Column lcol = new ExpressionTable.Column(locale);
        // The vetoer is handed the column that holds this panel, so it can only be built after
        // lcol exists and must be attached before the column joins the table.
        locale.addVetoer(new DuplicateExpressionPanelVetoer(lcol));
        // Column order fixes the indexes used elsewhere: 0 is the language, 1 is the grammar,
        // matching setExpressionsAt and getExpressionsAt in setObject and canClose.
        options.addColumn(lcol);
        options.addColumn(new ExpressionTable.Column(
                new ExpressionPanel("Grammar",
                CreateLanguageGrammarStep.getGrammarValidator())));
        
        // Layout the dialog
        contentPane = new ExpressionContainer (
                new JComponent [] { options, outputGrammarChoice });

        JTabbedPane tab = new JTabbedPane();
        this.add(tab);
        tab.addTab("General", contentPane);
    }
    
    /**
     * Allows the Customizer to receive the JavaBean which will be customized.
     * @param bean An instance of the JavaBean to be customized.
     */
    public void setObject (Object bean) {
        theBean = (CreateLanguageGrammarStep)bean;
        
        WFContextDefinition context = getContext();
        // With no workflow or no context definition, the table and output panel get no context and
        // none of the bean's values are loaded into them.
        if (context == null) {
            return;
        }
        ExpressionContext exprContext = new WFExpressionContext(context);
        options.setContext(exprContext);
        options.setExpressionsAt(theBean.getLocaleExprs(), 0);
        options.setExpressionsAt(theBean.getGrammarExprs(), 1);
        
        outputGrammarChoice.setContext(exprContext);
        outputGrammarChoice.setExpression(theBean.getGrammarVar());
    }
    
    /**
     * This method is called by the Inspector just before the components
     * canClose method is called, by the Inspector.
     *
     * ExtendedCustomizerUI:
     * Implementor must return true if and only if the components canClose
     * method should be called.  In other words if this method feels that its
     * customizer is not ready to be closed, it will return false in which case
     * no further prompting to save will be done.
     */
    public boolean canClose() {
        // Nothing is copied into the bean unless every field parses, so a failed close leaves the
        // bean unchanged.
        if (!(contentPane.parseAll())) {
            return false;
        }
        
        theBean.setGrammarVar(outputGrammarChoice.getExpression());
        theBean.setLocaleExprs(options.getExpressionsAt(0));
        theBean.setGrammarExprs(options.getExpressionsAt(1));
        
        return true;
    }
    
    /**
     * Returns the help tag of this dialog.
     * @return the help tag
     */
    public String getHelpTag() {
        return helpTag;
    }
    
    /**
     * Returns the WFContextDefinition for the WFWorkflow that this 
     * step exists in.
     *
     * @return The WFContextDefinition for the WFWorkflow that this 
     * step exists in, or null
     */
    WFContextDefinition getContext () {
        // theBean must already be set, which is why setObject assigns it before calling this.
        WFWorkflow container = theBean.getContainer();
        if (container == null) {
            return null;
        }
        WFContextDefinition context = container.getContextDefinition();
        if (context == null) {
            return null;
        }
        return context;
    }
}
