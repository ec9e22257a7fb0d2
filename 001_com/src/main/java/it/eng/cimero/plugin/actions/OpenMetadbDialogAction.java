package it.eng.cimero.plugin.actions;

import vallaNex.VallaNexPlugin;

import it.eng.cimero.plugin.dialogs.CatalogDialog;
import it.eng.cimero.plugin.dialogs.ListIterTypesDialog;
import it.eng.cimero.plugin.dialogs.ListXmlNamespacesDialog;
import it.eng.cimero.plugin.dialogs.NewAttributeDialog;
import it.eng.spagosoa.metadb.api.IMetadbApi;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Workbench action that opens one of the metadata database dialogs on the plug-in's metadb API.
 * It is registered once per dialog; the action id (plugin.xml) ends with the dialog it opens:
 * ".catalogs", ".newAttribute", ".xmlNamespaces" or ".iterTypes".
 */
public class OpenMetadbDialogAction implements IWorkbenchWindowActionDelegate {
    private IWorkbenchWindow window;

    public void run(IAction action) {
        // The metadb API is fetched before the dispatch, even for an id that matches no dialog.
        IMetadbApi metadb = VallaNexPlugin.getDefault().getMetadbApi();
        String id = action.getId();
        // Dispatch uses the id suffix, and an id matching none of the four opens nothing.
        if (id.endsWith(".catalogs")) {
            // window is set by init(), which the workbench calls before run().
            new CatalogDialog(window.getShell(), metadb).open();
        } else if (id.endsWith(".newAttribute")) {
            new NewAttributeDialog(window.getShell(), metadb).open();
        } else if (id.endsWith(".xmlNamespaces")) {
            new ListXmlNamespacesDialog(window.getShell(), metadb).open();
        } else if (id.endsWith(".iterTypes")) {
            new ListIterTypesDialog(window.getShell(), metadb).open();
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
}
