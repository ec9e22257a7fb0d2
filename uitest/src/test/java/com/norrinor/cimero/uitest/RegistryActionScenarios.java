/*
 * Runs the window action set's Load Organizations and Load Taxonomies actions through
 * run(IAction). Each action is a subclass whose openFileDialog returns a file written into the
 * work folder. runAndClose starts the action without waiting, waits for the "VallaNex Plug-in"
 * dialog, collects its label texts and presses OK. The loaded data is then checked in the service
 * registry and in the plug-in's taxonomy values. The names carry a per-run base-36 stamp, so every
 * run adds new organizations and taxonomies.
 */
package com.norrinor.cimero.uitest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import it.eng.cimero.plugin.actions.LoadBusinessRegistryOrganization;
import it.eng.cimero.plugin.actions.LoadTaxonomiesAction;
import it.eng.serviceregistry.IServiceRegistry;
import it.eng.serviceregistry.test.TestDeleteOrganization;

import org.eclipse.swt.widgets.Shell;

import vallaNex.VallaNexPlugin;

/**
 * The window action set's Load Organizations / Load Taxonomies, run through their run(IAction) with
 * only the file chooser answered (openFileDialog returns the test file); the message dialog is read and closed.
 */
public class RegistryActionScenarios extends UiScenarios {
    /**
     * The stamp is shared by all scenarios of one instance.
     */
    final String stamp = Long.toString(System.currentTimeMillis(), 36);

    /**
     * findItem matches labels as prefixes and searches submenus, so each item only has to appear
     * somewhere in the menu bar.
     */
    public void a_actionSetInWindowMenu() throws Exception {
        for (String label : new String[] { "Load Organizations...", "Load Taxonomies..." })
            require(ui(() -> findItem(window.getShell().getMenuBar(), label)) != null, "no menu item " + label);
    }

    public void b_loadOrganizations() throws Exception {
        Path f = work.resolve("orgs.org");
        String a = "UiOrgA-" + stamp, b = "UiOrgB-" + stamp;
        // The file has a "#" comment line, "name;description" lines, a line with a blank name and
        // an "Example Organization" line. Only A, B and the later removal of Example Organization
        // are checked.
        Files.writeString(f, "# organizations\n" + a + ";first test organization\n" + b + ";second test organization\n"
                + " ;line with a blank name\nExample Organization;deleted by TestDeleteOrganization\n");
        LoadBusinessRegistryOrganization action = new LoadBusinessRegistryOrganization() {
            // Only the file chooser is replaced; the rest of run(IAction) is the action's own
            // code.
            protected String openFileDialog() { return f.toString(); }
        };
        // The action is given the window before run is called.
        action.init(window);
        // runAndClose returns the separate label texts, and contains tests equality with one of
        // them, not a substring.
        require(runAndClose(() -> action.run(null)).contains("Organizations Loaded Successfully"), "no success message");
        IServiceRegistry r = VallaNexPlugin.getDefault().getServiceRegistry();
        r.initRegistry();
        try {
            require(r.getOrganizationByName(a) != null, a + " not in the registry");
            require(r.getOrganizationByName(b) != null, b + " not in the registry");
            // the library's own account deletes what the plug-in published
            TestDeleteOrganization.main(new String[0]);
            // This requires TestDeleteOrganization to have removed the organization of that name.
            require(r.getOrganizationByName("Example Organization") == null, "TestDeleteOrganization left Example Organization");
        } finally {
            // The registry is finalized even when a check fails.
            r.finalizeRegistry();
        }
    }

    public void c_loadTaxonomies() throws Exception {
        Path f = work.resolve("taxonomies.tax");
        String a = "UiTaxA-" + stamp, b = "UiTaxB-" + stamp;
        // A "#name" line starts a taxonomy and "- value" lines add its values. The blank line
        // between gold and silver checks that empty lines are skipped.
        Files.writeString(f, "#" + a + "\n- gold\n\n- silver\n#" + b + "\n- north\n- south\n");
        LoadTaxonomiesAction action = new LoadTaxonomiesAction() {
            protected String openFileDialog() { return f.toString(); }
        };
        action.init(window);
        require(runAndClose(() -> action.run(null)).contains("Taxonomies Loaded Successfully"), "no success message");
        List<String> va = VallaNexPlugin.getDefault().getTaxonomyValues(a), vb = VallaNexPlugin.getDefault().getTaxonomyValues(b);
        // A size of exactly 2 shows that the blank line added no value and that no values leaked
        // from the other taxonomy.
        require(va.contains("gold") && va.contains("silver") && va.size() == 2, a + " values: " + va);
        require(vb.contains("north") && vb.contains("south") && vb.size() == 2, b + " values: " + vb);
    }

    /** runs the action on the UI thread, waits for its message dialog, returns the dialog's text and presses OK */
    List<String> runAndClose(Runnable run) throws Exception {
        // The action opens a modal dialog, so a ui(...) call would block until that dialog closed.
        async(run);
        Shell s = waitShell("VallaNex Plug-in", 60000);
        // Labels are read on the UI thread before OK disposes the dialog.
        List<String> t = ui(() -> texts(s, new ArrayList<>()));
        press(s, "OK");
        return t;
    }
}
