package com.norrinor.cimero.pluginEditor.editors;

import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.palette.CimeroPaletteFactory;
import com.norrinor.cimero.pluginEditor.editors.parts.CimeroEditPartFactory;
import com.norrinor.cimero.pluginEditor.editors.parts.CimeroNodeEditPart;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.zoom.DelegatingZoomManager;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.util.TransferDropTargetListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * The graphical editor of *.cimero files (a serialised Diagram). While open it is registered in
 * CimeroRegistry under its file name, where the popup actions look it up.
 */
public class DiagramEditor extends GraphicalEditorWithFlyoutPalette
{
	private Diagram diagram = new Diagram();

	private boolean bShowErrors = false;

	private DelegatingZoomManager zoomManager = new DelegatingZoomManager();

	/** listeners given before the viewer exists, attached when it is created */
	private List<DropTargetListener> dropTargetListeners = new ArrayList<DropTargetListener>();

	public DiagramEditor()
	{
		setEditDomain(new DefaultEditDomain(this));
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		super.init(site, input);
		CimeroRegistry.getInstance().add(this);
	}

	protected void setInput(IEditorInput input)
	{
		super.setInput(input);
		IFile file = ((IFileEditorInput) input).getFile();
		try
		{
			diagram = Diagram.makeFromStream(file.getContents());
		} catch (Exception e)
		{
			CimeroLog.errorLog("Cannot read the diagram " + file.getFullPath(), e);
		}
		diagram.setCimeroDiagramName(file.getName());
		setPartName(file.getName());
	}

	protected PaletteRoot getPaletteRoot()
	{
		return CimeroPaletteFactory.createPalette();
	}

	protected void configureGraphicalViewer()
	{
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(new CimeroEditPartFactory());
		zoomManager.setCurrentZoomManager(root.getZoomManager());
		getActionRegistry().registerAction(new ZoomInAction(zoomManager));
		getActionRegistry().registerAction(new ZoomOutAction(zoomManager));
	}

	protected void initializeGraphicalViewer()
	{
		super.initializeGraphicalViewer();
		getGraphicalViewer().setContents(diagram);
		for (DropTargetListener l : dropTargetListeners)
		{
			hookDropTargetListener(l);
		}
	}

	public void commandStackChanged(EventObject event)
	{
		firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	public void doSave(IProgressMonitor monitor)
	{
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		try
		{
			file.setContents(diagram.getAsStream(), true, true, monitor);
			getCommandStack().markSaveLocation();
		} catch (Exception e)
		{
			CimeroLog.errorLog("Cannot save the diagram " + file.getFullPath(), e);
		}
	}

	public Object getAdapter(Class type)
	{
		if (type == ZoomManager.class)
		{
			return zoomManager;
		}
		if (type == IPropertySheetPage.class)
		{
			PropertySheetPage page = new PropertySheetPage();
			page.setRootEntry(new UndoablePropertySheetEntry(getCommandStack()));
			return page;
		}
		return super.getAdapter(type);
	}

	public void dispose()
	{
		CimeroRegistry.getInstance().remove(this);
		super.dispose();
	}

	/**
	 * @return the bare name of the edited file, e.g. "flow.cimero"
	 */
	public String getFileName()
	{
		return ((IFileEditorInput) getEditorInput()).getFile().getName();
	}

	public void closeEditor(boolean save)
	{
		getSite().getPage().closeEditor(this, save);
	}

	public void addDropTargetListener(DropTargetListener listener)
	{
		dropTargetListeners.add(listener);
		if (getGraphicalViewer() != null)
		{
			hookDropTargetListener(listener);
		}
	}

	/** GEF viewers only take TransferDropTargetListeners: the listener is wrapped (text transfer). */
	private void hookDropTargetListener(final DropTargetListener l)
	{
		getGraphicalViewer().addDropTargetListener(new TransferDropTargetListener()
		{
			public Transfer getTransfer()
			{
				return TextTransfer.getInstance();
			}

			public boolean isEnabled(DropTargetEvent event)
			{
				return true;
			}

			public void dragEnter(DropTargetEvent event)
			{
				l.dragEnter(event);
			}

			public void dragLeave(DropTargetEvent event)
			{
				l.dragLeave(event);
			}

			public void dragOperationChanged(DropTargetEvent event)
			{
				l.dragOperationChanged(event);
			}

			public void dragOver(DropTargetEvent event)
			{
				l.dragOver(event);
			}

			public void drop(DropTargetEvent event)
			{
				l.drop(event);
			}

			public void dropAccept(DropTargetEvent event)
			{
				l.dropAccept(event);
			}
		});
	}

	/**
	 * Toggles the error display: while it is on, the figure of every invalid element shows its
	 * error image.
	 */
	public void reverseBShowErrors()
	{
		bShowErrors = !bShowErrors;
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer == null)
		{
			return;
		}
		viewer.setProperty(CimeroNodeEditPart.SHOWERRORS, Boolean.valueOf(bShowErrors));
		for (Object part : viewer.getContents().getChildren())
		{
			((EditPart) part).refresh();
		}
	}

	public boolean isBShowErrors()
	{
		return bShowErrors;
	}
}
