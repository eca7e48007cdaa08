/*
 * Supplies JavaBeans introspection data for CreateLanguageGrammarStep: a descriptor that pairs it
 * with its customizer and display name, the superclass's bean info as additional info, and 16 and
 * 32 pixel colour icons loaded from resources next to this class.
 */
package com.cisco.grammar.steps;

import com.cisco.wfapi.step.jbstep.WFJBStepUISupport;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;
import java.io.InputStream;

public class CreateLanguageGrammarStepBeanInfo extends SimpleBeanInfo implements WFJBStepUISupport
{
    /** type of bean we are producing info on */
    private final Class beanClass = CreateLanguageGrammarStep.class;

    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            BeanInfo[] bi = new BeanInfo[1];
            // Pulls in the inherited step properties; an introspection failure is rethrown as an
            // Error, so null is never returned.
            bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());

            return bi;
        }
        catch (IntrospectionException e)
        {
            throw new Error(e.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // CoreGrammarStep.getTypeName returns this display name.
        BeanDescriptor bd = new BeanDescriptor(beanClass , CreateLanguageGrammarStepCustomizer.class);
        // The step's getDescription also falls back to this name while its grammar variable is
        // empty.
        bd.setDisplayName(CreateLanguageGrammarStep.STEP_NAME);

        return bd;
    }

    public Image getIcon(int nIconKind)
    {
        // Only the two colour sizes have icons; every other kind yields null.
        if (nIconKind == BeanInfo.ICON_COLOR_16x16)
        {
            return loadImage("CreateLanguageGrammarStepIconColor16.gif");
        }
        else if (nIconKind == BeanInfo.ICON_COLOR_32x32)
        {
            return loadImage("CreateLanguageGrammarStepIconColor32.gif");
        }
        return null;
    }

    public InputStream getBitmapInputStream(int nIconKind)
    {
        // Same sizes as getIcon but as raw bitmap streams, which are null if the resource is
        // absent.
        if (nIconKind == BeanInfo.ICON_COLOR_16x16)
        {
            return getClass().getResourceAsStream("CreateLanguageGrammarStepIconColor16.bmp");
        }
        else if (nIconKind == BeanInfo.ICON_COLOR_32x32)
        {
            return getClass().getResourceAsStream("CreateLanguageGrammarStepIconColor32.bmp");
        }
        return null;
    }
}
