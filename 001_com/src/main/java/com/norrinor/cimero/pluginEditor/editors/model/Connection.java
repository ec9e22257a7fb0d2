package com.norrinor.cimero.pluginEditor.editors.model;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.propertyCombo.LabelPropertyDescriptor;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * classe metier permettant de gerer la connection entre deux figures
 * elle possede une zone source ajouté à la figure source et une dans la zone destination : toutes deux référencé à la connection
 * 
 *
 */
public class Connection extends Element implements IPropertySource
{
	private static final String SOURCE = "source"; //$NON-NLS-1$
	private static final String DESTINATION = "destination";  //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	
	//destination
	private GeneriqueCimeroModel target = null;
	//source
	private GeneriqueCimeroModel source = null;
	//true if the connection starts from the bottom output of the source
	private boolean sourceBottom = false;

	public Connection(GeneriqueCimeroModel sourceParam, GeneriqueCimeroModel targetParam)
	{
		this(sourceParam, targetParam, false);

	}
	
	/**
	 * The connection registers first as an output of the source, then as an input of the target.
	 * If the target refuses, the source output is rolled back. If the source refuses, the target
	 * is never touched. In both cases the object still keeps its source and target fields.
	 */
	public Connection(GeneriqueCimeroModel sourceParam, GeneriqueCimeroModel targetParam, boolean bottomConnection)
	{
		this.sourceBottom = bottomConnection;
		
		//source
		this.source = sourceParam;
		//target
		this.target = targetParam;
		
		//ajout des connections aux entités source et destination
		if (this.source.addOutput(this))
		{
			if (!this.target.addInput(this))
			{
				this.source.removeOutput(this);
			}
		}
	}
	
	/**
	 * Destination
	 * 
	 * @return target
	 */
	final public GeneriqueCimeroModel getTarget()
	{
		return this.target;
	}

	/**
	 * Source
	 * 
	 * @return source
	 */
	final public GeneriqueCimeroModel getSource()
	{
		return this.source;
	}

	@Override
	final public Object getEditableValue()
	{
		return this;
	}

	@Override
	final public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// Both properties are read-only labels; the set and reset methods below do nothing.
		IPropertyDescriptor[] descr = new IPropertyDescriptor[2];
		descr[0] = new LabelPropertyDescriptor(SOURCE, "source : "); //$NON-NLS-1$
		descr[1] = new LabelPropertyDescriptor(DESTINATION, "destination : "); //$NON-NLS-1$
		return descr;
	}

	@Override
	final public Object getPropertyValue(Object id)
	{
		if (SOURCE.equals(id))
		{
			return this.source.getName();
		}
		if (DESTINATION.equals(id))
		{
			return this.target.getName();
		}
		// An unknown id logs a warning and returns null instead of throwing.
		CimeroLog.warningLog("the object id doesn't exist"); //$NON-NLS-1$
		return null;
	}

	@Override
	final public boolean isPropertySet(Object id)
	{
		return false;
	}

	@Override
	final public void resetPropertyValue(Object id)
	{
		return;
	}

	@Override
	final public void setPropertyValue(Object id, Object value)
	{
		return;
	}

	final public boolean isSourceBottom()
	{
		return sourceBottom;
	}
}
