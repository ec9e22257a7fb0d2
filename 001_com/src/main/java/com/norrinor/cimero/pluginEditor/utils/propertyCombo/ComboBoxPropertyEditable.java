package com.norrinor.cimero.pluginEditor.utils.propertyCombo;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A combo box property whose text can be typed: a typed value is added to the labels and its
 * index becomes the value (an Integer, as with ComboBoxPropertyDescriptor).
 */
public class ComboBoxPropertyEditable extends PropertyDescriptor
{
	private String[] labels;

	public ComboBoxPropertyEditable(Object id, String displayName, String[] labelsArray)
	{
		super(id, displayName);
		labels = labelsArray;
		setLabelProvider(new LabelProvider()
		{
			public String getText(Object element)
			{
				if (element instanceof Integer)
				{
					int index = ((Integer) element).intValue();
					// An index out of range, such as -1 when nothing is selected, shows as empty
					// text.
					return index >= 0 && index < labels.length ? labels[index] : ""; //$NON-NLS-1$
				}
				return super.getText(element);
			}
		});
	}

	public String[] getLabels()
	{
		return labels;
	}

	public CellEditor createPropertyEditor(Composite parent)
	{
		CellEditor editor = new ComboBoxCellEditor(parent, labels, SWT.NONE)
		{
			protected Object doGetValue()
			{
				int index = ((Integer) super.doGetValue()).intValue();
				String text = ((CCombo) getControl()).getText();
				// The index the combo reports can be stale or -1 after typing. It counts only if
				// its label equals the text now in the field.
				if (index >= 0 && index < labels.length && labels[index].equals(text))
				{
					return index;
				}
				// typed text: an existing label, or a new one added at the end
				for (int i = 0; i < labels.length; i++)
				{
					if (labels[i].equals(text))
					{
						return i;
					}
				}
				// Unknown text is appended as a new label and its index is returned. Because the
				// labels field is replaced, the label provider, which reads the same field, also
				// shows the new label.
				String[] newLabels = new String[labels.length + 1];
				System.arraycopy(labels, 0, newLabels, 0, labels.length);
				newLabels[labels.length] = text;
				labels = newLabels;
				setItems(labels);
				// This keeps the editor's selection in line with the new items, so later reads
				// find the label directly.
				doSetValue(labels.length - 1);
				return labels.length - 1;
			}
		};
		if (getValidator() != null)
		{
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
