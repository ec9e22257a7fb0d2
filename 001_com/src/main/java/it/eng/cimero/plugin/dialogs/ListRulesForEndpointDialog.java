/*
 * Manages which rules are linked to one endpoint given at construction. The sash holds a caption,
 * a table of that endpoint's rules and a row of two buttons. The Delete key unlinks the first
 * selected rule and double-click opens it in DetailRuleDialog. One button creates a rule through
 * DetailRuleDialog, and the other reuses ListRulesDialog in picking mode to link an existing rule.
 * Each path that goes ahead then fetches the endpoint's rules again through getRulesForEndpoint
 * and resets the viewer input, so changes made in child dialogs appear. Link and unlink each run
 * in their own transaction and report failures themselves.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.cimero.plugin.providers.RulesContentProvider;
import it.eng.cimero.plugin.providers.RulesLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.Rule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ListRulesForEndpointDialog extends TitleAreaDialog {
    
    private Composite  aComposite    = null;
    private SashForm   internalSash  = null;
    private Table      tableRules      = null;
    private TableViewer tbvRules     = null;
    private List<Rule> theRules   = null;
    /**
     * Must be non-null: create reads its name for the title, and every fetch, link and unlink is
     * scoped to it.
     */
    private Endpoint ep = null;
    private IMetadbApi metadb        = null;
        
        
    public ListRulesForEndpointDialog(Shell parentShell, Endpoint ep, IMetadbApi metadb) {
      super(parentShell);
      this.theRules  = new ArrayList<Rule>();
      this.ep = ep;
      this.metadb = metadb;
    }
    
    @Override
    public void create() {
     super.create();
      // Title and message both name the endpoint and are set after super.create, once the title
      // area exists.
      setTitle("Rules Configuration For ["+ep.getName()+"]");
      setMessage("Rules Configuration For ["+ep.getName()+"]");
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
             
        final ListRulesForEndpointDialog theDialog = this;
        // Fetched before the widgets are built so the viewer has its first input; later reloads go
        // directly to setInput and leave this field unchanged.
        this.theRules      = getRulesForEndpoint();
        
        // Label Title configuration
        
        Composite aCompositeTitleTable = new Composite (internalSash, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        layout.numColumns = 10;
        aCompositeTitleTable.setLayout(layout);
        aCompositeTitleTable.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
         
        
        // The caption cell spans all ten columns of the title composite and asks for 50 pixels of
        // height.
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.heightHint = 50;
        data.widthHint = 200;
        data.horizontalSpan = 10;
        
        
        CLabel labelForTable = new CLabel(aCompositeTitleTable,SWT.CENTER);
        labelForTable.setText(" Rules Associated to this endpoint ");
        labelForTable.setLayoutData(data);
        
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
        
        // manage the DEL key for selected rule
        tableRules.addKeyListener(new KeyListener() {
          public void keyReleased(KeyEvent e) {
          }
          public void keyPressed(KeyEvent e) {
             System.out.println("KeyCode ="+e.keyCode);
             // Only Delete acts, and only when a row is selected; it calls unlinkRuleToEndpoint
             // for the first selected rule and ep, as the confirmation text describes.
             if (e.keyCode == SWT.DEL ) {
                TableItem[] tis = theDialog.tableRules.getSelection();
                if (tis.length == 0) {
                  return;
                }
                Rule selectedRule = (Rule)tis[0].getData();
                
                boolean confirm = MessageDialog.openConfirm(getShell(), 
                  "Spagic Studio", 
                  "This will remove the association bewteen "+selectedRule.getDescription()+
                  " and the endpoint are you sure ? "
                );
                
                // After a confirmed unlink the list is reloaded even if the unlink failed, because
                // unlinkRuleToEndpoint reports its own error and returns normally.
                if (confirm){
                  // unliking rule and ep
                  unlinkRuleToEndpoint(selectedRule,ep);
                  // now reload
                  theDialog.tbvRules.setInput(getRulesForEndpoint());
                  theDialog.tbvRules.refresh();
                }
             }
          }
        });
        
        
        tbvRules.addDoubleClickListener( new IDoubleClickListener() {
          public void doubleClick(DoubleClickEvent event) {
            TableItem[]    tis = tableRules.getSelection();
            // With no selected row a double-click does nothing; otherwise the rule opens for
            // editing, and the list is reloaded once open() returns so that changes saved there
            // appear in the table.
            if ( tis.length > 0 ) {
              Rule rule =  (Rule)tis[0].getData();
              new DetailRuleDialog(getShell(), rule, metadb).open();
              // now reload
              theDialog.tbvRules.setInput(getRulesForEndpoint());
              theDialog.tbvRules.refresh();
          
            }  
          }
        });
        
     
        aComposite = new Composite (internalSash, SWT.NONE);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        layout.numColumns = 6;
        aComposite.setLayout(layout);
        aComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Button btnAddRule  = new Button (aComposite, SWT.FLAT);
        btnAddRule.setText(" Create New Rule For Endpoint");
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 200;
        // Each button spans three of the six columns set on the layout above, so the two buttons
        // share the row equally.
        data.horizontalSpan = 3;
        btnAddRule.setLayoutData(data);
        
        Button btnLinkExisting  = new Button (aComposite, SWT.FLAT);
        btnLinkExisting.setText(" Link Existing Rule To Endpoint ");
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 200;
        data.horizontalSpan = 3;
        btnLinkExisting.setLayoutData(data);
        
        
       btnLinkExisting.addListener (SWT.Selection, new Listener() {
               public void handleEvent(Event event) {
                // Opened in picking mode with closeOnDoubleClick true, so the user chooses a rule
                // by double-clicking it.
                ListRulesDialog listRulesDialog = new ListRulesDialog(
                  getShell(),
                  metadb, 
                  true,  // for selection
                  "Select Rule For ["+ep.getName()+"]"
                );
                  listRulesDialog.open();
                  // A null result means the picker was closed without a double-click on a rule, so
                  // nothing is linked or reloaded.
                  if (listRulesDialog.getSelectedRule()!=null){
                    linkRuleToEndpoint(listRulesDialog.getSelectedRule(),ep);
                    // now reload
                    theDialog.tbvRules.setInput(getRulesForEndpoint());
                    theDialog.tbvRules.refresh();
                  }
               }
             }
        );
        
        btnAddRule.addListener (SWT.Selection, new Listener() {
               public void handleEvent(Event event) {
                     // Passes no rule together with this endpoint to DetailRuleDialog, then
                     // reloads once open() returns.
                     new DetailRuleDialog(getShell(), null, theDialog.ep, metadb).open();
                     // now reload
                     theDialog.tbvRules.setInput(getRulesForEndpoint());
                     theDialog.tbvRules.refresh();
               }
             }
        );
        
    
        // Three weights for the three sash children in creation order: caption 30, table 40,
        // buttons 30; the array length must match the child count.
        internalSash.setWeights(new int[]{30,40,30});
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
  
      // One button with OK_ID and a Close label; okPressed only delegates, so pressing it just
      // closes the dialog.
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
      
    } 
    
    public List<Rule> getRulesForEndpoint(){
      // The session is opened outside the try, and the finally closes it even when the query
      // throws.
      metadb.open();
      List<Rule> result;
      try {
        result = metadb.getRulesForEndpoint(ep);
      } finally {
        metadb.close();
      }
      return result;
    }
    
    
    /**
     * Runs the link in its own transaction. Any Throwable rolls back and is shown to the user; the
     * caller reloads anyway.
     */
    private void linkRuleToEndpoint(Rule rule1, Endpoint ep1){
      try{
         metadb.openTx();
         metadb.linkRuleToEndpoint(rule1,ep1);
         metadb.commitAndClose();
      }
      catch(Throwable e){
        metadb.rollBackAndClose();
        // If e.getMessage() returns null, string concatenation makes the text end with the word
        // null.
        MessageDialog.openError(getShell(), "VallaNex Plug-in", "Cannot link the rule: " + e.getMessage());
       }
    }
    
    
    /**
     * Runs the unlink in its own transaction. As with linking, a failure rolls back and is shown to
     * the user.
     */
    private void unlinkRuleToEndpoint(Rule rule1, Endpoint ep1){
       try{
         metadb.openTx();
         metadb.unlinkRuleToEndpoint(rule1,ep1);
         metadb.commitAndClose();
       }
       catch(Throwable e){
        metadb.rollBackAndClose();
        MessageDialog.openError(getShell(), "VallaNex Plug-in", "Cannot unlink the rule: " + e.getMessage());
       }
    }
}
