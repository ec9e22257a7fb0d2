/*
 * Bulk-loads classification schemes (taxonomies) and their values into the service registry from a
 * text file the user picks, as a workbench window action. run gets a path from openFileDialog and
 * passes it to loadTaxonomies, which opens the registry, reads the file line by line and finalizes
 * the registry in a finally block. Reading keeps state between lines. Each '#' line selects the
 * current taxonomy, creating and publishing it if it is absent, and every value line after it is
 * added to that taxonomy until the next '#' line. The window stored by init supplies the shell for
 * all dialogs.
 */
package it.eng.cimero.plugin.actions;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.serviceregistry.IServiceRegistry;
import it.eng.utils.DialogUtils;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.xml.registry.infomodel.ClassificationScheme;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class LoadTaxonomiesAction implements IWorkbenchWindowActionDelegate {
    private IWorkbenchWindow window;

    public void run(IAction action) {
        String fileName = openFileDialog();
        // A null name means the dialog was cancelled, so no load runs and no dialog is shown.
        if (fileName != null) {
            try {
                loadTaxonomies(fileName);
                DialogUtils.information(window.getShell(), "Taxonomies Loaded Successfully");
            } catch (Exception e) {
                CimeroLog.errorLog("Error in Loading Taxonomies", e);
                DialogUtils.error(window.getShell(), "Error in Loading Taxonomies");
            }
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {

    }

    public void dispose() {
        return;
    }

    public void init(IWorkbenchWindow window) {
        this.window = window;
    }

    /**
     * Take a file with the lines "#Colors", "- Red" and "- Blue". The first line selects or
     * creates the taxonomy Colors. The next two lines add the values "Red" and "Blue", because
     * substring(2) drops the first two characters of a value line. The taxonomy name is everything
     * after the '#', with no trimming.
     */
    public void loadTaxonomies(String fileName) throws Exception {
        BufferedReader br = null;
        IServiceRegistry serviceRegistry = null;
        try {
            serviceRegistry = VallaNexPlugin.getDefault().getServiceRegistry();
            serviceRegistry.initRegistry();
            br = new BufferedReader(new FileReader(fileName));
            String line = null;
            String taxonomyName = null;
            // Holds the scheme chosen by the latest '#' line and is reused for every value line
            // below it.
            ClassificationScheme tax = null;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("#")) {
                    // Line contains a taxonomy name
                    taxonomyName = line.substring(1);
                    System.out.println(" taxonomy [" + taxonomyName + "]");
                    // When the taxonomy already exists, the following values go to it.
                    if ((tax = serviceRegistry.getClassificationSchemeByName(taxonomyName)) != null) {
                        // An existing taxonomy only brings up this information dialog and is not
                        // published again.
                        DialogUtils.information(window.getShell(), "Taxonomy already registered ");
                    } else {
                        tax = serviceRegistry.newClassificationScheme(taxonomyName, taxonomyName);
                        // The scheme returned by publishing replaces the local one, so later
                        // values are added to the object the registry returned.
                        tax = serviceRegistry.publishClassificationScheme(tax);
                        CimeroLog.infoLog("-> Loaded taxonomy [" + taxonomyName + "] In Business registry ");
                    }
                } else if (line.length() > 1) {
                    // Line contains a taxonomy value; an empty or one-character line holds none
                    String classificationValue = line.substring(2);
                    System.out.println("Add Value[" + classificationValue + "]");
                    serviceRegistry.addValueToClassificationScheme(tax, classificationValue);
                    CimeroLog.infoLog("-> Loaded value [" + classificationValue + "] for taxonomy [" + taxonomyName + "] In Business registry ");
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
            // Runs whether loading succeeded or failed, closing the registry session opened by
            // initRegistry.
            serviceRegistry.finalizeRegistry();
        }
    }

    protected String openFileDialog() {

        FileDialog fd = new FileDialog(window.getShell(), SWT.OPEN);
        fd.setText("Open a valid Taxonomy file ");
        String[] filterExt = { "*.tax" };
        fd.setFilterExtensions(filterExt);
        String selected = fd.open();
        System.out.println(selected);
        return selected;
    }
}
