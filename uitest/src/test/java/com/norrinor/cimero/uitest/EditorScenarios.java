/*
 * Drives the diagram editor end to end, mostly with real pointer and key events sent through
 * xdotool. Scenario methods run in name order and share state through the fields: a_ creates the
 * project, editor and viewer, b_ to g_ reuse them, and e_ replaces the editor and viewer after
 * reopening the file. So each scenario depends on the ones before it having passed. Model and
 * widget reads go through ui(...), and results are checked with require and waitFor. h_ uses a
 * model object built outside the editor.
 */
package com.norrinor.cimero.uitest;

import java.util.List;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.editors.figure.GeneriqueCimeroFigure;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;

import it.eng.components.cimero.GenericEnricher;
import it.eng.components.cimero.GenericJdbcAdvancedQuery;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.views.properties.PropertySheet;

/**
 * The diagram editor, drawn with real mouse clicks and keys (xdotool): new-file wizard, palette,
 * connections, Properties view, Show Errors, save/reopen, delete/undo, a custom component.
 */
public class EditorScenarios extends UiScenarios {
    /**
     * The file name the wizard is given; the editor title and the CimeroRegistry lookups are
     * checked against it.
     */
    static final String FILE = "flow.cimero";
    IProject project;
    IWorkbenchPage page;
    DiagramEditor editor;
    GraphicalViewer viewer;

    // ------------------------------------------------------------ helpers
    void xdotool(String... args) throws Exception {
        // The argument list is prefixed with the program name and the output goes to this
        // process's streams; a non-zero exit fails the scenario with the arguments in the message.
        String[] cmd = new String[args.length + 1];
        cmd[0] = "xdotool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        require(new ProcessBuilder(cmd).inheritIO().start().waitFor() == 0, "xdotool failed: " + String.join(" ", args));
        // The 400 ms pause lets the UI process the event before the next step.
        Thread.sleep(400);
    }
    /**
     * mousemove --sync waits until the pointer has arrived, then button 1 is clicked there.
     */
    void click(Point p) throws Exception { xdotool("mousemove", "--sync", "" + p.x, "" + p.y, "click", "1"); }
    void screenshot(String name) throws Exception {
        ui(() -> {
            // Copies the whole display into an image and saves it as PNG in the work directory;
            // the GC and the image are disposed after use.
            org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(display);
            org.eclipse.swt.graphics.Image img = new org.eclipse.swt.graphics.Image(display, display.getBounds());
            gc.copyArea(img, 0, 0);
            gc.dispose();
            org.eclipse.swt.graphics.ImageLoader l = new org.eclipse.swt.graphics.ImageLoader();
            l.data = new org.eclipse.swt.graphics.ImageData[] { img.getImageData() };
            l.save(work.resolve(name).toString(), SWT.IMAGE_PNG);
            img.dispose();
            return null;
        });
    }
    /**
     * The viewer's contents edit part holds the Diagram as its model.
     */
    Diagram diagram() throws Exception { return ui(() -> (Diagram) viewer.getContents().getModel()); }
    /** screen point at the centre of a figure of the viewer */
    Point centre(GraphicalEditPart ep) {
        // Works on a copy so the figure's own bounds are not changed. Figure bounds are relative,
        // so they are made absolute to the viewer control and then turned into screen coordinates.
        // Bounds (10, 20, 40, 30) give the control point (30, 35) before toDisplay.
        Rectangle r = ep.getFigure().getBounds().getCopy();
        ep.getFigure().translateToAbsolute(r);
        return ep.getViewer().getControl().toDisplay(r.x + r.width / 2, r.y + r.height / 2);
    }
    /**
     * Returns the edit part registered for a model object, or null when none is drawn.
     */
    GraphicalEditPart part(Object model) { return (GraphicalEditPart) viewer.getEditPartRegistry().get(model); }
    <T> T node(Class<T> c) throws Exception {
        // Returns the first model of the class in the diagram, or null when there is none.
        for (GeneriqueCimeroModel m : diagram().getLstCimeroObject()) if (c.isInstance(m)) return c.cast(m);
        return null;
    }
    void openPalette() throws Exception {
        // Returns early when the palette already exists and is visible; clicking the button again
        // would hide it.
        if (ui(() -> viewer.getEditDomain().getPaletteViewer() != null
                && viewer.getEditDomain().getPaletteViewer().getControl().isVisible())) return;
        Point at = ui(() -> {
            Control c = viewer.getControl();
            while (!c.getClass().getName().endsWith("FlyoutPaletteComposite")) c = c.getParent();
            Control b = find((Composite) c, "$ButtonCanvas");
            org.eclipse.swt.graphics.Rectangle r = b.getBounds();
            return b.getParent().toDisplay(r.x + r.width / 2, r.y + r.height / 2);
        });
        click(at);
        // The palette is opened by the click, so its viewer and visibility are polled for up to 3
        // seconds.
        require(waitFor(() -> viewer.getEditDomain().getPaletteViewer() != null
                && viewer.getEditDomain().getPaletteViewer().getControl().isVisible(), 3000), "palette does not open");
    }
    static Control find(Composite c, String suffix) {
        // Depth-first over children in order, returning the first control whose class name ends
        // with the suffix; "$ButtonCanvas" matches a nested class.
        for (Control k : c.getChildren()) {
            if (k.getClass().getName().endsWith(suffix)) return k;
            if (k instanceof Composite) { Control f = find((Composite) k, suffix); if (f != null) return f; }
        }
        return null;
    }
    /** clicks a palette entry (its drawer opened first), then the canvas at (x, y) when x >= 0 */
    void tool(String label, int x, int y) throws Exception {
        openPalette();
        ui(() -> {   // opens the entry's drawer (a drawer collapses when another one opens)
            PaletteViewer pv = viewer.getEditDomain().getPaletteViewer();
            PaletteEntry e = entry(pv.getPaletteRoot(), label);
            require(e != null, "no palette entry " + label);
            // The drawer's edit part is expanded through reflection, so the entry is laid out and
            // visible before it is clicked.
            Object drawer = pv.getEditPartRegistry().get(e.getParent());
            if (e.getParent() instanceof PaletteDrawer)
                drawer.getClass().getMethod("setExpanded", boolean.class).invoke(drawer, true);
            return null;
        });
        // The 600 ms pause lets the expanded drawer finish laying out before the entry's position
        // is read.
        Thread.sleep(600);
        Point at = ui(() -> {
            PaletteViewer pv = viewer.getEditDomain().getPaletteViewer();
            return centre((GraphicalEditPart) pv.getEditPartRegistry().get(entry(pv.getPaletteRoot(), label)));
        });
        click(at);
        // The click must have made this entry the active tool, checked by its label.
        String active = ui(() -> viewer.getEditDomain().getPaletteViewer().getActiveTool().getLabel());
        require(label.equals(active), "active tool after clicking " + label + ": " + active);
        // x and y are viewer control coordinates; a negative x leaves the tool active without
        // clicking the canvas, as the Connection and Select steps need.
        if (x >= 0) click(ui(() -> viewer.getControl().toDisplay(x, y)));
    }

    // ------------------------------------------------------------ scenarios
    public String a_wizardCreatesFileAndOpensEditor() throws Exception {
        project = ResourcesPlugin.getWorkspace().getRoot().getProject("editor");
        // The "editor" project is created on the first run and reused afterwards.
        if (!project.exists()) project.create(null);
        project.open(null);
        WizardDialog dlg = ui(() -> {
            INewWizard w = (INewWizard) wb.getNewWizardRegistry().findWizard("com.norrinor.cimero.pluginEditor.wizards.CimeroNewWizard").createWizard();
            w.init(wb, new StructuredSelection(project));
            WizardDialog d = new WizardDialog(window.getShell(), w);
            // The wizard is opened without blocking so the scenario can fill in its fields and
            // press Finish itself.
            d.setBlockOnOpen(false);
            d.open();
            return d;
        });
        ui(() -> {   // the second text field of the page is the file name
            List<Text> texts = new java.util.ArrayList<>();
            collect(dlg.getShell(), texts);
            // Field order follows the widget tree: the first text field must hold the container
            // "/editor" and the second takes the file name.
            require(texts.get(0).getText().equals("/editor"), "container " + texts.get(0).getText());
            texts.get(1).setText(FILE);
            return null;
        });
        press(dlg.getShell(), "Finish");
        page = ui(() -> window.getActivePage());
        // Waits up to 10 seconds for the diagram editor on the new file to become the active
        // editor.
        require(waitFor(() -> page.getActiveEditor() instanceof DiagramEditor
                && FILE.equals(page.getActiveEditor().getTitle()), 10000), "no diagram editor on " + FILE);
        editor = ui(() -> (DiagramEditor) page.getActiveEditor());
        viewer = ui(() -> (GraphicalViewer) editor.getAdapter(GraphicalViewer.class));
        require(project.getFile(FILE).exists(), "file not created");
        // The editor must be registered in CimeroRegistry under its file name, and the new diagram
        // must have no nodes.
        require(ui(() -> CimeroRegistry.getInstance().getDiagramEditor(FILE)) == editor, "editor not registered");
        require(diagram().getLstCimeroObject().isEmpty(), "new diagram not empty");
        return "editor " + ui(() -> editor.getTitle());
    }
    static void collect(Composite c, List<Text> acc) {
        // Depth-first in child order, so list indexes follow the layout order of the widgets.
        for (Control k : c.getChildren()) {
            if (k instanceof Text) acc.add((Text) k);
            if (k instanceof Composite) collect((Composite) k, acc);
        }
    }

    public String b_paletteAddsAndConnectsJmsRouterServiceWeb() throws Exception {
        // Three nodes are placed at distinct canvas points, and the scenario waits until all three
        // are in the model.
        tool("JMS", 40, 40);
        tool("Router", 420, 60);
        tool("Web service", 40, 260);
        require(waitFor(() -> diagram().getLstCimeroObject().size() == 3, 3000), "nodes: " + diagram().getLstCimeroObject().size());
        JMS jms = node(JMS.class);
        Routeur router = node(Routeur.class);
        ServiceWeb ws = node(ServiceWeb.class);
        require(jms != null && router != null && ws != null, "missing node");
        // The JMS node must point back to this diagram and carry the default name
        // "myJMSServerflow".
        require(jms.getDiagram() == diagram() && jms.getName().equals("myJMSServerflow"), "JMS name " + jms.getName());
        for (GeneriqueCimeroModel from : new GeneriqueCimeroModel[] { jms, ws }) {
            // For each source, the Connection tool is picked and then the source and the router
            // are clicked, so the router ends with two incoming connections.
            tool("Connection", -1, -1);
            click(ui(() -> centre(part(from))));
            click(ui(() -> centre(part(router))));
        }
        require(waitFor(() -> router.getIncomingConnections().size() == 2, 3000), "router inputs " + router.getIncomingConnections().size());
        // Switching back to Select ends connection mode before the drawn connection parts are
        // counted.
        tool("Select", -1, -1);
        require(ui(() -> part(router).getTargetConnections().size()) == 2, "connection parts not drawn");
        require(ui(() -> editor.isDirty()), "editor not dirty");
        screenshot("editor-drawn.png");
        return ui(() -> "figures at " + part(jms).getFigure().getBounds() + " " + part(router).getFigure().getBounds()
                + " " + part(ws).getFigure().getBounds());
    }

    public String c_propertyChangedInPropertiesView() throws Exception {
        JMS jms = node(JMS.class);
        PropertySheet sheet = ui(() -> (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET));
        // The pause lets the Properties view open before the node is clicked to select it.
        Thread.sleep(500);
        click(ui(() -> centre(part(jms))));
        TreeItem[] row = new TreeItem[1];
        // Polls the property tree for up to 5 seconds for the row labelled "provider destination
        // name"; the row is kept in the array so the lambdas can reach it.
        boolean shown = waitFor(() -> {
            for (TreeItem it : ((Tree) sheet.getCurrentPage().getControl()).getItems())
                if (it.getText(0).contains("provider destination name")) row[0] = it;
            return row[0] != null;
        }, 5000);
        // The screenshot is taken before the check, so a failing run still records the screen.
        screenshot("editor-properties.png");
        require(shown, "no provider destination name row; selection " + ui(() -> viewer.getSelectedEditParts())
                + ", active part " + ui(() -> page.getActivePart().getTitle()));
        click(ui(() -> {
            // Clicks 20 px inside the value column (index 1) of the row to start editing; the
            // typed text is committed with Return.
            org.eclipse.swt.graphics.Rectangle r = row[0].getBounds(1);
            return row[0].getParent().toDisplay(r.x + 20, r.y + r.height / 2);
        }));
        xdotool("type", "--delay", "30", "queue.orders");
        xdotool("key", "Return");
        require(waitFor(() -> "queue.orders".equals(jms.getPropertyValue("provider destination name")), 3000),
                "value " + jms.getPropertyValue("provider destination name"));
        return "provider destination name = queue.orders";
    }

    public String d_showErrorsMarksInvalidElement() throws Exception {
        JMS jms = node(JMS.class);
        IFile file = project.getFile(FILE);
        MenuItem item = ui(() -> {
            // Selects the diagram file in the Project Explorer and finds "Show Errors" in that
            // tree's context menu.
            CommonNavigator nav = (CommonNavigator) page.showView(IPageLayout.ID_PROJECT_EXPLORER);
            page.activate(nav);
            nav.selectReveal(new StructuredSelection(file));
            return findItem(nav.getCommonViewer().getControl().getMenu(), "Show Errors");
        });
        require(item != null, "no Show Errors menu item");
        // Flips the item's selection and sends its Selection event directly, without opening the
        // menu.
        ui(() -> { item.setSelection(!item.getSelection()); item.notifyListeners(SWT.Selection, new Event()); return null; });
        require(waitFor(() -> editor.isBShowErrors(), 3000), "show errors not on");
        // With errors shown, a JMS node without a JNDI connection factory name must be drawn
        // invalid, and setting that name must make it valid.
        require(!ui(() -> ((GeneriqueCimeroFigure) part(jms).getFigure()).isValideDraw()), "JMS without JNDI name drawn valid");
        ui(() -> { jms.setPropertyValue("jndi connection factory name", "connectionFactory"); return null; });
        require(ui(() -> ((GeneriqueCimeroFigure) part(jms).getFigure()).isValideDraw()), "completed JMS still drawn invalid");
        // Switches error display off again so the following scenarios see the normal drawing.
        ui(() -> { editor.reverseBShowErrors(); return null; });
        return "JMS drawn with its error image until its JNDI name is set";
    }

    public String e_saveCloseReopenShowsSameDiagram() throws Exception {
        ui(() -> { page.activate(editor); editor.doSave(null); return null; });
        require(!ui(() -> editor.isDirty()), "still dirty after save");
        // Closes without a save prompt; the closed editor must also leave CimeroRegistry.
        ui(() -> page.closeEditor(editor, false));
        require(ui(() -> CimeroRegistry.getInstance().getDiagramEditor(FILE)) == null, "closed editor still registered");
        editor = ui(() -> (DiagramEditor) IDE.openEditor(page, project.getFile(FILE), true));
        // The old viewer belongs to the closed editor, so both fields are replaced before the
        // reloaded diagram is read.
        viewer = ui(() -> (GraphicalViewer) editor.getAdapter(GraphicalViewer.class));
        // The three nodes, the property set in the Properties view and both connections must all
        // come back from the file.
        require(diagram().getLstCimeroObject().size() == 3, "nodes after reopen " + diagram().getLstCimeroObject().size());
        JMS jms = node(JMS.class);
        require("queue.orders".equals(jms.getPropertyValue("provider destination name")), "property lost");
        require(node(Routeur.class).getIncomingConnections().size() == 2, "connections lost");
        require(ui(() -> part(node(Routeur.class)).getTargetConnections().size()) == 2, "connections not drawn");
        return "3 nodes, 2 connections, JMS at " + jms.getLocation();
    }

    public String f_deleteThenUndoBringsBackNodeWithConnections() throws Exception {
        Routeur router = node(Routeur.class);
        // The figure is kept before deletion so its images can be checked once it is removed.
        IFigure figure = ui(() -> part(router).getFigure());
        click(ui(() -> centre(part(router))));
        xdotool("key", "Delete");
        require(waitFor(() -> diagram().getLstCimeroObject().size() == 2, 3000), "router not deleted");
        // No image under the deleted router's figure may stay undisposed, and the JMS node must
        // lose its connection to the router.
        require(ui(() -> images(figure, 0)) == 0, "the deleted router's images are not disposed");
        require(node(JMS.class).getOutgoingConnections().isEmpty(), "JMS keeps the deleted router's connection");
        // Undo must bring back the same router object, with both incoming connections in the model
        // and drawn.
        xdotool("key", "ctrl+z");
        require(waitFor(() -> diagram().getLstCimeroObject().size() == 3, 3000), "undo did not bring the router back");
        require(router.getIncomingConnections().size() == 2 && node(JMS.class).getOutgoingConnections().size() == 1,
                "connections not restored: " + router.getIncomingConnections().size());
        require(ui(() -> part(router).getTargetConnections().size()) == 2, "restored connections not drawn");
        return "router deleted and restored with its 2 connections";
    }

    public String g_customComponentFromCustomComponentsXml() throws Exception {
        tool("Generic enricher", 420, 300);
        require(waitFor(() -> diagram().getLstCimeroObject().size() == 4, 3000), "custom component not created");
        GenericEnricher enricher = node(GenericEnricher.class);
        require(enricher != null && enricher.isCustomComponent() && "ENRICHER".equals(enricher.getCustomComponentId()), "not a custom enricher");
        require("http://localhost:8192/enricher/".equals(enricher.getLocationURI()), "location " + enricher.getLocationURI());
        require(ui(() -> part(enricher).getFigure().isShowing()), "figure not shown");
        // Saves so the file holds the custom component too.
        ui(() -> { editor.doSave(null); return null; });
        return "enricher " + enricher.getName() + " at " + enricher.getLocationURI();
    }

    /** how many images under the figure are not disposed (UI thread) */
    static int images(IFigure f, int live) {
        // Counts ImageFigures whose image is not disposed, recursing through the children with the
        // running count; a figure with two image children, one of them disposed, gives 1.
        if (f instanceof ImageFigure && !((ImageFigure) f).getImage().isDisposed()) live++;
        for (Object c : f.getChildren()) live = images((IFigure) c, live);
        return live;
    }

    /** a query parameter made an output of a stored procedure is an input again once either is undone */
    public String h_jdbcQueryParameterBackToInput() throws Exception {
        // A standalone model with its own Diagram; no editor or UI is involved.
        GenericJdbcAdvancedQuery query = new GenericJdbcAdvancedQuery();
        query.setDiagram(new Diagram());
        query.setProperty(GenericJdbcAdvancedQuery.QUERY, "call orders($id)");
        query.setProperty(GenericJdbcAdvancedQuery.IS_STOREPROCEDURE, 0);
        // The query text "call orders($id)" gives the parameter name read here.
        String id = query.getQueryParameterNames().get(0);
        query.setProperty(GenericJdbcAdvancedQuery.PARAM_ISOUT_PREFIX + id, 0);
        query.setProperty(GenericJdbcAdvancedQuery.PARAM_TYPE_PREFIX + id, 12);
        // getPropertyDescriptors is called after each group of changes, before the checks that
        // follow.
        query.getPropertyDescriptors();

        // First pass: the stored-procedure flag is changed after the parameter was set as an
        // output, so it must read "FALSE" and get the first supported input type.
        query.setProperty(GenericJdbcAdvancedQuery.IS_STOREPROCEDURE, 1);
        require("FALSE".equals(query.getParamIsOutput(id)), "still an output without a stored procedure");
        query.getPropertyDescriptors();
        String first = GenericJdbcAdvancedQuery.supportedInputParamTypes[0];
        require(first.equals(query.getParamType(id)), "input type " + query.getParamType(id));

        // Second pass: the stored-procedure flag is set back first and the output flag afterwards;
        // the type must again be the first supported input type.
        query.setProperty(GenericJdbcAdvancedQuery.IS_STOREPROCEDURE, 0);
        query.setProperty(GenericJdbcAdvancedQuery.PARAM_TYPE_PREFIX + id, 12);
        query.setProperty(GenericJdbcAdvancedQuery.PARAM_ISOUT_PREFIX + id, 1);
        query.getPropertyDescriptors();
        require(first.equals(query.getParamType(id)), "input type after the output " + query.getParamType(id));
        return "parameter " + id + " typed " + first;
    }
}
