/*
 * Context-menu action of the diagram editor that opens the rules dialog for the endpoint named
 * after the selected node. run checks the selection and asks the editor for the diagram's service
 * assembly in the Meta Database. It then looks the endpoint up by name inside that assembly and
 * only then opens ListRulesForEndpointDialog; each failing step ends with a warning.
 */
package it.eng.cimero.plugin.actions;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.cimero.plugin.dialogs.ListRulesForEndpointDialog;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.ServiceAssembly;
import it.eng.utils.DialogUtils;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Editor context-menu action on a node: opens the rules of the endpoint of that node's name in the
 * metadb version of the diagram (the diagram must be registered in the Meta Database first).
 */
public class RulesForEndpointAction extends Action {
    private DiagramEditor editor;
    private EditPartViewer viewer;

    public RulesForEndpointAction(DiagramEditor editor, EditPartViewer viewer) {
        super("Rules For Endpoint...");
        this.editor = editor;
        this.viewer = viewer;
    }

    public void run() {
        Shell shell = viewer.getControl().getShell();
        Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
        // Only the first selected element is checked. It must be an edit part whose model is a
        // diagram node, otherwise the action stops with a warning.
        if (!(selected instanceof EditPart) || !(((EditPart) selected).getModel() instanceof GeneriqueCimeroModel)) {
            DialogUtils.warning(shell, "Select a node of the diagram");
            return;
        }
        String endpointName = ((GeneriqueCimeroModel) ((EditPart) selected).getModel()).getName();
        try {
            // A null result means the diagram's service assembly is not stored in the Meta
            // Database, so there is nothing to search for the endpoint.
            ServiceAssembly sa = editor.isSARegisteredInDatabase();
            if (sa == null) {
                DialogUtils.warning(shell, "The diagram must be registered in the Meta Database first");
                return;
            }
            IMetadbApi metadb = VallaNexPlugin.getDefault().getMetadbApi();
            metadb.open();
            // The lookup is scoped to this service assembly, so a node name that exists only in
            // another assembly is reported as not registered.
            Endpoint ep = metadb.getEndpointByName(sa, endpointName);
            metadb.close();
            if (ep == null) {
                DialogUtils.warning(shell, "The endpoint [" + endpointName + "] is not registered in the Meta Database");
            } else {
                new ListRulesForEndpointDialog(shell, ep, VallaNexPlugin.getDefault().getMetadbApi()).open();
            }
        } catch (Exception e) {
            // Any failure is logged with its stack trace and also shown to the user as an error
            // dialog.
            CimeroLog.errorLog("Error in opening the rules of endpoint [" + endpointName + "]", e);
            DialogUtils.error(shell, "Error in opening the rules of endpoint [" + endpointName + "]");
        }
    }
}
