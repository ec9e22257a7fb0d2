package com.norrinor.cimero.pluginEditor.utils.propertyCombo;

import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A read-only property: shown as a label, with no cell editor.
 */
public class LabelPropertyDescriptor extends PropertyDescriptor
{
	public LabelPropertyDescriptor(Object id, String displayName)
	{
		// The base class creates no cell editor, so the value is shown but cannot be changed.
		super(id, displayName);
	}
}
