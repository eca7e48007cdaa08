/*
 * Describes UploadGrammarStep to JavaBeans introspection: it ties the step to its customizer and
 * display name, supplies icons loaded from resources beside this class, and chains the
 * superclass's bean info so inherited properties still appear.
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

public class UploadGrammarStepBeanInfo extends SimpleBeanInfo implements
		WFJBStepUISupport {
	private final Class beanClass = UploadGrammarStep.class;

	/**
	 * An IntrospectionException on the superclass is turned into an Error carrying the exception's
	 * text.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo[] bi = new BeanInfo[1];
			bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return bi;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor(beanClass,
				UploadGrammarStepCustomizer.class);
		bd.setDisplayName(UploadGrammarStep.STEP_NAME);
		return bd;
	}

	/**
	 * Only the 16x16 and 32x32 color kinds have images; every other kind returns null.
	 */
	public Image getIcon(int nIconKind) {
		Image img = null;
		if (nIconKind == BeanInfo.ICON_COLOR_16x16) {
			img = loadImage("UploadGrammarStepIconColor16.gif");
		} else if (nIconKind == BeanInfo.ICON_COLOR_32x32) {
			img = loadImage("UploadGrammarStepIconColor32.gif");
		}
		return img;
	}

	/**
	 * Resources are looked up relative to this class's package; a missing file or an unsupported
	 * kind gives null.
	 */
	public InputStream getBitmapInputStream(int nIconKind) {
		InputStream fs = null;
		if (nIconKind == BeanInfo.ICON_COLOR_16x16) {
			fs = getClass().getResourceAsStream(
					"UploadGrammarStepIconColor16.bmp");
		} else if (nIconKind == BeanInfo.ICON_COLOR_32x32) {
			fs = getClass().getResourceAsStream(
					"UploadGrammarStepIconColor32.bmp");
		}
		return fs;
	}
}
