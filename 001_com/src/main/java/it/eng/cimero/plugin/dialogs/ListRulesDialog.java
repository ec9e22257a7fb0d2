/*
 * Lists the rules returned by getRelevantDataRules and, when built with closeOnDoubleClick set,
 * lets the user pick one. In picking mode a double-click stores the first selected rule and closes
 * the dialog, and the caller reads it with getSelectedRule after open returns. Closing with the
 * Close button leaves the selection null. Without that flag the table is only for browsing and
 * double-clicks do nothing.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.cimero.plugin.providers.RulesContentProvider;
import it.eng.cimero.plugin.providers.RulesLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ListRulesDialog extends TitleAreaDialog {
    
    private Composite  aComposite    = null;
    private SashForm   internalSash  = null;
    private Table      tableRules      = null;
    private TableViewer tbvRules     = null;
    private List<Rule> theRules   = null;
    /**
     * Set only by a double-click in picking mode or by setSelectedRule; stays null otherwise.
     */
    private Rule selectedRule = null;
    /**
     * False when the two-argument constructor is used, so that dialog ignores double-clicks.
     */
    private boolean closeOnDoubleClick = false;
    private IMetadbApi metadb        = null;
    private String message = null;
        
    public ListRulesDialog(Shell parentShell, IMetadbApi metadb) {
      super(parentShell);
       
      this.theRules  = new ArrayList<Rule>();
      this.metadb = metadb;
    }
    
    public ListRulesDialog(Shell parentShell, IMetadbApi metadb, boolean closeOnDoubleClick, String message) {
      super(parentShell);
       
      this.theRules  = new ArrayList<Rule>();
      this.metadb = metadb;
      this.closeOnDoubleClick = closeOnDoubleClick;
      this.message = message;
    }
    
    @Override
    public void create() {
     super.create();
      setTitle("Rules"); 
      // A null message falls back to the title text, and the field keeps that value afterwards.
      if (this.message == null){
        message = "Rules";
      }
      setMessage(message);
    }

    @Override
    protected Control createContents(Composite parent) {
      return super.createContents(parent);
    }

    protected Control createDialogArea(Composite parent) {
       // Container data
        internalSash = new SashForm(
          parent, 
          SWT.VERTICAL | SWT.FLAT 
        );
        
        //Setup grid data data
        internalSash.setLayoutData(
          new GridData(
             GridData.GRAB_HORIZONTAL|
             GridData.GRAB_VERTICAL|
             GridData.VERTICAL_ALIGN_FILL|
             GridData.HORIZONTAL_ALIGN_FILL
          )
        );
             
        // Fetched once here; this dialog never reloads, because nothing in it writes to the store.
        this.theRules = getRules();
        
        tableRules = new Table(internalSash, SWT.MULTI|SWT.FULL_SELECTION|SWT.BORDER);
        tableRules.setLinesVisible(true);
        tableRules.setHeaderVisible(true);
        
        TableColumn column = null;
        
        column = new TableColumn(tableRules, SWT.LEFT);
        column.setText("Rule Description");
        column.setWidth(450);
        
        tableRules.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        tbvRules = new TableViewer(tableRules);
        tbvRules.setContentProvider(new RulesContentProvider());
        tbvRules.setLabelProvider(new RulesLabelProvider());
        tbvRules.setInput(theRules);
        
        tbvRules.addDoubleClickListener( new IDoubleClickListener() {
          public void doubleClick(DoubleClickEvent event) {
            
            // In picking mode, a double-click with no selected row shows a prompt and keeps the
            // dialog open.
            if (closeOnDoubleClick){
               TableItem[] selection = tableRules.getSelection();
               if (selection!=null && selection.length >0){
                // The rule is stored before close() so the caller can still read it through
                // getSelectedRule after the widgets are disposed.
                selectedRule =  (Rule)selection[0].getData();
                // Close the dialog
                close();
  
               }
               else{
                  DialogUtils.confirm(getShell(), "Select a rule ");  
               }
            }
          }
        });
        
        return parent;
        
    }
    
    @Override
    protected void okPressed() {
      super.okPressed();
      
    }
    
    @Override
    protected void buttonPressed(int buttonId) {
      super.buttonPressed(buttonId);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
  
      // The single button uses OK_ID with a Close label, so pressing it goes through okPressed and
      // closes without choosing a rule.
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
      
    }
    
    public List<Rule> getRules(){
      // open is outside the try, so the finally only runs once opening has succeeded; a failing
      // query still closes the session before the exception propagates.
      metadb.open();
      List<Rule> result;
      try {
        result = metadb.getRelevantDataRules();
      } finally {
        metadb.close();
      }
      return result;
    }

    public Rule getSelectedRule() {
      return selectedRule;
    }

    public void setSelectedRule(Rule selectedRule) {
      this.selectedRule = selectedRule;
    }
    
}
