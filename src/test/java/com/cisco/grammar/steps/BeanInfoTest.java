/*
 * Checks that each of the three grammar steps' BeanInfo, as found by the Introspector, gives the
 * palette name, the customizer class and both colour icon sizes. It also checks that the step's
 * own type name equals that display name. The bitmaps are read a second way as well: through an
 * instance of the class named after the step plus "BeanInfo", cast to WFJBStepUISupport and
 * decoded with ImageIO to check their pixel size. Monochrome kinds must give no icon and no
 * stream.
 */
package com.cisco.grammar.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cisco.wfapi.step.jbstep.WFJBStepUISupport;

import java.awt.image.BufferedImage;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

public class BeanInfoTest {
    @Test
    public void givesEachStepItsPaletteNameCustomizerAndIcons() throws Exception {
        // Each row holds the step class, the expected display name and the expected customizer
        // class.
        Object[][] steps = {
            {CreateMenuGrammarStep.class, "Create Menu Grammar", CreateMenuGrammarStepCustomizer.class},
            {CreateLanguageGrammarStep.class, "Create Language Grammar", CreateLanguageGrammarStepCustomizer.class},
            {UploadGrammarStep.class, "Upload Grammar", UploadGrammarStepCustomizer.class}};
        for (Object[] step : steps) {
            BeanInfo info = Introspector.getBeanInfo((Class<?>) step[0]);
            BeanDescriptor descriptor = info.getBeanDescriptor();
            // The designer reads the bitmaps from the step's own BeanInfo class.
            WFJBStepUISupport bitmaps = (WFJBStepUISupport) Class.forName(
                    ((Class<?>) step[0]).getName() + "BeanInfo").getDeclaredConstructor().newInstance();
            assertEquals(step[1], descriptor.getDisplayName());
            assertEquals(step[2], descriptor.getCustomizerClass());
            // A fresh instance of the bean class is built so that getTypeName can be compared with
            // the display name, keeping the palette label and the step's type name equal.
            assertEquals(step[1], ((CoreGrammarStep) descriptor.getBeanClass()
                    .getDeclaredConstructor().newInstance()).getTypeName());
            // Each pair holds an icon kind and its expected side length in pixels.
            for (int[] kind : new int[][] {{BeanInfo.ICON_COLOR_16x16, 16}, {BeanInfo.ICON_COLOR_32x32, 32}}) {
                assertEquals(kind[1], new ImageIcon(info.getIcon(kind[0])).getIconWidth());
                // The stream is closed by try-with-resources; ImageIO.read returns null when no
                // reader matches, which would fail the width check with an exception.
                try (InputStream bitmap = bitmaps.getBitmapInputStream(kind[0])) {
                    BufferedImage image = ImageIO.read(bitmap);
                    assertEquals(kind[1], image.getWidth());
                    assertEquals(kind[1], image.getHeight());
                }
            }
            assertNull(info.getIcon(BeanInfo.ICON_MONO_16x16));
            assertNull(bitmaps.getBitmapInputStream(BeanInfo.ICON_MONO_32x32));
        }
    }
}
