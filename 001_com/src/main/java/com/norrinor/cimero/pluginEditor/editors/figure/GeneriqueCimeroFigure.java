package com.norrinor.cimero.pluginEditor.editors.figure;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Base of the node figures: an XY layout, the input/output ports (PortFigure, in the 15 px side
 * margins the subclasses leave) and the valid/error drawing flag.
 */
public abstract class GeneriqueCimeroFigure extends Figure
{
	/**
	 * Ports are 15 x 5 px, placed relative to the figure's own origin.
	 */
	private static final int PORTWIDTH = 15;
	private static final int PORTHEIGHT = 5;

	private boolean valideDraw = true;

	// ports by name, and their side
	private Map<String, PortFigure> inputs = new HashMap<String, PortFigure>();
	private Map<String, PortFigure> outputs = new HashMap<String, PortFigure>();
	/**
	 * removeOutput clears a name from both output maps.
	 */
	private Map<String, PortFigure> bottomOutputs = new HashMap<String, PortFigure>();

	public GeneriqueCimeroFigure()
	{
		super();
		setLayoutManager(new XYLayout());
	}

	public abstract Dimension getFigureDimension();

	public abstract String getPathToFigure();

	public abstract void setPathToFigure(String pathToFigureParam);

	public abstract String getPathToErrorFigure();

	public abstract void setPathToErrorFigure(String pathToErrorFigureP);

	public abstract String getPathToIcon();

	public abstract void setPathToIcon(String pathToIconParam);

	public void setValideDraw(boolean valide)
	{
		valideDraw = valide;
	}

	public boolean isValideDraw()
	{
		return valideDraw;
	}

	/**
	 * Releases the figure's images once its edit part is gone; the figures holding images override it.
	 */
	public void disposeImages()
	{
	}

	public void addDefaultInput()
	{
		addPort(inputs, "input"); //$NON-NLS-1$
	}

	public void addDefaultOutput()
	{
		addPort(outputs, "output"); //$NON-NLS-1$
	}

	public void addOutputBottom(String name)
	{
		addPort(bottomOutputs, name);
	}

	public void removeInput(String name)
	{
		removePort(inputs, name);
	}

	public void removeOutput(String name)
	{
		removePort(outputs, name);
		removePort(bottomOutputs, name);
	}

	/** The port figure of this name (for connection anchors), or null. */
	public IFigure getPort(String name)
	{
		// Lookup order is inputs, then outputs, then bottom outputs, so a name used on several
		// sides returns its input.
		if (inputs.containsKey(name))
		{
			return inputs.get(name);
		}
		if (outputs.containsKey(name))
		{
			return outputs.get(name);
		}
		return bottomOutputs.get(name);
	}

	private void addPort(Map<String, PortFigure> ports, String name)
	{
		// Adding an existing name does nothing, so a port figure is never added twice.
		if (!ports.containsKey(name))
		{
			PortFigure port = new PortFigure();
			ports.put(name, port);
			add(port);
		}
	}

	private void removePort(Map<String, PortFigure> ports, String name)
	{
		PortFigure port = ports.remove(name);
		if (port != null)
		{
			// The port's constraint is dropped from the XY layout together with the figure.
			getLayoutManager().remove(port);
			remove(port);
		}
	}

	/** Places the ports: inputs left, outputs right (both at mid height), bottom outputs centred below. */
	public void validate()
	{
		// Constraints are only recomputed while the figure is invalid, and before super.validate
		// lays out the children.
		if (!isValid())
		{
			LayoutManager layout = getLayoutManager();
			Dimension dim = getFigureDimension();
			// For example, height 40 gives middle (40 - 5) / 2 = 17. Width 60 puts a bottom port
			// at x (60 - 15) / 2 = 22, y 35.
			int middle = (dim.height - PORTHEIGHT) / 2;
			for (PortFigure port : inputs.values())
			{
				layout.setConstraint(port, new Rectangle(0, middle, PORTWIDTH, PORTHEIGHT));
			}
			for (PortFigure port : outputs.values())
			{
				layout.setConstraint(port, new Rectangle(dim.width - PORTWIDTH, middle, PORTWIDTH, PORTHEIGHT));
			}
			for (PortFigure port : bottomOutputs.values())
			{
				layout.setConstraint(port, new Rectangle((dim.width - PORTWIDTH) / 2, dim.height - PORTHEIGHT, PORTWIDTH, PORTHEIGHT));
			}
		}
		super.validate();
	}
}
