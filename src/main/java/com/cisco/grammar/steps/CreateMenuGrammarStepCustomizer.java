package com.cisco.grammar.steps;

import com.cisco.config.Config;
import com.cisco.doc.UserDocument;
import com.cisco.expression.ExpressionContainer;
import com.cisco.expression.ExpressionContext;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.TextExpression;
import com.cisco.expression.WFExpressionContext;
import com.cisco.file.File;
import com.cisco.file.FileSystemView;
import com.cisco.swing.FileChooser;
import com.cisco.text.StringFormat;
import com.cisco.util.Properties;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.step.ExtendedCustomizerUI;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

/**
 * The Customizer class associated with the CreateMenuGrammarStep.
 *
 */
public class CreateMenuGrammarStepCustomizer extends JPanel implements Customizer, ExtendedCustomizerUI {
    
    /**
     * The properties that store commonly used grammar tags.
     */
    private static Properties tagProperties = null;
    
    /**
     * Returns the properties that store commonly used grammar tags.
     * If the properties cannot be loaded, a <CODE>null</CODE> value is
     * returned.
     *
     * @return the properties that store commonly used grammar tags or
     *         <CODE>null</CODE> if they cannot be loaded.
     */
    static Properties getTagProperties() {
        // Loaded lazily. A load failure is swallowed and leaves the field null, so the load is
        // tried again on the next call and callers must accept null.
        if (tagProperties == null) {
            try {
                tagProperties =
                    Config.getTempProperties("GrammarTags.properties");
            } catch (Exception e) {
                // nothing
            }
        }
        return tagProperties;
    }
    
    /**
     * Reference to CreateMenuGrammarStep to which this Customizer
     * is attached.
     */
    protected CreateMenuGrammarStep theBean;
    
    /**
     * The customizer's help tag
     */
    private static final String helpTag = "CreateMenuGrammarStepCustomizer";
    
    /**
     * The text field for defining the output grammar variable.
     */
    private final ExpressionPanel outputGrammarChoice =
        new ExpressionPanel("Output Grammar",
                CreateMenuGrammarStep.getGrammarVarValidator());
    
    /**
     * Table for specifying phrase to option mappings.
     */
    private final ExpressionTable phrases =
        new ExpressionTable("Option", false);
    
    /**
     * A container for all of the other components.
     */
    private final ExpressionContainer contentPane;
    
    /**
     * Button that brings up the import options dialog.
     */
    private final JButton importButton = new JButton("Import...");
    
    /**
     * Text field for grammar expressions.
     */
    private final ExpressionPanel grammar =
        new ExpressionPanel("Grammar",
                CreateMenuGrammarStep.getGrammarValidator());
    
    /**
     * Text field for tags.
     */
    private final ExpressionPanel tag =
        new ExpressionPanel("Tag",
                CreateMenuGrammarStep.getTagValidator(),
                getTagProperties());
    
    /**
     * Grammar column.
     */
    private final ExpressionTable.Column gcol =
        new ExpressionTable.Column(grammar);
    
    /**
     * Tag column.
     */
    private final ExpressionTable.Column tcol =
        new ExpressionTable.Column(tag);
    
    /**
     * Constructs the customizer.
     */
    public CreateMenuGrammarStepCustomizer() {
        super(new BorderLayout());
        
        outputGrammarChoice.setButtonVisible(false);
        // The empty-string vetoer goes on the tag expression, so an empty tag is rejected in the
        // editor just as setTagStrings does for bean values.
        tag.getExpression().addVetoer(
                CreateMenuGrammarStep.getEmptyStringVetoer());
        tag.setButtonVisible(false);
        // Column order fixes the indexes: 0 is the grammar, 1 is the tag, matching setObject,
        // canClose and the importer's exprs[0] and exprs[1].
        phrases.addColumn(gcol);
        phrases.addColumn(tcol);
        
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    FileChooser fileChooser = new FileChooser(".",
                            new FileSystemView(UserDocument.class));
                    fileChooser.setMultiSelectionEnabled(false);
                    fileChooser.setDialogTitle("Importing Grammar Options...");
                    fileChooser.setApproveButtonText("Import");
                    fileChooser.setApproveButtonMnemonic('I');
                    fileChooser.setApproveButtonToolTipText("Import grammar" +
                            " options from selected file");
                    FileFilter[] filters =
                        File.getFiltersFor(UserDocument.class);
                    if (filters != null) {
                        for (int i = filters.length - 1; i >= 0; i--) {
                            fileChooser.addChoosableFileFilter(filters[i]);
                        }
                    }
                    fileChooser.addChoosableFileFilter(
                            new com.cisco.swing.FileFilter(".txt",
                            "Grammar Options Files (*.txt)"));
                    int option =
                        fileChooser.showOpenDialog(
                                CreateMenuGrammarStepCustomizer.this);
                    // Cancelling the dialog imports nothing.
                    if (option == JFileChooser.APPROVE_OPTION) {
                        BufferedReader bufRead = null;
                        try {
                            java.io.File selectedFile =
                                fileChooser.getSelectedFile();
                            bufRead =
                                new BufferedReader(new InputStreamReader(
                                        FileSystemView
                                        .getInputStreamFor(selectedFile)));
                            String line = null;
                            // each line holds "phrase,tag"
                            while ((line = bufRead.readLine()) != null) {
                                // An index below 1 rejects both a line with no comma and a line
                                // starting with one; a blank line also fails here and aborts the
                                // rest of the file. Rows already added stay in the table.
                                if (line.indexOf(",") < 1) {
                                    throw new IOException(
                                            "Incorrect format");
                                }
                                // Only the first comma splits the line: "yes,confirm" gives phrase
                                // "yes" and tag "confirm", while "a,b,c" gives phrase "a" and tag
                                // "b,c".
                                String fPhrase = (line.substring(0, line
                                        .indexOf(","))).trim();
                                // A phrase that is only spaces, e.g. "  ,x", is empty after
                                // trimming and is refused.
                                if (fPhrase.equals("")) {
                                    throw new IOException("Incorrect format");
                                }
                                String fTag = (line.substring(line
                                        .indexOf(",") + 1)).trim();
                                if (fTag.equals("")) {
                                    throw new IOException("Incorrect format");
                                }
                                // A fresh template row for each line; both values are encoded
                                // before being set as expression text.
                                TextExpression[] exprs = phrases.getTemplateRow();
                                exprs[0].setText(StringFormat.encode(fPhrase));
                                exprs[1].setText(StringFormat.encode(fTag));
                                // A parse failure drops only this line and gives no message,
                                // unlike format errors, which stop the whole import.
                                try {
                                    gcol.parse(exprs[0]);
                                    tcol.parse(exprs[1]);
                                    phrases.addRow(exprs);
                                } catch (Exception e) {
                                    // invalid entry, ignored
                                }
                            }
                        } finally {
                            // The reader is closed whether the import finished or stopped on an
                            // error; a failure to close is ignored.
                            if (bufRead != null) {
                                try {
                                    bufRead.close();
                                } catch (IOException e) {
                                    // not an error, just ignored
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including the format errors above, beeps and shows the
                    // exception message.
                    Toolkit.getDefaultToolkit().beep();
                    JOptionPane.showMessageDialog(
                            CreateMenuGrammarStepCustomizer.this,
                            e.getMessage(),
                            "Grammar Options Import Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        phrases.addButton(importButton);
        
        // Layout the dialog
        contentPane = new ExpressionContainer(new JComponent[] {
                phrases, outputGrammarChoice });
        JTabbedPane tab = new JTabbedPane();
        this.add(tab);
        tab.addTab("General", contentPane);
    }
    
    /**
     * Allows the Customizer to receive the JavaBean which will be customized.
     * @param bean An instance of the JavaBean to be customized.
     */
    public void setObject(Object bean) {
        theBean = (CreateMenuGrammarStep) bean;
        
        // With no workflow or no context definition, the table and output panel are left without a
        // context and none of the bean's values are loaded.
        WFContextDefinition context = getContext();
        if (context == null) {
            return;
        }
        ExpressionContext exprContext = new WFExpressionContext(context);
        phrases.setContext(exprContext);
        phrases.setExpressionsAt(theBean.getGrammarExpressions(), 0);
        phrases.setExpressionsAt(theBean.getTags(), 1);
        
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
        // The bean is changed only after every field parses, so a failed close leaves it as it
        // was.
        if (!(contentPane.parseAll())) {
            return false;
        }
        
        theBean.setGrammarVar(outputGrammarChoice.getExpression());
        theBean.setGrammarExpressions(phrases.getExpressionsAt(0));
        theBean.setTags(phrases.getExpressionsAt(1));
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
    WFContextDefinition getContext() {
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
