package com.cisco.grammar.steps;

import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFObjectNotFoundException;
import com.cisco.wfapi.WFPreprocessException;
import com.cisco.wfapi.WFTracingLog;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.WFWorkflowContainer;
import com.cisco.wfapi.WFWorkflowRTContainer;
import com.cisco.wfapi.step.jbstep.WFJBStep;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Base class for grammar steps. Each class in this hierarchy writes its own version number into
 * its own part of the serialized stream. This class stores an int and a subclass may store a long,
 * and each is read back by its own class.
 */
public abstract class CoreGrammarStep extends WFJBStep
{
    private static final String COMPANY_NAME = "Cisco Systems";
    private static final String VERSION      = "1.0";
    private static final int    MAJORVERSION = 1;
    private static final int    MINORVERSION = 0;

    private transient String stepName = null;
    protected static final String NULL_STRING = "";

    public static final String SUCCESSFUL_OUTPUT_LABEL   = "Successful";
    public static final String UNSUCCESSFUL_OUTPUT_LABEL = "Unsuccessful";
    public static final String SQLERROR_OUTPUT_LABEL     = "SQL Error";
    public static final String TIMEOUT_OUTPUT_LABEL      = "Timeout";

    /** place holder for tracing service reference */
    protected transient WFTracingLog tLog = null;

    public static final int SUCCESSFUL_OUTPUT    = 0;
    public static final int UNSUCCESSFUL_OUTPUT  = 1;
    public static final int SQLERROR_OUTPUT      = 2;

    public static final String EMPTY_ENTRY = NULL_STRING;

    // defaults
    public static final int BASE_YEAR 	= 1999;
    public static final int BASE_MONTH 	= 0;
    public static final int BASE_DAY 	= 1;
    public static final int BASE_HOUR 	= 0;
    public static final int BASE_MINUTE = 0;
    public static final int BASE_SECOND = 0;
    public static final int DEFAULT_MAX_RETRIES = 3;
    public static final int DEFAULT_INITIAL_TIMEOUT  = 5000;
    public static final int DEFAULT_INTERDIGIT_TIMEOUT = 3000;

    /**
     * This saves the step from becoming incompatible with serialized
     * instances in earlier builds.  If you add or remove new instance
     * variables and you still want to read instances serialized before
     * the change you need to increment this number which will scatter
     * future writes with earlier reads.
     */
    private static final long serialVersionUID = -1034438506125817503L;

    /** Version from which upgrade is done */
    private static final int CURRENT_VERSION = 1;

    // context variable types
    public static final int STRING_TYPE   = 0;
    public static final int INT_TYPE 	  = 1;
    public static final int CONTACT_TYPE  = 2;
    public static final int BOOLEAN_TYPE  = 3;
    public static final int DOCUMENT_TYPE = 4;
    public static final int USER_TYPE     = 5;
    public static final int LOCALE_TYPE   = 6;
    public static final int CALL_TYPE     = 7;
    public static final int EMAIL_TYPE    = 8;
    public static final int HTTP_TYPE     = 9;
    public static final int DATE_TYPE     = 10;
    public static final int TIME_TYPE     = 11;
    public static final int SESSION_TYPE  = 12;
    public static final int GRAMMAR_TYPE  = 13;

    /**
     * Selects every context variable whatever its type. The codes above are the switch keys of
     * getVariableNamesFromContext and must stay distinct.
     */
    public static final int ALL_TYPE  = 14;

    public int getMajorVersion()
    {
        return MAJORVERSION;
    }

    public int getMinorVersion()
    {
        return MINORVERSION;
    }

    public String getCompanyName()
    {
        return COMPANY_NAME;
    }

    public String getTypeName()
    {
        // The name is resolved once per instance. The empty name is stored before introspection,
        // so a failure is not retried and the result stays an empty string. The field is
        // transient, so the name is recomputed after deserialization.
        if (stepName == null)
        {
            stepName = NULL_STRING;
            try
            {
                // The display name comes from the class's BeanInfo, such as the one that gives
                // Create Language Grammar.
                BeanDescriptor bd = Introspector.getBeanInfo(getClass()).getBeanDescriptor();

                if (bd != null)
                {
                    stepName = bd.getDisplayName();
                }
            }
            catch (IntrospectionException e1)
            {
                // Do nothing and just use an empty string.
            }
            catch(Exception ex)
            {
                // Any other failure also leaves the empty name.
            }
        }

        return stepName;
    }

    public String getDescription()
    {
        return getTypeName();
    }

    /**
     * preprocess private method
     */
    public int preprocessPrivate(String var) throws WFPreprocessException
    {
        // Returns the position of var in the workflow's private context definition. An index of -1
        // means the name is absent and becomes a WFObjectNotFoundException.
        WFWorkflow myWorkflow = getContainer();
        WFContextDefinition myContext = myWorkflow.getContextDefinitionPrivate();
        int index = myContext.indexOf(var);

        if (index == -1)
        {
            throw new WFObjectNotFoundException();
        }

        return index;
    }

    /**
     * preprocess public method
     */
    public int preprocessPublic(String var) throws WFPreprocessException
    {
        // Same lookup, against the public context definition.
        WFWorkflow myWorkflow = getContainer();
        WFContextDefinition myContext = myWorkflow.getContextDefinition();
        int index = myContext.indexOf(var);

        if (index == -1)
        {
            throw new WFObjectNotFoundException();
        }

        return index;
    }

    /**
     * return workflow manager runtime container. This container hosts the
     * management services such as tracing.
     */
    private WFWorkflowRTContainer getWorkflowRTContainer()
    {
        WFWorkflow myContainer = getContainer(); // gets our container - The Workflow
        WFWorkflowContainer wfc = myContainer.getContainer(); //gets the WMContainer - The WorkflowManager

        // Null when the workflow's container is not a runtime container.
        if (wfc != null && wfc instanceof WFWorkflowRTContainer)
        {
            return (WFWorkflowRTContainer) wfc;

        }

        return null;
    }

    // --------------------------------------------------
    // This method registers  Trace tag as part of  step initialization
    // --------------------------------------------------
    /*------------------------------------------------------------------
     |called by any step who wants to register for tracing service
    */
    protected void registerTracingService(String stepname)
    {
        // Precondition: the workflow's container is a runtime container, otherwise rtc is null
        // here. tLog is transient, so it is null after deserialization until this runs again.
        WFWorkflowRTContainer rtc = getWorkflowRTContainer();

        // register the tag for tracing services. A unique tag to identify Trace message
        tLog = rtc.addTracingService(stepname);
    }

    // --------------------------------------------------
    // This function returns a Locale based on the input string.
    // If languageText does not contain a '(' then it is treated as the localeCode parameter, otherwise it is
    // assumed to be of the form "Language (localeCode)"
    // --------------------------------------------------
    protected Locale getLocaleFromStringRepresentation(String languageText)
    {
        // Null, empty or all-blank input yields null. "fr" gives Locale("fr", ""), "English
        // (en_US)" gives Locale("en", "US"), and "de_DE_X" sets language, country and variant.
        if ((languageText == null) || languageText.equals(""))
        {
            return null;
        }

        languageText = languageText.trim();

        if (languageText.length() == 0)
        {
            return null;
        }

        // Only the first '(' and the first ')' are used, and text after ')' is ignored.
        int leftBracketIndex  = languageText.indexOf('(', 0);
        int rightBracketIndex = languageText.indexOf(')', 0);
        String localeCode = null;

        if (leftBracketIndex < 0)
        {
            //
            // This is not in the 'Language (localeCode)' format, so treat string as the locale code.
            //
            localeCode = languageText;
        }
        else
        {
            //
            // Big assumption: fix sometime
            // all locale code extracted are within the brackets
            //
            try
            {
                // A missing ')' (index -1) or a ')' before '(' makes substring throw, which yields
                // null.
                localeCode = languageText.substring(leftBracketIndex + 1, rightBracketIndex);
            }
            catch (IndexOutOfBoundsException ioobe)
            {
                localeCode = null;
            }
        }

        if (localeCode != null)
        {
            localeCode = localeCode.trim();

            //
            // Construct locale for the code.  Null country and variation fields are allowed.
            //
            int underscoreIndex1 = localeCode.indexOf('_', 0);

            if (underscoreIndex1 < 0)
            {
                //
                // No country or variation specified, so just pass the language only and an empty string for country.
                //
                return new Locale(localeCode, "");
            }
            else if (localeCode.indexOf('_', underscoreIndex1 + 1) < 0)
            {
                //
                // No variation specified, so just pass the language and country.
                //
                String languageCode = localeCode.substring(0, underscoreIndex1);
                String countryCode  = localeCode.substring(underscoreIndex1 + 1);

                return new Locale(languageCode, countryCode);
            }
            else
            {
                //
                // Everything is present, so pass all three.
                //
                int underscoreIndex2 = localeCode.indexOf('_', underscoreIndex1 + 1);
                String languageCode  = localeCode.substring(0, underscoreIndex1);
                String countryCode   = localeCode.substring(underscoreIndex1 + 1, underscoreIndex2);
                // The variant is everything after the second underscore, so "a_b_c_d" gives the
                // variant "c_d".
                String variationCode = localeCode.substring(underscoreIndex2 + 1);

                return new Locale(languageCode, countryCode, variationCode);
            }
        }
        else
        {
            return null;
        }
    }

    //
    // Serialization writes a version number first; reading dispatches on it so
    // that instances written by an older version can be upgraded.
    //
    private void readObject (
            ObjectInputStream in
    )
            throws IOException, ClassNotFoundException
    {
        // All instance fields of this class are transient, so the stream holds only this version
        // int. Any value other than CURRENT_VERSION reads nothing more.
        int objectVersion = in.readInt();

        // Read the objects based on the version id
        if (objectVersion == getVersionID())
        {
            readObjectCurrentVersion(in);
        }
        else // incompatible version
        {
            readObjectIncompatibleVersion(objectVersion, in);
        }
    }

    private void writeObject(
            ObjectOutputStream out
    )
            throws IOException
    {
        // Must write exactly what readObject reads: the int version first, then the
        // current-version fields.
        out.writeInt(getVersionID());

        // Write the objects based on the current version
        writeObjectCurrentVersion(out);
    }

    // ----------------------------------------------
    // Current version read/write (no fields of its own)
    // ----------------------------------------------
    private void readObjectCurrentVersion(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
    }

    private void writeObjectCurrentVersion(ObjectOutputStream stream) throws IOException
    {
    }

    // ------------------------
    // Incompatible version
    // ------------------------
    // any incompatible version that comes in will try to upgrade to later version of the class
    private void readObjectIncompatibleVersion(int versionID, ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        // Try to upgrade this object to current version
        switch (versionID)
        {
        case CURRENT_VERSION:
            readObjectCurrentVersion(stream); break;
        default: break;
        }
    }

    private int getVersionID()
    {
        return CURRENT_VERSION;
    }

    //
    // Returns an array of Strings of the names of variables in the step container context that are of the given type.
    //
    public String[] getVariableNamesFromContext
            (
                    int type
            )
    {
        // Returns null when there is no container or context definition, and an empty array when
        // no variable matches.
        WFWorkflow container = getContainer();

        if (container == null)
        {
            return null;
        }

        WFContextDefinition context = container.getContextDefinition();

        if (context == null)
        {
            return null;
        }

        Enumeration nameEnum = context.getNames();
        Vector result = new Vector();

        // Names keep the order of the context's enumeration.
        while (nameEnum.hasMoreElements())
        {
            String name = (String) nameEnum.nextElement();
            // Matching compares the exact fully qualified type name, so subclasses of a listed
            // type are not included.
            String typeName = context.getTypeName(name);
            String typeToGet = NULL_STRING;

            // Codes without a case here, including CONTACT_TYPE, CALL_TYPE, EMAIL_TYPE and
            // HTTP_TYPE, select no names.
            switch (type)
            {
            case STRING_TYPE:
                typeToGet = "java.lang.String";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case INT_TYPE:
                typeToGet = "java.lang.Integer";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case BOOLEAN_TYPE:
                typeToGet = "java.lang.Boolean";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case DOCUMENT_TYPE:
                typeToGet = "com.cisco.doc.Document";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case USER_TYPE:
                typeToGet = "com.cisco.user.User";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case LOCALE_TYPE:
                typeToGet = "java.util.Locale";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case DATE_TYPE:
                typeToGet = "java.util.Date";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case TIME_TYPE:
                typeToGet = "java.sql.Time";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case SESSION_TYPE:
                typeToGet = "com.cisco.session.Session";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case GRAMMAR_TYPE:
                typeToGet = "com.cisco.grammar.Recognizable";

                if (typeName.equals(typeToGet))
                {
                    result.addElement(name);
                }

                break;
            case ALL_TYPE:
                result.addElement(name);
                break;
            }
        }

        result.trimToSize();
        String[] resultArray = new String[result.size()];
        result.copyInto(resultArray);

        return resultArray;
    }
}
