/*
 * Draws a diagram in the editor, runs the popup jobs from the Project Explorer's context menu, and
 * checks their output in the file system, the metadb and the service registry. The fields are
 * shared: a_drawFlowInEditor creates the project, file, editor, viewer and nodes, and the later
 * scenarios use them. The later scenarios therefore need a_ to have run first, and f_ must run
 * before g_ and h_. Nodes and connections are made by sending GEF requests to edit parts and
 * executing the returned commands on the command stack. Popup actions are fired without waiting,
 * and results are detected by polling for files, database state or the message dialog.
 */
package com.norrinor.cimero.uitest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.BindingComponentModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.palette.CimeroPaletteFactory;

import it.eng.serviceregistry.IServiceRegistry;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.navigator.CommonNavigator;

import vallaNex.VallaNexPlugin;

/**
 * The popup jobs on a .cimero file, run from the Project Explorer's context menu on a diagram
 * drawn in the editor (palette entries and connections through the editor's edit parts and command stack):
 * generate XML, Jar and WSDL, register (version 1, then 2 after a structural edit), publish, unpublish,
 * and a failure on an invalid element.
 */
public class PopupScenarios extends UiScenarios {
    /**
     * This is the title of the plug-in's message dialogs, which message(MSG, ...) waits for and
     * confirms with OK.
     */
    static final String MSG = "VallaNex Plug-in";
    /**
     * The base-36 timestamp gives each run a new diagram, service assembly and registry service
     * name, so e_ can expect version 1.
     */
    final String name = "pop" + Long.toString(System.currentTimeMillis(), 36);
    final String org = "Engineering";   // the P_SERVICE_REGISTRY_DEFAULT_ORG default
    /**
     * Like name, this is unique per run, so g_ always publishes a new classification scheme.
     */
    final String taxonomy = "PopTax-" + name;
    /**
     * The fields from here down are null until a_drawFlowInEditor sets them. f_ replaces jms with
     * the jmsB node.
     */
    IProject project;
    IFile file;
    IWorkbenchPage page;
    DiagramEditor editor;
    GraphicalViewer viewer;
    ServiceWeb ws;
    JMS jms;

    // ------------------------------------------------------------ helpers
    File folder() { return file.getLocation().toFile().getParentFile(); }

    /** creates a node of a palette entry on the canvas, through the diagram's edit part and the command stack */
    <T extends GeneriqueCimeroModel> T create(String label, Class<T> type, int x, int y, String nodeName) throws Exception {
        // Palette, edit parts and model changes are all used on the UI thread.
        return ui(() -> {
            // A new palette is built only to reach the entry's creation factory. The cast fails if
            // the label names an entry that is not a CombinedTemplateCreationEntry, and getting
            // the factory fails if no entry has that label.
            CombinedTemplateCreationEntry e = (CombinedTemplateCreationEntry) entry(CimeroPaletteFactory.createPalette(), label);
            CreateRequest req = new CreateRequest();
            req.setFactory((CreationFactory) e.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY));
            req.setLocation(new Point(x, y));
            // The viewer's contents part is the diagram's edit part. It decides whether a node of
            // this factory may be created at (x, y).
            Command cmd = viewer.getContents().getCommand(req);
            require(cmd != null && cmd.canExecute(), "cannot create " + label);
            viewer.getEditDomain().getCommandStack().execute(cmd);
            // After execution the request holds the object the factory made, which is the node now
            // in the diagram. The name is set afterwards, outside the executed command.
            T node = type.cast(req.getNewObject());
            node.setPropertyValue(GeneriqueCimeroModel.NAME, nodeName);
            return node;
        });
    }

    /** connects two nodes as the connection tool does (start on the source part, end on the target part) */
    void connect(GeneriqueCimeroModel from, GeneriqueCimeroModel to) throws Exception {
        ui(() -> {
            // The registry maps model objects to their edit parts, so both nodes must already be
            // shown in the viewer.
            EditPart src = (EditPart) viewer.getEditPartRegistry().get(from), tgt = (EditPart) viewer.getEditPartRegistry().get(to);
            CreateConnectionRequest req = new CreateConnectionRequest();
            req.setLocation(new Point(0, 0));
            // As with the connection tool, the source must first give a start command for a
            // request targeting itself. Only the end command, obtained from the target part, is
            // executed.
            req.setType(RequestConstants.REQ_CONNECTION_START);
            req.setSourceEditPart(src);
            req.setTargetEditPart(src);
            require(src.getCommand(req) != null, "no connection from " + from.getName());
            req.setType(RequestConstants.REQ_CONNECTION_END);
            req.setTargetEditPart(tgt);
            Command cmd = tgt.getCommand(req);
            require(cmd != null && cmd.canExecute(), "no connection to " + to.getName());
            viewer.getEditDomain().getCommandStack().execute(cmd);
            return null;
        });
    }

    JMS provider(String nodeName, int x) throws Exception {
        // Provider nodes sit at y 60. The destination is derived from the node name, so jmsA gives
        // queue.jmsA. i_ later blanks this destination to make generation fail.
        JMS j = create("JMS", JMS.class, x, 60, nodeName);
        ui(() -> {
            j.setPropertyValue(BindingComponentModel.INOUT, 1);
            j.setProviderDestinationName("queue." + nodeName);
            j.setJndiConnectionFactoryName("jms/cf");
            return null;
        });
        return j;
    }

    /**
     * Saving through the editor clears its dirty flag, which a_ checks.
     */
    void save() throws Exception { ui(() -> { editor.doSave(new NullProgressMonitor()); return null; }); }

    /** runs a popup action from the Project Explorer's context menu on the file */
    void popup(String label) throws Exception {
        // The view is shown and activated and the file selected so that the context menu holds the
        // file's popup contributions. findItem sends SWT.Show so the menu is filled before it is
        // searched, and it matches the label as a prefix.
        MenuItem item = ui(() -> {
            CommonNavigator nav = (CommonNavigator) page.showView(IPageLayout.ID_PROJECT_EXPLORER);
            page.activate(nav);
            nav.selectReveal(new StructuredSelection(file));
            return findItem(nav.getCommonViewer().getControl().getMenu(), label);
        });
        require(item != null, "no popup menu item " + label);
        // The action can open a modal dialog, so it is started without waiting. popup returns
        // before the job ends, and callers poll for its result.
        async(() -> item.notifyListeners(SWT.Selection, new Event()));
    }


    /**
     * The metadb is opened around the single lookup by this run's name and closed even if the
     * lookup throws. Callers check the version and publication fields of what comes back.
     */
    ServiceAssembly lastVersion() throws Exception {
        return ui(() -> {
            IMetadbApi m = VallaNexPlugin.getDefault().getMetadbApi();
            m.open();
            try { return m.getServiceAssemblyByName(name); } finally { m.close(); }
        });
    }

    interface RegistryCall<T> { T call(IServiceRegistry r) throws Exception; }
    <T> T registry(RegistryCall<T> c) throws Exception {
        IServiceRegistry r = VallaNexPlugin.getDefault().getServiceRegistry();
        r.initRegistry();
        try { return c.call(r); } finally { r.finalizeRegistry(); }
    }

    /**
     * This is a depth-first search over all descendants in child order. seen[0] counts matches of
     * the type, so index 0 is the first match and 2 the third. Each search needs a fresh new
     * int[1], or the counts of an earlier search would shift the index.
     */
    static <T extends Control> T find(Composite c, Class<T> type, int index, int[] seen) {
        for (Control k : c.getChildren()) {
            // Post-increment compares the count before raising it. Only controls of the type are
            // counted, and a Composite of that type is also searched inside.
            if (type.isInstance(k) && seen[0]++ == index) return type.cast(k);
            if (k instanceof Composite) { T f = find((Composite) k, type, index, seen); if (f != null) return f; }
        }
        return null;
    }

    // ------------------------------------------------------------ scenarios
    public String a_drawFlowInEditor() throws Exception {
        project = ResourcesPlugin.getWorkspace().getRoot().getProject("popup");
        // The "popup" project is reused across runs and created only if missing.
        if (!project.exists()) project.create(null);
        project.open(null);
        file = project.getFile(name + ".cimero");
        Diagram empty = new Diagram();   // what the new-file wizard writes
        empty.setCimeroDiagramName(file.getName());
        // The file starts as a serialized empty diagram, as a new one would be. The force flag
        // lets creation proceed even if the workspace is out of sync.
        file.create(empty.getAsStream(), true, null);
        page = ui(() -> window.getActivePage());
        editor = ui(() -> (DiagramEditor) IDE.openEditor(page, file));
        viewer = ui(() -> (GraphicalViewer) editor.getAdapter(GraphicalViewer.class));
        ws = create("Web service", ServiceWeb.class, 40, 60, "orders");
        // d_ expects this address as the location in the generated WSDL.
        ui(() -> { ws.setHostNameAdress("http://localhost:8192/orders/"); return null; });
        jms = provider("jmsA", 400);
        // This gives the orders -> jmsA flow whose names b_ looks for in servicemix.xml.
        connect(ws, jms);
        save();
        require(!ui(() -> editor.isDirty()), "editor still dirty");
        return "drew " + name + ": orders -> jmsA";
    }

    public String b_generateXml() throws Exception {
        File xml = new File(folder(), "servicemix.xml");
        popup("Generate XML");
        // waitFor polls every 100 ms for up to 30 s, and only for the file to exist.
        require(waitFor(() -> xml.exists(), 30000), "no servicemix.xml");
        String s = Files.readString(xml.toPath());
        require(s.contains("componentName=\"orders\"") && s.contains("destinationService=\"foo:jmsA\"")
                && s.contains("<jms:endpoint service=\"foo:jmsA\""), "servicemix.xml: " + s);
        // The file must also be known to the workspace, not only present on disk.
        require(ui(() -> project.getFile("servicemix.xml").exists()), "workspace not refreshed");
        return xml.length() + " bytes";
    }

    public String c_generateJar() throws Exception {
        File zip = new File(folder(), name + "Jar.zip");
        popup("Generate Jar");
        // A non-zero length does not show the archive is complete. The fixed pause gives the
        // writer time before ZipFile reads it.
        require(waitFor(() -> zip.exists() && zip.length() > 0, 30000), "no " + zip.getName());
        Thread.sleep(500);
        try (ZipFile z = new ZipFile(zip)) {
            // getEntry returns null if jbi.xml is absent, which ends the scenario with an
            // exception instead of a require message.
            String jbi = new String(z.getInputStream(z.getEntry("META-INF/jbi.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // Each component needs both its name in jbi.xml and a service unit entry. For example,
            // servicemix-jms needs "<name>-servicemix-jms-su.zip".
            for (String c : new String[] { "servicemix-http", "servicemix-jms" })
                require(jbi.contains("<component-name>" + c + "</component-name>") && z.getEntry(name + "-" + c + "-su.zip") != null,
                        "no service unit for " + c + " in " + jbi);
        }
        return zip.getName() + " " + zip.length() + " bytes";
    }

    public String d_generateWsdl() throws Exception {
        popup("Generate WSDL");
        File wsdl = new File(folder(), "orders.wsdl");
        require(waitFor(() -> wsdl.exists(), 30000), "no orders.wsdl");
        Thread.sleep(500);
        List<String> all = new ArrayList<>();
        // The list must be exactly ["orders.wsdl"], so any other .wsdl file in the folder fails
        // the check.
        for (String f : folder().list()) if (f.endsWith(".wsdl")) all.add(f);
        require(all.equals(Arrays.asList("orders.wsdl")), "wsdl files " + all);
        require(Files.readString(wsdl.toPath()).contains("location=\"http://localhost:8192/orders/\""), "wsdl content");
        return "wsdl files " + all;
    }

    public String e_registerVersion1() throws Exception {
        popup("Register in Meta Database");
        String msg = message(MSG, 60000);
        require(msg.contains("Process Published"), "message " + msg);
        ServiceAssembly sa = lastVersion();
        // Because the name is new each run, the first registration must be version 1.
        require(sa != null && sa.getSaVersion() == 1L, "version " + (sa == null ? null : sa.getSaVersion()));
        require(sa.getSvg() != null && sa.getSvg().contains("<svg"), "no SVG");
        return name + " version 1, SVG " + sa.getSvg().length() + " chars";
    }

    public String f_registerVersion2AfterStructureEdit() throws Exception {
        ui(() -> {   // delete jmsA as the editor's Delete does
            // The Delete request goes to jmsA's edit part, and the returned command runs on the
            // same command stack as creation.
            EditPart p = (EditPart) viewer.getEditPartRegistry().get(jms);
            Command cmd = p.getCommand(new GroupRequest(RequestConstants.REQ_DELETE));
            viewer.getEditDomain().getCommandStack().execute(cmd);
            return null;
        });
        // Replacing the JMS node changes the diagram's structure before registering again, which
        // e_ and f_ rely on for a new version.
        jms = provider("jmsB", 400);
        connect(ws, jms);
        save();
        popup("Register in Meta Database");
        String msg = message(MSG, 60000);
        require(msg.contains("Process Published"), "message " + msg);
        ServiceAssembly sa = lastVersion();
        // The new version must be 2 and have no end date.
        require(sa.getSaVersion() == 2L && sa.getEnddate() == null, "version " + sa.getSaVersion());
        require(sa.getSvg() != null && sa.getSvg().contains("<svg"), "no SVG for version 2");
        return name + " version 2";
    }

    public String g_publish() throws Exception {
        // The organization is created only if it is missing. The taxonomy with the values gold and
        // silver is new each run, so the publish dialog can offer it.
        registry(r -> {
            if (r.getOrganizationByName(org) == null) r.publishOrganization(r.newOrganization(org, "default organization"));
            ClassificationScheme s = r.publishClassificationScheme(r.newClassificationScheme(taxonomy, "popup test"));
            r.addValueToClassificationScheme(s, "gold");
            r.addValueToClassificationScheme(s, "silver");
            return null;
        });
        popup("Publish in Service Registry");
        Shell d = waitShell("Publish in Service Registry", 60000);
        ui(() -> {
            // The combos are found by depth-first order: 0 is the organization, 1 the taxonomy and
            // 2 the value. The Selection event is sent after choosing the taxonomy so the dialog
            // can react to it before the value combo is set.
            Combo tax = find(d, Combo.class, 1, new int[1]);
            tax.select(Arrays.asList(tax.getItems()).indexOf(taxonomy));
            tax.notifyListeners(SWT.Selection, new Event());
            Combo value = find(d, Combo.class, 2, new int[1]);
            value.select(Arrays.asList(value.getItems()).indexOf("gold"));
            require(find(d, Combo.class, 0, new int[1]).getText().equals(org), "organization not defaulted");
            return null;
        });
        // The classification is added first and then OK submits the dialog.
        press(d, "Add");
        press(d, "OK");
        String msg = message(MSG, 60000);
        require(msg.contains("published"), "message " + msg);
        ServiceAssembly sa = lastVersion();
        // After publishing, the metadb record holds the organization and this run's name.
        require(org.equals(sa.getUddiOrg()) && name.equals(sa.getUddiName()), "database: " + sa.getUddiOrg() + "/" + sa.getUddiName());
        String uri = registry(r -> {
            Organization o = r.getOrganizationByName(org);
            Service s = r.getServiceByOrganizationAndServiceName(o, name);
            require(s != null, "service not in the registry");
            // The expected classification string has the form "<taxonomy> = gold".
            require(r.getAllClassificationsForService(o, s).contains(taxonomy + " = gold"), "classifications "
                    + r.getAllClassificationsForService(o, s));
            // Only the first binding is read. The iterator throws if the service has no bindings.
            return ((ServiceBinding) s.getServiceBindings().iterator().next()).getAccessURI();
        });
        // The access URI must point at the WSDL generated in d_.
        require(uri.endsWith("orders.wsdl"), "binding " + uri);
        return msg + "; binding " + uri;
    }

    public String h_unpublish() throws Exception {
        popup("Unpublish from Service Registry");
        // The name is polled because the unpublish job runs without waiting. A null uddiName
        // counts as unpublished.
        require(waitFor(() -> lastVersion().getUddiName() == null, 60000), "database still says published");
        require(lastVersion().getUddiOrg() == null, "uddiOrg kept");
        require(registry(r -> r.getServiceByOrganizationAndServiceName(r.getOrganizationByName(org), name)) == null,
                "service still in the registry");
        return "unpublished";
    }

    public String i_invalidElementReportsFailure() throws Exception {
        File xml = new File(folder(), "servicemix.xml");
        long before = xml.lastModified();
        // The destination is blanked in the model only. The diagram is not saved after this
        // change.
        ui(() -> { jms.setProviderDestinationName(""); return null; });
        popup("Generate XML");
        String msg = message(MSG, 60000);
        require(msg.contains("Generation failure"), "message " + msg);
        // The timestamp from b_ must be unchanged, so a failed generation must not touch the
        // existing servicemix.xml.
        require(xml.lastModified() == before, "servicemix.xml rewritten");
        return msg;
    }
}
