/*
 * Lets the user browse, create, edit and delete iter types held in the store reached through
 * IMetadbApi. createDialogArea fetches the current list through getIterTypes, binds it to a table
 * viewer, and then wires up the Delete key, double-click and two buttons. Each action that can
 * change data ends by fetching the list again and resetting the viewer input, so the table shows
 * the store's state rather than a locally edited copy. Reads open and close their own metadb
 * session, while deletion runs in its own transaction through deleteIterType. There is no button
 * bar, so the dialog is dismissed by closing its window.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.cimero.plugin.providers.IterTypesContentProvider;
import it.eng.cimero.plugin.providers.IterTypesLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.IterType;
import it.eng.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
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

public class ListIterTypesDialog extends TitleAreaDialog {
    
    private Composite  aComposite    = null;
    private SashForm   internalSash  = null;
    private Table      tableIterTypes      = null;
    private TableViewer tbvIterTypes     = null;
    /**
     * Starts empty and is replaced with the fetched list in createDialogArea; later reloads pass a
     * fresh list straight to the viewer without updating this field.
     */
    private List<IterType> theIterTypes   = null;
    /**
     * Shared by every fetch and write in this dialog and handed on to DetailIterTypeDialog; it
     * must be non-null before createDialogArea runs, because getIterTypes calls open on it.
     */
    private IMetadbApi metadb        = null;
        
        
    public ListIterTypesDialog(Shell parentShell, IMetadbApi metadb) {
      super(parentShell);
      this.theIterTypes  = new ArrayList<IterType>();
      this.metadb = metadb;
    }
    
    @Override
    public void create() {
     // Title and message are set after super.create because the title area only exists once the
     // dialog's contents have been built.
     super.create();
      setTitle("Iter Types Configuration"); 
      setMessage("Iter Types Configuration ");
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
             
        // Anonymous listeners below use this alias to reach the dialog's fields; it is the same
        // object as ListIterTypesDialog.this.
        final ListIterTypesDialog theDialog = this;
        this.theIterTypes = getIterTypes();
        
        // SWT.MULTI allows several rows to be selected, but every handler below acts only on the
        // first selected row.
        tableIterTypes = new Table(internalSash, SWT.MULTI|SWT.FULL_SELECTION|SWT.BORDER);
        tableIterTypes.setLinesVisible(true);
        tableIterTypes.setHeaderVisible(true);
        
        TableColumn column = null;
        
        column = new TableColumn(tableIterTypes, SWT.LEFT);
        column.setText("Name");
        column.setWidth(200);
        
        column = new TableColumn(tableIterTypes, SWT.LEFT);
        column.setText("Description");
        column.setWidth(400);
        
        tbvIterTypes = new TableViewer(tableIterTypes);
        tbvIterTypes.setContentProvider(new IterTypesContentProvider());
        tbvIterTypes.setLabelProvider(new IterTypesLabelProvider());
        // Rows come from the list passed to setInput through the two providers, so each later
        // reload only swaps this input and refreshes.
        tbvIterTypes.setInput(theIterTypes);
        
        tableIterTypes.addKeyListener(new KeyListener() {
          public void keyReleased(KeyEvent e) {
          }
          public void keyPressed(KeyEvent e) {
             System.out.println("KeyCode ="+e.keyCode);
             // Only the Delete key acts; with nothing selected the handler returns before asking
             // for confirmation.
             if (e.keyCode == SWT.DEL ) {
                TableItem[] tis = theDialog.tableIterTypes.getSelection();
                if (tis.length == 0) {
                  return;
                }
                IterType selectedIterType = (IterType)tis[0].getData();
                
                boolean confirm = MessageDialog.openConfirm(getShell(), 
                  "Spagic Studio", 
                  "This will remove all data about iter type "+selectedIterType.getName()+
                  " are you sure ? "
                );
                
                // After a confirmed delete the list is reloaded whether or not the delete
                // succeeded; a cancelled confirmation changes nothing.
                if (confirm){
                  // deletion; a failure is shown before the reload
                  if (!deleteIterType(selectedIterType))
                    DialogUtils.error(getShell(), "Cannot delete iter type " + selectedIterType.getName());
                  // now reload
                  theDialog.tbvIterTypes.setInput(getIterTypes());
                  theDialog.tbvIterTypes.refresh();
                }
             }

          }
        });
        
        tbvIterTypes.addDoubleClickListener( new IDoubleClickListener() {
          public void doubleClick(DoubleClickEvent event) {
            TableItem[]    selection = tableIterTypes.getSelection();
            IterType selectedIterType = null;
             // A double-click with no selected row does nothing; otherwise the first selected iter
             // type is opened for editing, and the list is fetched again once open() returns,
             // whether or not anything was saved.
             if (selection!=null && selection.length >0){
              selectedIterType = (IterType)selection[0].getData();
              
              new DetailIterTypeDialog(getShell(), selectedIterType, metadb).open();
              
              // now reload
              theDialog.tbvIterTypes.setInput(getIterTypes());
              theDialog.tbvIterTypes.refresh();
              
             }
          }
        });
        
     
        aComposite = new Composite (internalSash, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        // Twelve columns with each button spanning four, so the two buttons fill eight columns and
        // the remaining four stay empty on the right.
        layout.numColumns = 12;
        aComposite.setLayout(layout);
        aComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Button btnAddIterType  = new Button (aComposite, SWT.FLAT);
        btnAddIterType.setText(" New Iter Type ");
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 200;
        data.horizontalSpan = 4;
        btnAddIterType.setLayoutData(data);
        
        Button btnModifyIterIterType  = new Button (aComposite, SWT.FLAT);
        btnModifyIterIterType.setText(" Modify Iter Type ");
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 200;
        data.horizontalSpan = 4;
        btnModifyIterIterType.setLayoutData(data);
        
        
        btnAddIterType.addListener (SWT.Selection, new Listener() {
               public void handleEvent(Event event) {
                     // The two-argument constructor is given no iter type; the list is reloaded
                     // once open() returns.
                     new DetailIterTypeDialog(getShell(), metadb).open();
                     // now reload
                     theDialog.tbvIterTypes.setInput(getIterTypes());
                     theDialog.tbvIterTypes.refresh();
               }
             }
        );
        
        btnModifyIterIterType.addListener (SWT.Selection, new Listener() {
               public void handleEvent(Event event) {
                   TableItem[] selection = tableIterTypes.getSelection();
                 
                   IterType selectedIterType = null;
                   // Unlike double-click, Modify with nothing selected warns the user instead of
                   // silently doing nothing.
                   if (selection!=null && selection.length >0){
                     // Load the type
                     selectedIterType = (IterType)selection[0].getData();
                     new DetailIterTypeDialog(getShell(), selectedIterType, metadb).open();
                     // now reload
                     theDialog.tbvIterTypes.setInput(getIterTypes());
                     theDialog.tbvIterTypes.refresh();
                   }
                   else{
                     DialogUtils.warning(getShell(), "No iter type selected ");
                   }
               }
             }
        );
        
        // One weight per sash child in creation order, 60 for the table and 40 for the button row;
        // adding or removing a child of internalSash means changing this array to the same length.
        internalSash.setWeights(new int[]{60,40});
        return parent;
    }

    @Override
    protected void okPressed() {
      super.okPressed();
    }
     
    /**
     * Left empty so the dialog shows neither OK nor Cancel.
     */
    protected void createButtonsForButtonBar(Composite parent) {
     // do nothing  
    }   
    
    /**
     * Opens a metadb session just for this read and closes it before the list is handed to the
     * viewer.
     */
    protected List<IterType> getIterTypes(){
      metadb.open();
      List<IterType> result = metadb.getIterTypes();
      metadb.close();
      return result;
    }
    
    /**
     * Returns true only after the deletion has been committed. Any Throwable from opening,
     * deleting or committing rolls the transaction back and returns false, and the exception
     * itself is not passed on, so the caller can report only the iter type's name.
     */
    private boolean deleteIterType(IterType iterType){
      try {
        metadb.openTx();
        metadb.deleteIterType(iterType);
        metadb.commitAndClose();
        return true;
        
      } catch (Throwable e) {
        metadb.rollBackAndClose();
        return false;
      }
    }
    
    
    
}
