/*
 * Bulk-loads organizations into the service registry from a semicolon-separated text file the user
 * picks, as a workbench window action. The workbench calls init to store the window. Then run gets
 * a path from openFileDialog and hands it to loadOrganizations, which opens the registry,
 * publishes each new organization and finalizes the registry again. The stored window supplies the
 * shell for the file dialog and every message dialog, so init must come before run. Any failure
 * while loading goes back to run, which logs it and shows an error dialog instead of the success
 * message.
 */
package it.eng.cimero.plugin.actions;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.serviceregistry.IServiceRegistry;
import it.eng.utils.DialogUtils;

import java.io.BufferedReader;
import java.io.FileReader;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class LoadBusinessRegistryOrganization implements IWorkbenchWindowActionDelegate {
    private IWorkbenchWindow window;

    public void run(IAction action) {
        String fileName = openFileDialog();
        // A null name means the dialog was cancelled, so nothing is loaded and no message appears.
        if (fileName != null) {
            try {
                loadOrganizations(fileName);
                DialogUtils.information(window.getShell(), "Organizations Loaded Successfully");
            } catch (Exception e) {
                CimeroLog.errorLog("Error in Loading Organizations", e);
                DialogUtils.error(window.getShell(), "Error in Loading Organizations");
            }
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {
        return;
    }

    public void dispose() {
        return;
    }

    public void init(IWorkbenchWindow window) {
        this.window = window;
    }

    /**
     * Lines starting with '#' are skipped, and other lines are split on ';'. A line "Acme;Maker of
     * tools" gives tokens "Acme" and "Maker of tools" and publishes a new organization built from
     * them. Fields past the second are ignored. "Acme;" splits to a single token because split
     * drops trailing empty strings, so that line is skipped, as is a line whose first field is
     * blank.
     */
    public void loadOrganizations(String fileName) throws Exception {
        BufferedReader br = null;
        IServiceRegistry serviceRegistry = null;
        try {
            serviceRegistry = VallaNexPlugin.getDefault().getServiceRegistry();
            serviceRegistry.initRegistry();
            br = new BufferedReader(new FileReader(fileName));
            String[] tokens = null;
            String line = null;
            while ((line = br.readLine()) != null) {
                if (!line.startsWith("#")) {
                    // Line contains an organization
                    tokens = line.split(";");
                    // Parse line
                    if (tokens.length >= 2 && tokens[0].trim().length() != 0) {
                        // A name already in the registry is reported in an information dialog and
                        // not published again, and loading goes on with the next line.
                        if (serviceRegistry.getOrganizationByName(tokens[0]) != null) {
                            DialogUtils.information(window.getShell(), "Organization " + tokens[0] + " already registered ");
                        } else {
                            serviceRegistry.publishOrganization(serviceRegistry.newOrganization(tokens[0], tokens[1]));
                            CimeroLog.infoLog("-> Loaded organization [" + tokens[0] + "] In Business registry ");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing so that run can log it and show the error dialog.
            throw e;
        } finally {
            try {
                br.close();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
            // Runs on success and on failure, pairing the initRegistry call at the start of the
            // load.
            serviceRegistry.finalizeRegistry();
        }
    }

    protected String openFileDialog() {

        FileDialog fd = new FileDialog(window.getShell(), SWT.OPEN);
        fd.setText("Open a valid organizations file ");
        String[] filterExt = { "*.org" };
        fd.setFilterExtensions(filterExt);
        String selected = fd.open();
        System.out.println(selected);
        return selected;
    }
}
