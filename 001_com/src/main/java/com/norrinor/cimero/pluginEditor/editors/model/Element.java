/*
 * Base of the model: gives each element a PropertyChangeSupport through which edit parts hear
 * about changes, and rebuilds that support after Java deserialisation because it is not written to
 * the stream.
 */
package com.norrinor.cimero.pluginEditor.editors.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Root of every model element: serialisable, with property change support for the edit parts.
 */
public class Element implements Serializable
{
	static final long serialVersionUID = 1L;

	// not serialised: rebuilt in readObject
	private transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(l);
	}

	protected void firePropertyChange(String prop, Object old, Object newValue)
	{
		listeners.firePropertyChange(prop, old, newValue);
	}

	protected void fireStructureChange(String prop, Object child)
	{
		// With a null old value the event is always delivered, even when the same child is sent
		// twice.
		listeners.firePropertyChange(prop, null, child);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// An object read from a stream starts with no listeners; those registered before it was
		// written are not kept.
		listeners = new PropertyChangeSupport(this);
	}
}
