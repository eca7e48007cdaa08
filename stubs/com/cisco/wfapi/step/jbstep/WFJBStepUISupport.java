/* Stand-in of the hosts' API (the workflow API): a small working replacement, not the host's code. */
package com.cisco.wfapi.step.jbstep;

import java.io.InputStream;

/**
 * Implemented by a step's BeanInfo: the designer reads the step's bitmaps through it.
 */
public interface WFJBStepUISupport {
    /** The bitmap of the given java.beans.BeanInfo icon kind, or null. */
    InputStream getBitmapInputStream(int iconKind);
}
