/*
 * Checks that text typed into the editable combo's cell editor becomes a new label, that its index
 * is reported as the value, and that a second read gives the same result. SWT needs an X display,
 * so startXvfb launches Xvfb on $DISPLAY before the tests when no server socket exists for it, and
 * stopXvfb ends it afterwards. Each test creates its own Display and disposes of it in finally.
 */
package com.norrinor.cimero.pluginEditor.utils.propertyCombo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ComboBoxPropertyEditableTest {

	private static Process xvfb;

	/** Starts an Xvfb on $DISPLAY (the pom sets :57 when the shell has no display) unless one runs there. */
	@BeforeAll
	static void startXvfb() throws Exception {
		String display = System.getenv("DISPLAY");
		// The X server socket is named after the display number: for ":57" the check is on
		// /tmp/.X11-unix/X57.
		Path socket = Path.of("/tmp/.X11-unix/X" + display.substring(display.indexOf(':') + 1));
		if (display.startsWith(":") && !Files.exists(socket)) {
			xvfb = new ProcessBuilder("Xvfb", display, "-nolisten", "tcp").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			// Polls up to 100 times at 100 ms, about ten seconds, for the server's socket. If the
			// socket still has not appeared, the method returns without error.
			for (int i = 0; i < 100 && !Files.exists(socket); i++) {
				Thread.sleep(100);
			}
		}
	}

	@AfterAll
	static void stopXvfb() {
		if (xvfb != null) {
			xvfb.destroy();
		}
	}

	@Test
	void aTypedValueBecomesASelectableLabel() {
		Display display = new Display();
		try {
			ComboBoxPropertyEditable descriptor = new ComboBoxPropertyEditable("1property name", "property name",
					new String[] { "", "JMSType" });
			CellEditor editor = descriptor.createPropertyEditor(new Shell(display));
			CCombo combo = (CCombo) editor.getControl();

			combo.setText("priority");
			// "priority" is added after the two given labels, so its index, and thus the value, is
			// 2.
			assertEquals(2, editor.getValue());
			assertArrayEquals(new String[] { "", "JMSType", "priority" }, descriptor.getLabels());
			assertEquals("priority", descriptor.getLabelProvider().getText(2));

			// the property sheet reads the value again after the edit
			assertEquals(2, editor.getValue());
			assertEquals("priority", combo.getItem(2));
			assertEquals("priority", combo.getText());
		} finally {
			display.dispose();
		}
	}
}
