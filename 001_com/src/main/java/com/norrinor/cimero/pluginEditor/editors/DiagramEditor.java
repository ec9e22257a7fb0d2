/*
 * Edits a diagram file in a GEF viewer and runs that file's generation and registration jobs.
 * setInput reads the Diagram from the file, initializeGraphicalViewer shows it and hooks the drop
 * listeners queued until then, and doSave writes the same Diagram back, while the command stack
 * supplies undo and the dirty state. Each job first validates the diagram and builds a
 * ServiceMixGenerator. The service-assembly model built last is kept together with the WSDL paths
 * written for HTTP endpoints, so later models and the process model sent to the Meta Database
 * carry those paths. The editor stays in CimeroRegistry from init until dispose.
 */
package com.norrinor.cimero.pluginEditor.editors;

import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.palette.CimeroPaletteFactory;
import com.norrinor.cimero.pluginEditor.editors.parts.CimeroEditPartFactory;
import com.norrinor.cimero.pluginEditor.editors.parts.CimeroNodeEditPart;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.zoom.DelegatingZoomManager;
import it.eng.cimero.plugin.actions.RulesForEndpointAction;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ContextMenuProvider;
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
import org.eclipse.jface.action.IMenuManager;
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
import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.ServiceMixGenerator;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.IBindingComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.IServiceEngineClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardHttpClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel.ServiceAssemblyClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel.ServiceUnitClass;
import com.norrinor.cimero.pluginEditor.validator.Validator;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.ServiceAssembly;
import it.eng.utils.EndpointModel;
import it.eng.utils.ProcessModel;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Shell;
import vallaNex.VallaNexPlugin;

/**
 * The graphical editor of *.cimero files (a serialised Diagram). While open it is registered in
 * CimeroRegistry under its file name, where the popup actions look it up.
 */
public class DiagramEditor extends GraphicalEditorWithFlyoutPalette
{
	/**
	 * Replaced by setInput with the diagram read from the file; the same object becomes the
	 * viewer's contents and is what doSave writes.
	 */
	private Diagram diagram = new Diagram();

	/**
	 * Error display state, read through isBShowErrors and changed only by reverseBShowErrors.
	 */
	private boolean bShowErrors = false;

	/**
	 * Exists from construction, so getAdapter can hand it out at any time;
	 * configureGraphicalViewer points it at the root part's zoom manager.
	 */
	private DelegatingZoomManager zoomManager = new DelegatingZoomManager();

	/** listeners given before the viewer exists, attached when it is created */
	private List<DropTargetListener> dropTargetListeners = new ArrayList<DropTargetListener>();

	public DiagramEditor()
	{
		// The edit domain must be set before init, because GEF's GraphicalEditor.init listens on
		// the command stack that the domain provides.
		setEditDomain(new DefaultEditDomain(this));
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		super.init(site, input);
		// Registered only after super.init, once the site and the input are set.
		CimeroRegistry.getInstance().add(this);
	}

	protected void setInput(IEditorInput input)
	{
		super.setInput(input);
		// Only file inputs are accepted; any other input type fails this cast.
		IFile file = ((IFileEditorInput) input).getFile();
		try
		{
			// If the file cannot be read, the error is logged and the Diagram held until then
			// stays in place, so the editor still opens.
			diagram = Diagram.makeFromStream(file.getContents());
		} catch (Exception e)
		{
			CimeroLog.errorLog("Cannot read the diagram " + file.getFullPath(), e);
		}
		// The diagram is named after the file, extension included, e.g. "flow.cimero".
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
		// The scalable root part supplies the ZoomManager that the zoom actions and the toolbar
		// combo work on.
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(new CimeroEditPartFactory());
		zoomManager.setCurrentZoomManager(root.getZoomManager());
		// Registered under the GEF zoom ids, which is where the contributor's zoom retarget
		// actions find them.
		getActionRegistry().registerAction(new ZoomInAction(zoomManager));
		getActionRegistry().registerAction(new ZoomOutAction(zoomManager));
		viewer.setContextMenu(new ContextMenuProvider(viewer)
		{
			public void buildContextMenu(IMenuManager menu)
			{
				// Built each time the menu opens, so the menu always holds one new action bound to
				// this editor and its viewer.
				menu.add(new RulesForEndpointAction(DiagramEditor.this, getViewer()));
			}
		});
	}

	protected void initializeGraphicalViewer()
	{
		super.initializeGraphicalViewer();
		// CimeroEditPartFactory turns the diagram into edit parts here; then every listener queued
		// by addDropTargetListener before the viewer existed is attached.
		getGraphicalViewer().setContents(diagram);
		for (DropTargetListener l : dropTargetListeners)
		{
			hookDropTargetListener(l);
		}
	}

	public void commandStackChanged(EventObject event)
	{
		// Tells the workbench to read the dirty flag again, which follows the command stack's save
		// location.
		firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	public void doSave(IProgressMonitor monitor)
	{
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		try
		{
			file.setContents(diagram.getAsStream(), true, true, monitor);
			// The save location is marked only after a successful write, so a failed save leaves
			// the editor dirty; failures are logged, not thrown.
			getCommandStack().markSaveLocation();
		} catch (Exception e)
		{
			CimeroLog.errorLog("Cannot save the diagram " + file.getFullPath(), e);
		}
	}

	public Object getAdapter(Class type)
	{
		// Hands out the delegating manager, so the zoom combo and actions get a manager even
		// before the viewer is configured.
		if (type == ZoomManager.class)
		{
			return zoomManager;
		}
		if (type == IPropertySheetPage.class)
		{
			PropertySheetPage page = new PropertySheetPage();
			// Property edits go through the command stack, so they can be undone and they mark the
			// editor dirty.
			page.setRootEntry(new UndoablePropertySheetEntry(getCommandStack()));
			return page;
		}
		return super.getAdapter(type);
	}

	public void dispose()
	{
		// Removed from the registry before the editor is torn down, so lookups stop finding it.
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
		// Every listener is kept, so those added early get hooked in initializeGraphicalViewer;
		// when a viewer already exists the listener is hooked at once.
		dropTargetListeners.add(listener);
		if (getGraphicalViewer() != null)
		{
			hookDropTargetListener(listener);
		}
	}

	/** GEF viewers only take TransferDropTargetListeners: the listener is wrapped (text transfer). */
	private void hookDropTargetListener(final DropTargetListener l)
	{
		// The wrapper accepts only text transfers, is always enabled, and forwards every drag
		// event unchanged to the given listener.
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
		// The flag flips even when there is no viewer; it is pushed to the viewer once one exists.
		bShowErrors = !bShowErrors;
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer == null)
		{
			return;
		}
		// Stored as a viewer property under CimeroNodeEditPart.SHOWERRORS; after that only the
		// direct children of the contents part are refreshed.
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

	// ---- popup jobs on the .cimero file: generation, WSDL, registration in the Meta Database ----

	/** The service-assembly model last built, whose HTTP endpoints get their WSDL path. */
	private ServiceAssemblyClass serviceAssemblyClassModel = null;

	/** WSDL files written for the HTTP endpoints: endpoint name to path beside the .cimero file. */
	private Map<String, String> wsdlResources = new HashMap<String, String>();

	private File getCimeroFolder()
	{
		// The folder on disk that holds the .cimero file, where generated files go.
		return ((IFileEditorInput) getEditorInput()).getFile().getLocation().toFile().getParentFile();
	}

	/** @return the diagram's name: the file name without its extension */
	private String getDiagramName()
	{
		// Cuts at the last dot: "flow.cimero" gives "flow" and "my.flow.cimero" gives "my.flow".
		return getFileName().substring(0, getFileName().lastIndexOf('.'));
	}

	/**
	 * Runs the Validator (its problems go to the log).
	 * @return the generator of the diagram, or null when the diagram is not valid
	 */
	private ServiceMixGenerator getGenerator()
	{
		// Validation runs again for each job, so edits made since the last job are checked.
		if (!new Validator().validate(diagram, getFileName()))
		{
			return null;
		}
		return new ServiceMixGenerator(diagram, getDiagramName(),
				VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml"));
	}

	/** Shows the generated files in the workspace. */
	private void refreshFolder()
	{
		// Only the file's folder and its direct members are refreshed (DEPTH_ONE), which covers
		// files written beside it.
		try
		{
			((IFileEditorInput) getEditorInput()).getFile().getParent().refreshLocal(IResource.DEPTH_ONE, null);
		} catch (CoreException e)
		{
			CimeroLog.errorLog("Cannot refresh the folder of " + getFileName(), e);
		}
	}

	/** Writes servicemix.xml (and the routers' rule files) beside the .cimero file. */
	public boolean generateXml() throws IOException
	{
		ServiceMixGenerator generator = getGenerator();
		// A null generator short-circuits to false without writing anything; the folder is
		// refreshed in either case.
		boolean res = generator != null && generator.generateXml(getCimeroFolder(), false);
		refreshFolder();
		return res;
	}

	/** Writes the service-assembly zip &lt;name&gt;Jar.zip beside the .cimero file. */
	public boolean generateJar() throws IOException
	{
		ServiceMixGenerator generator = getGenerator();
		// The zip path comes from ServiceMixGenerator.getJarFile applied to the .cimero file's
		// location.
		boolean res = generator != null && generator.generateJar(
				ServiceMixGenerator.getJarFile(((IFileEditorInput) getEditorInput()).getFile().getLocation().toFile()), false);
		refreshFolder();
		return res;
	}

	/** @return the service-assembly model of the diagram, or null when it cannot be generated */
	public ServiceAssemblyClass getServiceAssemblyClassModel()
	{
		ServiceMixGenerator generator = getGenerator();
		// Each call rebuilds the model and replaces the kept one, so the WSDL paths recorded
		// earlier are applied again to the new endpoints.
		serviceAssemblyClassModel = (generator == null) ? null : generator.getServiceAssemblyClassModel(false);
		if (serviceAssemblyClassModel != null)
		{
			for (Map.Entry<String, String> wsdl : wsdlResources.entrySet())
			{
				StandardHttpClass http = getHttpClass(serviceAssemblyClassModel, wsdl.getKey());
				if (http != null)
				{
					http.setRelativeWSDLResource(wsdl.getValue());
				}
			}
		}
		return serviceAssemblyClassModel;
	}

	private static StandardHttpClass getHttpClass(ServiceAssemblyClass sa, String endpoint)
	{
		// Searches every activation spec of every service unit and returns the first HTTP
		// component whose endpoint value equals the name, or null if there is none.
		for (ServiceUnitClass su : sa.getServiceUnits())
		{
			for (ActivationSpecClass spec : su.getActivationSpecs())
			{
				StandardComponentClass std = spec.getComponent().getMonComponentStandard();
				if (std != null && std.getMyJBICompo() instanceof StandardHttpClass
						&& endpoint.equals(std.getMyJBICompo().getEndpointValue()))
				{
					return (StandardHttpClass) std.getMyJBICompo();
				}
			}
		}
		return null;
	}

	public Map<String, Map<String, Object>> getHttpStandardComponentsEndpoints(ServiceAssemblyClass sa)
	{
		return ServiceMixGenerator.getHttpStandardComponentsEndpoints(sa);
	}

	/** Writes &lt;endpoint&gt;.wsdl beside the .cimero file and records it on the endpoint. */
	public void generateWSDLForHttpEndpoint(Shell shell, IFile file, String endpoint, Map<String, Object> values)
			throws IOException
	{
		File wsdl = ServiceMixGenerator.generateWSDLForHttpEndpoint(
				file.getLocation().toFile().getParentFile(), endpoint, values);
		// Only the file name is kept, as a path relative to the .cimero folder; a second WSDL for
		// the same endpoint replaces the first.
		wsdlResources.put(endpoint, wsdl.getName());
		// The kept model, if there is one, is patched at once; a model built later gets the path
		// from wsdlResources.
		StandardHttpClass http = (serviceAssemblyClassModel == null) ? null
				: getHttpClass(serviceAssemblyClassModel, endpoint);
		if (http != null)
		{
			http.setRelativeWSDLResource(wsdl.getName());
		}
		refreshFolder();
	}

	/**
	 * The process of the diagram: one endpoint per generated endpoint with the properties to store,
	 * the connections as flows, and its status against the Meta Database.
	 * @return null when the diagram cannot be generated
	 */
	public ProcessModel getProcessModel() throws IOException
	{
		// This goes through validation and the WSDL patching above, so null here means the diagram
		// could not be generated.
		ServiceAssemblyClass sa = getServiceAssemblyClassModel();
		if (sa == null)
		{
			return null;
		}
		ProcessModel processModel = new ProcessModel();
		processModel.setProcessName(sa.getName());
		processModel.setProcessDescription(sa.getDescription());
		for (ServiceUnitClass su : sa.getServiceUnits())
		{
			for (ActivationSpecClass spec : su.getActivationSpecs())
			{
				StandardComponentClass std = spec.getComponent().getMonComponentStandard();
				StandardJBIClass jbi = (std == null) ? null : std.getMyJBICompo();
				// The endpoint type follows the JBI component: "BC" for a binding component, "SE"
				// for a service engine, and "GENERIC" for anything else or when there is no
				// standard component.
				EndpointModel ep = processModel.addEndpoint(spec.getServiceNamespace().getNameSpaceValue(),
						spec.getComponentName(), su.getComponentName(), (jbi instanceof IBindingComponentClass) ? "BC"
								: (jbi instanceof IServiceEngineClass) ? "SE" : "GENERIC");
				if (jbi != null)
				{
					// Only endpoints with a standard JBI component carry properties to store.
					ep.getProperties().addAll(jbi.getPropertiesToStore());
				}
			}
		}
		for (GeneriqueCimeroModel elt : diagram.getLstCimeroObject())
		{
			for (Object conn : elt.getOutgoingConnections())
			{
				// Flows link element names taken from the diagram's connections, not from the
				// generated model.
				processModel.addFlow(elt.getName(), ((Connection) conn).getTarget().getName());
			}
		}
		// Start endpoints are derived once all flows are added.
		processModel.calculateStartEndpoints();
		IMetadbApi metadb = VallaNexPlugin.getDefault().getMetadbApi();
		// The database is opened only for the status computation and closed in finally, also when
		// that computation throws.
		metadb.open();
		try
		{
			VallaNexPlugin.getDefault().getProcessModelUtils().calculateProcessModelStatus(processModel, metadb);
		} finally
		{
			metadb.close();
		}
		return processModel;
	}

	/** Stores the process in the Meta Database according to its status. */
	public boolean storeProcessModel(ProcessModel processModel)
	{
		try
		{
			VallaNexPlugin.getDefault().getProcessModelUtils().storeProcessModel(
					VallaNexPlugin.getDefault().getMetadbApi(), processModel);
			return true;
		} catch (Throwable e)
		{
			// Any Throwable, errors included, is logged and returned as false instead of being
			// thrown.
			CimeroLog.errorLog("The registration of " + getFileName() + " in the Meta Database failed", e);
			return false;
		}
	}

	/** @return the last version of the diagram's service assembly in the Meta Database, or null */
	public ServiceAssembly isSARegisteredInDatabase() throws IOException
	{
		IMetadbApi metadb = VallaNexPlugin.getDefault().getMetadbApi();
		metadb.open();
		try
		{
			// Looked up by the diagram name, which is the file name without its extension; the
			// connection is closed even when the lookup throws.
			return metadb.getServiceAssemblyByName(getDiagramName());
		} finally
		{
			metadb.close();
		}
	}

	// ---- end of the popup jobs ----
}
