/*
 * Text property for secrets: the cell editor masks typed characters with SWT.PASSWORD, and the
 * sheet label never shows the value.
 */
package it.eng.cimero.plugin.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A text property whose value is masked, in the editor and in the sheet.
 */
public class PasswordTextPropertyDescriptor extends TextPropertyDescriptor {

	public PasswordTextPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// Any non-null value, whatever its length, reads as four asterisks, and null reads
				// as empty.
				return element == null ? "" : "****";
			}
		});
	}

	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new TextCellEditor(parent, SWT.PASSWORD);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
