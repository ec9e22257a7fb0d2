/*
 * Drives the plug-in's metadata-database dialogs by firing SWT events on the UI thread, then
 * checks each outcome by querying the database directly over JDBC. A scenario opens a dialog from
 * a menu or button asynchronously, because a modal dialog blocks its opener. It polls until the
 * dialog's shell appears, reaches the dialog's private widgets by reflection, fires Selection,
 * DefaultSelection or KeyDown events on them, and waits for the dialog to close. Test names carry
 * the RUN suffix so they differ between runs, and a_ must run before b_ and d_, which link the
 * attributes a_ stores. Scenarios d_ and e_ also write setup rows through the metadb API inside
 * one openTx/commitAndClose transaction.
 */
package com.norrinor.cimero.uitest;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;

import it.eng.cimero.plugin.dialogs.CatalogDialog;
import it.eng.cimero.plugin.dialogs.DetailRuleDialog;
import it.eng.cimero.plugin.dialogs.ListRulesDialog;
import it.eng.cimero.plugin.dialogs.ListRulesForEndpointDialog;
import it.eng.cimero.plugin.dialogs.DetailIterTypeDialog;
import it.eng.cimero.plugin.dialogs.ListAttributesDialog;
import it.eng.cimero.plugin.dialogs.ListIterTypesDialog;
import it.eng.cimero.plugin.dialogs.ListServiceAssemblyDialog;
import it.eng.cimero.plugin.dialogs.ListXmlNamespacesDialog;
import it.eng.cimero.plugin.dialogs.NewAttributeDialog;
import it.eng.cimero.plugin.dialogs.NewCatalogDialog;
import it.eng.cimero.plugin.dialogs.NewXMLNamespaceDialog;
import it.eng.cimero.plugin.preferences.PreferenceConstants;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.ui.ide.IDE;
import org.vafada.swtcalendar.SWTCalendar;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import vallaNex.VallaNexPlugin;

/**
 * The metadata database dialogs opened from the Cimero menu (catalogs and attributes, XML
 * namespaces, iter types) and from the editor (rules of an endpoint); every change is checked in the database.
 */
public class MetadbDialogScenarios extends UiScenarios {
    /**
     * Base-36 text of the current time in milliseconds modulo 100000000; for example a remainder
     * of 12345678 gives "7clzi", making ATTR_A "dlgAttrA-7clzi". The remainder has at most eight
     * decimal digits, so the suffix is at most six characters.
     */
    static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36);
    /**
     * The two attributes stored by a_ and linked by b_ and d_, plus one that b_ stores only to
     * delete it from the attribute list.
     */
    static final String ATTR_A = "dlgAttrA-" + RUN, ATTR_B = "dlgAttrB-" + RUN, ATTR_DEL = "dlgAttrDel-" + RUN;

    // ------------------------------------------------------------ helpers
    static Object field(Object o, String name) throws Exception {
        // Walks from the runtime class up through each superclass and lifts access checks, so
        // private widgets of the dialogs can be read; a field declared lower in the hierarchy
        // hides one of the same name higher up.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); }
            catch (NoSuchFieldException e) { /* superclass */ }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(name);
    }
    /** the open JFace dialog of this class (Window puts itself in its shell's data), or null (UI thread) */
    <T> T find(Class<T> c) {
        // Scans every shell of the display; the first visible, undisposed one whose data is an
        // instance of c wins, so a subclass of c matches too.
        for (Shell s : display.getShells())
            if (!s.isDisposed() && s.isVisible() && c.isInstance(s.getData())) return c.cast(s.getData());
        return null;
    }
    <T> T dialog(Class<T> c) throws Exception {
        // Polls for up to ten seconds, because the dialog is opened asynchronously and its shell
        // appears only after the UI thread has handled the opening event.
        require(waitFor(() -> find(c) != null, 10000), "no " + c.getSimpleName() + " open");
        return ui(() -> find(c));
    }
    /**
     * Waits up to ten seconds until no visible shell of this dialog class remains, which is how
     * scenarios know OK or a double-click was accepted.
     */
    void gone(Class<?> c) throws Exception { require(waitFor(() -> find(c) == null, 10000), c.getSimpleName() + " still open"); }
    /**
     * Read on the UI thread, since SWT widgets may only be touched there.
     */
    Shell shellOf(Object dialog) throws Exception { return ui(() -> ((org.eclipse.jface.window.Window) dialog).getShell()); }
    /** selects the item of the Cimero menu with this label (it opens a modal dialog, so without waiting) */
    void menu(String label) throws Exception {
        // Looks the label up in the workbench window's menu bar on the UI thread.
        MenuItem item = ui(() -> findItem(window.getShell().getMenuBar(), label));
        require(item != null, "no menu item " + label);
        // Fired asynchronously: a synchronous call would not return until the modal dialog the
        // item opens is closed, so the scenario could not drive it.
        async(() -> item.notifyListeners(SWT.Selection, new Event()));
    }
    /** presses a button that opens a modal dialog, without waiting */
    void pressAsync(Object dialog, String text) throws Exception {
        // The label must match the button text as given, including surrounding spaces such as in "
        // New Iter Type ".
        Button b = ui(() -> button(((org.eclipse.jface.window.Window) dialog).getShell(), text));
        require(b != null, "no button " + text);
        async(() -> b.notifyListeners(SWT.Selection, new Event()));
    }
    /**
     * Like pressAsync, but for a button reached through a named field of the dialog instead of its
     * label; still asynchronous, since the button may open a modal dialog.
     */
    void clickAsync(Object dialog, String buttonField) throws Exception {
        // Read by reflection on the calling thread; only the event itself is sent to the UI
        // thread.
        Button b = (Button) field(dialog, buttonField);
        async(() -> b.notifyListeners(SWT.Selection, new Event()));
    }
    /**
     * Types into a private Text field of the dialog on the UI thread; SWT's setText sends a Modify
     * event as typing would.
     */
    void setText(Object dialog, String textField, String value) throws Exception {
        ui(() -> { ((Text) field(dialog, textField)).setText(value); return null; });
    }
    /** the row whose first column is text, selected; then the event (Selection, DefaultSelection = double-click, KeyDown DEL) */
    void row(Object dialog, String tableField, String text, int event) throws Exception {
        Table t = (Table) field(dialog, tableField);
        // Selects the first row whose first column starts with text, so a prefix is enough and an
        // earlier row sharing the prefix wins; the event carries the item and keyCode DEL, which
        // matters for KeyDown.
        Runnable r = () -> {
            TableItem[] items = t.getItems();
            for (int i = 0; i < items.length; i++)
                if (items[i].getText(0).startsWith(text)) {
                    // The row is selected first so handlers that read the table's selection,
                    // rather than the event's item, see the same row.
                    t.setSelection(i);
                    Event e = new Event();
                    e.keyCode = SWT.DEL;
                    e.item = items[i];
                    t.notifyListeners(event, e);
                    return;
                }
            // Raised on whichever thread runs r; for the asynchronous events the row is checked
            // beforehand so a missing row is reported to the caller.
            throw new IllegalStateException("no row " + text + " in " + tableField);
        };
        if (event == SWT.DefaultSelection || event == SWT.KeyDown) {   // these may open or close a modal dialog
            // Checks on the UI thread that the row exists, since a failure inside the asynchronous
            // runnable would not reach this caller.
            require(ui(() -> { for (TableItem it : t.getItems()) if (it.getText(0).startsWith(text)) return true; return false; }),
                    "no row " + text + " in " + tableField + " of " + dialog.getClass().getSimpleName());
            async(r);
            // Gives the UI thread time to handle the event, and to open any message box or dialog
            // it triggers, before the scenario continues.
            Thread.sleep(500);
        } else ui(() -> { r.run(); return null; });
    }
    /** presses OK of the message box titled "VallaNex Plug-in" (or another title) */
    void acknowledge(String title) throws Exception { press(waitShell(title, 10000), "OK"); }

    /**
     * Opens a new JDBC connection to the audit database named in the plug-in's preferences, using
     * the user and password stored there.
     */
    Connection db() throws Exception {
        IPreferenceStore p = VallaNexPlugin.getDefault().getPreferenceStore();
        Properties props = new Properties();
        props.setProperty("user", p.getString(PreferenceConstants.P_AUDIT_DB_USER));
        props.setProperty("password", p.getString(PreferenceConstants.P_AUDIT_DB_PASSWORD));
        // The MySQL driver class is loaded by name and called directly rather than through
        // DriverManager; per JDBC, connect returns null if the driver does not accept the URL.
        java.sql.Driver d = (java.sql.Driver) Class.forName("com.mysql.cj.jdbc.Driver").getDeclaredConstructor().newInstance();
        return d.connect(p.getString(PreferenceConstants.P_AUDIT_DB_URL), props);
    }
    /** the rows of a query, each row as its column values joined with '|' */
    List<String> rows(String sql, Object... args) throws Exception {
        List<String> r = new ArrayList<>();
        // Each call opens and closes its own connection, so every query sees what the plug-in has
        // committed by then.
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            // Arguments bind in order to the ? placeholders, starting at index 1 as JDBC requires.
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    StringBuilder sb = new StringBuilder();
                    // Columns are joined with '|'; an SQL NULL comes back from getString as null
                    // and appends as "null". A row NAME x, ORDER_CRITERIA 1, VISIBLE 1 becomes
                    // "x|1|1".
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(i > 1 ? "|" : "").append(rs.getString(i));
                    r.add(sb.toString());
                }
            }
        }
        // Empty when no row matches, which the scenarios use to confirm a delete.
        return r;
    }
    /**
     * The single row of a query; zero rows or several fail the scenario, so it also checks that a
     * name was stored once.
     */
    String one(String sql, Object... args) throws Exception {
        List<String> r = rows(sql, args);
        require(r.size() == 1, r.size() + " rows for " + sql);
        return r.get(0);
    }
    /**
     * Builds and stores a flow of version 1, state 0 and the GENERIC service type, dated now; the
     * scenarios call it only between openTx and commitAndClose on the same metadb.
     */
    ServiceAssembly storeFlow(IMetadbApi metadb, String name) {
        ServiceAssembly sa = new ServiceAssembly();
        sa.setName(name);
        sa.setDescription("flow " + name);
        sa.setSaVersion(1L);
        sa.setStartdate(new Date());
        sa.setState(0);
        sa.setTypeService(metadb.getTypeServiceWithValue("GENERIC"));
        metadb.storeServiceAssembly(sa);
        // Returned so e_ can attach its endpoint to this flow.
        return sa;
    }
    /**
     * Stores one attribute through the New Attribute dialog and waits for it to close; with a name
     * already stored the dialog stays open (see a_) and gone fails.
     */
    void newAttribute(String name) throws Exception {
        menu("New Attribute...");
        NewAttributeDialog d = dialog(NewAttributeDialog.class);
        setText(d, "attributeNameTextField", name);
        pressAsync(d, "OK");
        gone(NewAttributeDialog.class);
    }

    // ------------------------------------------------------------ scenarios
    public String a_newAttributeStoresAttribute() throws Exception {
        // Stores ATTR_A and ATTR_B, which b_ and d_ later link, so this scenario must run before
        // them.
        newAttribute(ATTR_A);
        newAttribute(ATTR_B);
        // a name already stored is refused and the dialog stays; the typed type is stored
        String typed = "dlgAttrTyped-" + RUN;
        menu("New Attribute...");
        NewAttributeDialog d = dialog(NewAttributeDialog.class);
        setText(d, "attributeNameTextField", ATTR_A);
        // A type is typed as well, to check it is stored with the name once the store succeeds.
        setText(d, "attributeTypeTextField", "7");
        pressAsync(d, "OK");
        // The duplicate name raises a message box, which must be dismissed before the dialog
        // responds again.
        acknowledge("VallaNex Plug-in");
        // The very same dialog instance must still be open, not a new one.
        require(ui(() -> find(NewAttributeDialog.class)) == d, "the dialog closed on a failed store");
        // Only the name changes; the type "7" typed earlier stays in its field and is stored with
        // the new name.
        setText(d, "attributeNameTextField", typed);
        pressAsync(d, "OK");
        gone(NewAttributeDialog.class);
        require(one("select TYPE from ATTRIBUTE where NAME = ?", typed).equals("7"), "attribute type");
        // Counts both names together, so with both stored the result reads "2 attributes stored".
        return one("select count(*) from ATTRIBUTE where NAME in (?, ?)", ATTR_A, ATTR_B) + " attributes stored";
    }

    /**
     * Creates a catalog, links two attributes, reorders and hides a link, deletes an attribute
     * from the picker and then the catalog, checking the tables after each step; needs ATTR_A and
     * ATTR_B from a_.
     */
    public String b_catalogCreateLinkMoveHideDelete() throws Exception {
        String cat = "dlgCatalog-" + RUN;
        newAttribute(ATTR_DEL);
        IMetadbApi metadb = VallaNexPlugin.getDefault().getMetadbApi();
        menu("Catalogs...");
        CatalogDialog cd = dialog(CatalogDialog.class);

        pressAsync(cd, "New Catalog");
        NewCatalogDialog nc = dialog(NewCatalogDialog.class);
        // The catalog count is taken before OK with an empty name, to prove nothing was stored.
        int before = rows("select ID_CATALOG from CATALOG").size();
        pressAsync(nc, "OK");
        acknowledge("VallaNex Plug-in");
        require(ui(() -> find(NewCatalogDialog.class)) == nc, "new-catalog dialog closed on an empty name");
        require(rows("select ID_CATALOG from CATALOG").size() == before, "a catalog was stored with an empty name");
        setText(nc, "catalogNameTextField", cat);
        pressAsync(nc, "OK");
        gone(NewCatalogDialog.class);
        // one also proves the catalog name was stored exactly once.
        String idCatalog = one("select ID_CATALOG from CATALOG where NAME = ?", cat);

        // Selecting the catalog makes it the target of the links that follow.
        row(cd, "tableCatalogs", cat, SWT.Selection);
        for (String attr : new String[] { ATTR_A, ATTR_B }) {
            pressAsync(cd, "Link an Attribute");
            ListAttributesDialog la = dialog(ListAttributesDialog.class);
            // The picker has read its list by now; the metadb session must already be closed
            // again.
            require(!metadb.isOpen(), "the attribute list left the metadb session open");
            // A double-click on a row picks that attribute, links it to the selected catalog and
            // closes the picker.
            row(la, "tableAttribute", attr, SWT.DefaultSelection);
            gone(ListAttributesDialog.class);
        }
        // DEL in the attribute list deletes the attribute and rereads the list
        pressAsync(cd, "Link an Attribute");
        ListAttributesDialog del = dialog(ListAttributesDialog.class);
        row(del, "tableAttribute", ATTR_DEL, SWT.KeyDown);
        // Polled, because the delete runs after the asynchronous DEL event.
        require(waitFor(() -> rows("select * from ATTRIBUTE where NAME = ?", ATTR_DEL).isEmpty(), 5000), "attribute not deleted");
        require(ui(() -> Arrays.stream(((Table) field(del, "tableAttribute")).getItems()).noneMatch(i -> i.getText(0).equals(ATTR_DEL))),
                "the deleted attribute is still listed");
        pressAsync(del, "Close");
        gone(ListAttributesDialog.class);
        String q = "select a.NAME, ac.ORDER_CRITERIA, ac.VISIBLE from ATTRIBUTE_CATALOG ac join ATTRIBUTE a on a.ID_ATTRIBUTE = ac.ID_ATTRIBUTE"
                + " where ac.ID_CATALOG = ? order by ac.ORDER_CRITERIA";
        // Links get ORDER_CRITERIA 1 and 2 in the order they were made, both visible (1).
        require(rows(q, idCatalog).equals(List.of(ATTR_A + "|1|1", ATTR_B + "|2|1")), "links " + rows(q, idCatalog));

        Table attributes = (Table) field(cd, "tableAttribute");
        // Row 1 is ATTR_B, the second link; Move Up swaps the order, so ATTR_B becomes 1 and
        // ATTR_A 2.
        ui(() -> { attributes.setSelection(1); findItem(attributes.getMenu(), "Move Up").notifyListeners(SWT.Selection, new Event()); return null; });
        require(rows(q, idCatalog).equals(List.of(ATTR_B + "|1|1", ATTR_A + "|2|1")), "after move up " + rows(q, idCatalog));
        // After the move row 1 is ATTR_A, so Hide sets its VISIBLE to 0 and keeps its position.
        ui(() -> { attributes.setSelection(1); findItem(attributes.getMenu(), "Hide").notifyListeners(SWT.Selection, new Event()); return null; });
        require(rows(q, idCatalog).equals(List.of(ATTR_B + "|1|1", ATTR_A + "|2|0")), "after hide " + rows(q, idCatalog));

        // DEL on the catalog's row deletes it, and its ATTRIBUTE_CATALOG links must go with it.
        row(cd, "tableCatalogs", cat, SWT.KeyDown);
        require(waitFor(() -> rows("select * from CATALOG where ID_CATALOG = ?", idCatalog).isEmpty(), 5000), "catalog not deleted");
        require(rows(q, idCatalog).isEmpty(), "links of the deleted catalog remain");
        pressAsync(cd, "Close");
        return "catalog " + cat + ": linked, moved, hidden, deleted";
    }

    /**
     * Adds an XML namespace through its dialog, first proving an empty prefix is refused, then
     * deletes it with DEL in the list.
     */
    public String c_xmlNamespaceAddDelete() throws Exception {
        // Both prefix and value carry RUN, so the value identifies this run's row.
        String prefix = "dlg" + RUN, value = "urn:cimero:dialogs:" + RUN;
        menu("XML Namespaces...");
        ListXmlNamespacesDialog ld = dialog(ListXmlNamespacesDialog.class);
        pressAsync(ld, "New Namespace");
        NewXMLNamespaceDialog nd = dialog(NewXMLNamespaceDialog.class);
        setText(nd, "namespaceValueTextField", value);
        pressAsync(nd, "OK");
        acknowledge("VallaNex Plug-in");
        require(ui(() -> find(NewXMLNamespaceDialog.class)) == nd, "new-namespace dialog closed with an empty prefix");
        // Looked up by value, because no prefix was stored.
        require(rows("select * from XML_NAMESPACE where VALUE = ?", value).isEmpty(), "namespace stored with an empty prefix");
        setText(nd, "namespacePrefixText", prefix);
        pressAsync(nd, "OK");
        gone(NewXMLNamespaceDialog.class);
        require(one("select PREFIX from XML_NAMESPACE where VALUE = ?", value).equals(prefix), "prefix");
        row(ld, "tableNs", prefix, SWT.KeyDown);
        require(waitFor(() -> rows("select * from XML_NAMESPACE where VALUE = ?", value).isEmpty(), 5000), "namespace not deleted");
        pressAsync(ld, "Close");
        return "namespace " + prefix + " added and deleted";
    }

    /**
     * Builds an iter type with two flows in reversed order and one attribute, checking that
     * attribute deletes in the picker stay apart from the iter type's work; then edits its
     * description and cancels a new one with the close box.
     */
    public String d_iterTypeWithTwoFlowsAndAttributeReordered() throws Exception {
        String it = "dlgIter-" + RUN, flowA = "dlgFlowA-" + RUN, flowB = "dlgFlowB-" + RUN;
        String unused = "dlgAttrUnused-" + RUN, ruled = "dlgAttrRuled-" + RUN;
        newAttribute(unused);
        newAttribute(ruled);
        IMetadbApi metadb = VallaNexPlugin.getDefault().getMetadbApi();
        metadb.openTx();   // two registered flows, and a rule that writes to one attribute
        // Both flows and the rule are committed together by commitAndClose, so the dialogs below
        // read them from the database.
        storeFlow(metadb, flowA);
        storeFlow(metadb, flowB);
        Rule rule = new Rule();
        rule.setExpr("/order/id");
        rule.setRuleUsage(DetailRuleDialog.USAGE_EXTRACT_DATA);
        rule.setAttribute(metadb.getAttributeByName(ruled));
        // The rule refers to the ruled attribute, which makes that attribute in use and not
        // deletable.
        metadb.storeRule(rule);
        metadb.commitAndClose();

        menu("Iter Types...");
        ListIterTypesDialog li = dialog(ListIterTypesDialog.class);
        // The button's text has spaces on both sides, and the lookup needs them.
        pressAsync(li, " New Iter Type ");
        DetailIterTypeDialog dd = dialog(DetailIterTypeDialog.class);
        setText(dd, "iterTypeNameTextField", it);
        setText(dd, "iterTypeDescriptionTextField", "orders");
        for (String f : new String[] { flowA, flowB }) {
            // Reached through its field and clicked asynchronously, because it opens the flow
            // picker modally.
            clickAsync(dd, "btnAddSA");
            ListServiceAssemblyDialog ls = dialog(ListServiceAssemblyDialog.class);
            row(ls, "tableSA", f, SWT.DefaultSelection);
            gone(ListServiceAssemblyDialog.class);
        }
        clickAsync(dd, "btnChooseAttribute");
        ListAttributesDialog la = dialog(ListAttributesDialog.class);
        // DEL of the rule's attribute is refused; DEL of an unused one becomes part of the iter type's work
        row(la, "tableAttribute", ruled, SWT.KeyDown);
        String refused = message("VallaNex Plug-in", 10000);
        require(refused.contains("Cannot delete attribute"), "message: " + refused);
        row(la, "tableAttribute", unused, SWT.KeyDown);
        Table picker = (Table) field(la, "tableAttribute");
        // The list must drop the unused attribute yet still show the ruled one whose delete was
        // refused.
        require(waitFor(() -> Arrays.stream(picker.getItems()).noneMatch(i -> i.getText(0).equals(unused))
                && Arrays.stream(picker.getItems()).anyMatch(i -> i.getText(0).equals(ruled)), 5000), "the list after DEL");
        // The iter type is not saved yet, and the attribute DEL must not save it along with the
        // delete.
        require(rows("select * from ITER_TYPE where NAME = ?", it).isEmpty(), "the DEL committed the iter type");
        // ATTR_A, from a_, becomes the iter type's attribute.
        row(la, "tableAttribute", ATTR_A, SWT.DefaultSelection);
        gone(ListAttributesDialog.class);
        // Row 1 is flowB, added second; the up button moves it first, so the database must show
        // flowB 1 and flowA 2.
        ui(() -> {
            ((Table) field(dd, "tableServiceAssemblyForIterType")).setSelection(1);
            ((Button) field(dd, "btnUpSA")).notifyListeners(SWT.Selection, new Event());
            return null;
        });
        setText(dd, "ruleExpressionTextArea", "/order/type = 'fast'");
        pressAsync(dd, "OK");
        gone(DetailIterTypeDialog.class);

        String id = one("select ID_ITER_TYPE from ITER_TYPE where NAME = ?", it);
        String flows = "select sa.NAME, its.ORDER_CRITERIA from ITER_TYPE_SERVICE_ASSEMBLY its join SERVICE_ASSEMBLY sa"
                + " on sa.ID_ASSEMBLY = its.ID_ASSEMBLY where its.ID_ITER_TYPE = ? order by its.ORDER_CRITERIA";
        require(rows(flows, id).equals(List.of(flowB + "|1", flowA + "|2")), "flows " + rows(flows, id));
        require(one("select a.NAME from ITER_TYPE_ATTRIBUTE ia join ATTRIBUTE a on a.ID_ATTRIBUTE = ia.ID_ATTRIBUTE"
                + " where ia.ID_ITER_TYPE = ?", id).equals(ATTR_A), "attribute link");
        // The typed expression becomes a RULE row that the iter type refers to through ID_RULE.
        require(one("select r.EXPR from ITER_TYPE i join RULE r on r.ID_RULE = i.ID_RULE where i.ID_ITER_TYPE = ?", id)
                .equals("/order/type = 'fast'"), "determination rule");
        require(one("select DESCRIPTION from ITER_TYPE where ID_ITER_TYPE = ?", id).equals("orders"), "description");
        // Only the ruled attribute remains, since the unused one was deleted by DEL in the picker.
        require(rows("select NAME from ATTRIBUTE where NAME in (?, ?)", unused, ruled).equals(List.of(ruled)), "deleted attributes");

        // an edited description of an existing iter type reaches the database
        row(li, "tableIterTypes", it, SWT.Selection);
        // With the new iter type selected, Modify opens it for editing.
        pressAsync(li, " Modify Iter Type ");
        DetailIterTypeDialog md = dialog(DetailIterTypeDialog.class);
        setText(md, "iterTypeDescriptionTextField", "fast orders");
        Shell ms = shellOf(md);
        // Enter in the description field presses the shell's default button, which must be OK.
        String enter = ui(() -> ms.getDefaultButton().getText());
        require(enter.equals("OK"), "Enter presses " + enter);
        pressAsync(md, "OK");
        gone(DetailIterTypeDialog.class);
        require(one("select DESCRIPTION from ITER_TYPE where ID_ITER_TYPE = ?", id).equals("fast orders"), "description not saved");
        // the close box cancels: the new iter type's transaction is rolled back
        pressAsync(li, " New Iter Type ");
        DetailIterTypeDialog cd = dialog(DetailIterTypeDialog.class);
        // Closing the shell directly acts as the close box, which cancels without pressing any
        // button.
        ui(() -> { shellOf(cd).close(); return null; });
        gone(DetailIterTypeDialog.class);
        require(!metadb.isOpen(), "closing the iter type dialog left its transaction open");
        ui(() -> { shellOf(li).close(); return null; });
        return "iter type " + it + ": flows " + rows(flows, id) + ", attribute " + ATTR_A;
    }

    /**
     * Opens a diagram in the editor and drives the rules dialog of its only node: refused before
     * registration, then creating a rule with a start date, linking and unlinking an existing
     * rule, and editing the rule.
     */
    public String e_rulesOfAnEndpointFromTheEditor() throws Exception {
        String flow = "rules" + RUN, rule = "dlgRule-" + RUN, existing = "dlgExisting-" + RUN;
        IMetadbApi metadb = VallaNexPlugin.getDefault().getMetadbApi();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("metadb");
        // The workspace project is created on first use and opened each time.
        if (!project.exists()) project.create(null);
        project.open(null);
        // A diagram with one JMS node, written to a .cimero file and opened in its editor.
        Diagram diagram = new Diagram();
        diagram.setCimeroDiagramName(flow + ".cimero");
        JMS jms = new JMS();
        jms.setDiagram(diagram);
        diagram.addNode(jms);
        IFile file = project.getFile(flow + ".cimero");
        // IFile.create fails if the file exists; the RUN suffix gives a new file name each run.
        file.create(diagram.getAsStream(), true, null);
        DiagramEditor editor = ui(() -> (DiagramEditor) IDE.openEditor(window.getActivePage(), file, true));
        GraphicalViewer viewer = ui(() -> (GraphicalViewer) editor.getAdapter(GraphicalViewer.class));
        String node = ui(() -> {
            // The node's edit part is the first child of the diagram contents; selecting it gives
            // the context menu its target, and its model's name becomes the endpoint's name.
            EditPart part = (EditPart) viewer.getContents().getChildren().get(0);
            viewer.select(part);
            return ((JMS) part.getModel()).getName();
        });
        // the editor's context menu on the selected node
        Runnable rulesMenu = () -> findItem(viewer.getControl().getMenu(), "Rules For Endpoint").notifyListeners(SWT.Selection, new Event());

        async(rulesMenu);   // not registered yet
        // With no registered flow, the menu shows a message box whose text must mention
        // registration.
        String text = message("VallaNex Plug-in", 10000);
        require(text.contains("registered"), "message: " + text);

        metadb.openTx();   // the diagram registered, with an endpoint of the node's name; a rule not linked to it
        Endpoint ep = new Endpoint();
        // Named as the node, so the endpoint matches the selected node.
        ep.setName(node);
        ep.setNamespace("urn:" + flow);
        ep.setServiceAssembly(storeFlow(metadb, flow));
        ep.setTypeService(metadb.getTypeServiceWithValue("GENERIC"));
        ep.setSaVersion(1L);
        metadb.storeEndPoint(ep);
        Rule r = new Rule();
        r.setDescription(existing);
        r.setExpr("/existing");
        r.setRuleUsage(DetailRuleDialog.USAGE_EXTRACT_DATA);
        // Stored without an endpoint, for the link-existing step below.
        metadb.storeRule(r);
        metadb.commitAndClose();
        // START_DATE comes back through getString as "yyyy-MM-dd HH:mm:ss" text, which the
        // expected strings below use.
        String linked = "select r.DESCRIPTION, r.START_DATE from ENDPOINT_RULE er join RULE r on r.ID_RULE = er.ID_RULE"
                + " where er.ID_ENDPOINT = ? order by r.DESCRIPTION";

        async(rulesMenu);
        ListRulesForEndpointDialog lr = dialog(ListRulesForEndpointDialog.class);
        pressAsync(lr, " Create New Rule For Endpoint");
        DetailRuleDialog dr = dialog(DetailRuleDialog.class);
        setText(dr, "ruleDescriptionTextField", rule);
        // OK with a description but no expression must be refused with a message.
        pressAsync(dr, "OK");   // no expression yet
        String errText = message("VallaNex Plug-in", 10000);
        require(errText.contains("rule expression is required"), "message: " + errText);
        setText(dr, "conditionTextArea", "/order");
        setText(dr, "ruleExpressionTextArea", "/order/id");
        setText(dr, "destinationAttributeTextField", "dlgRuleAttr-" + RUN);
        // Change opens the calendar for the start date; it is polled for with calendar().
        pressAsync(dr, "Change");   // the start date's calendar
        require(waitFor(() -> calendar() != null, 10000), "no calendar");
        ui(() -> {
            Calendar day = Calendar.getInstance();
            // clear zeroes every field, including the time, so only the chosen day is set and the
            // stored time is midnight.
            day.clear();
            day.set(2030, Calendar.JANUARY, 15);
            calendar().setCalendar(day);
            // Closing the calendar's shell hands the chosen day back to the rule dialog's start
            // date field.
            calendar().getShell().close();
            return null;
        });
        // The field shows the day in day/month/year order.
        require(waitFor(() -> "15/01/2030".equals(((Text) field(dr, "startDateTextArea")).getText()), 5000), "start date not shown");
        pressAsync(dr, "OK");
        gone(DetailRuleDialog.class);
        require(rows(linked, ep.getIdEndpoint()).equals(List.of(rule + "|2030-01-15 00:00:00")), "linked rules " + rows(linked, ep.getIdEndpoint()));

        pressAsync(lr, " Link Existing Rule To Endpoint ");
        ListRulesDialog ld = dialog(ListRulesDialog.class);
        // A double-click links the existing rule to the endpoint and closes the list.
        row(ld, "tableRules", existing, SWT.DefaultSelection);
        gone(ListRulesDialog.class);
        require(rows(linked, ep.getIdEndpoint()).size() == 2, "existing rule not linked: " + rows(linked, ep.getIdEndpoint()));

        row(lr, "tableRules", existing, SWT.KeyDown);
        // DEL on a linked rule asks for confirmation in a message box with its own title, accepted
        // with OK.
        press(waitShell("Spagic Studio", 10000), "OK");
        require(waitFor(() -> rows(linked, ep.getIdEndpoint()).size() == 1, 5000), "rule not unlinked: " + rows(linked, ep.getIdEndpoint()));
        // Unlinking removes only the ENDPOINT_RULE row; the rule itself must stay.
        require(rows("select * from RULE where DESCRIPTION = ?", existing).size() == 1, "unlinking deleted the rule");

        // editing the rule keeps its start date
        row(lr, "tableRules", rule, SWT.DefaultSelection);
        // A double-click on the rule's row opens it for editing.
        DetailRuleDialog edit = dialog(DetailRuleDialog.class);
        // OK with nothing changed must store the same start date rather than reset it.
        pressAsync(edit, "OK");
        gone(DetailRuleDialog.class);
        require(rows(linked, ep.getIdEndpoint()).equals(List.of(rule + "|2030-01-15 00:00:00")), "after edit " + rows(linked, ep.getIdEndpoint()));
        pressAsync(lr, "Close");
        gone(ListRulesForEndpointDialog.class);
        // Closed without saving, since the diagram itself was not edited.
        ui(() -> window.getActivePage().closeEditor(editor, false));
        return "endpoint " + node + " of " + flow + ": rule created with its start date, existing rule linked and unlinked";
    }
    /** the SWTCalendar of the open calendar dialog, or null (UI thread) */
    SWTCalendar calendar() {
        // Takes the first visible shell whose first child is an SWTCalendar; the calendar dialog
        // is found by its content, not by shell data as find does.
        for (Shell s : display.getShells())
            if (!s.isDisposed() && s.isVisible() && s.getChildren().length > 0 && s.getChildren()[0] instanceof SWTCalendar)
                return (SWTCalendar) s.getChildren()[0];
        return null;
    }
}
