package com.cisco.grammar.steps;

import com.cisco.wfapi.step.jbstep.WFJBStepUISupport;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;
import java.io.InputStream;

/**
 * The BeanInfo class for the CreateMenuGrammarStep.
 *
 */
public class CreateMenuGrammarStepBeanInfo extends SimpleBeanInfo
    implements WFJBStepUISupport {
    
    /**
     * The Class for the CreateMenuGrammarStep bean.
     */
    private final Class beanClass = CreateMenuGrammarStep.class;
    
    /**
     * Supplies additional BeanInfo classes to JavaBeans.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        
        // Returning the superclass's BeanInfo lets the introspector merge in the properties the
        // step inherits.
        try {
            BeanInfo[] bi = new BeanInfo[1];
            bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
            return bi;
        } catch (IntrospectionException e) {
            // This method cannot throw a checked exception, so an introspection failure is
            // rethrown as an Error.
            throw new Error(e.toString());
        }
    }
    
    /**
     * This method returns a BeanDescriptor with a pointer
     * to an associated Customizer class.
     */
    public BeanDescriptor getBeanDescriptor() {
        // Registers the customizer the tool opens for this step; the display name reuses STEP_NAME
        // so it matches the step description.
        BeanDescriptor bd = new BeanDescriptor(beanClass,
            CreateMenuGrammarStepCustomizer.class);
        bd.setDisplayName(CreateMenuGrammarStep.STEP_NAME);
        
        return bd;
    }
    
    /**
     * This method will be called by JavaBeans to obtain an
     * icon for the CreateMenuGrammarStep bean.
     */
    public Image getIcon(int nIconKind) {
        // Only the 16x16 and 32x32 color icons exist; every other icon kind returns null.
        if (nIconKind == BeanInfo.ICON_COLOR_16x16) {
            return loadImage("CreateMenuGrammarStepIconColor16.gif");
        } else if (nIconKind == BeanInfo.ICON_COLOR_32x32) {
            return loadImage("CreateMenuGrammarStepIconColor32.gif");
        }
        return null;
    }
    
    /**
     * Implementation of the WFJBStepUISupport method for obtaining the
     * icons of different dimensions in bitmap File Format.
     */
    public InputStream getBitmapInputStream(int nIconKind) {
        if (nIconKind == BeanInfo.ICON_COLOR_16x16) {
            // The bitmap is resolved relative to this class's package, like the GIF icons above.
            return getClass().getResourceAsStream(
                "CreateMenuGrammarStepIconColor16.bmp");
        } else if (nIconKind == BeanInfo.ICON_COLOR_32x32) {
            return getClass().getResourceAsStream(
                "CreateMenuGrammarStepIconColor32.bmp");
        }
        return null;
    }
    
}
