/*
 * Lists the XML namespaces held in the metadata store, with prefix and value columns, and lets the
 * user add or delete them. Each change goes through the store in its own transaction. After a
 * change, the table input is replaced with a fresh query from getNamespaces instead of being
 * edited in place. The Delete key removes the first selected row through deleteNamespace, and the
 * New Namespace button opens NewXMLNamespaceDialog and reloads once it returns. Selecting or
 * double-clicking a row records it and shows its prefix in the message area.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.cimero.plugin.providers.XmlNamespaceContentProvider;
import it.eng.cimero.plugin.providers.XmlNamespaceLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.XmlNamespace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ListXmlNamespacesDialog extends TitleAreaDialog {

	private Composite aComposite = null;
	private SashForm internalSash=null;

	private Table tableNs = null;
	private TableViewer tbvNs = null;	
	private java.util.List<XmlNamespace> listNs = null;
	
	private IMetadbApi metadb = null;
	/**
	 * Custom button id that buttonPressed matches in order to open the new-namespace dialog.
	 */
	public final static int NEW_NS_ID = 99002;
	/**
	 * The last row chosen by a selection change or a double-click; null until the user picks one.
	 */
	private XmlNamespace selectedXmlNamespace = null;
	
	public ListXmlNamespacesDialog(Shell parentShell,IMetadbApi metadb) {
		super(parentShell);
		this.metadb= metadb;
		listNs = new ArrayList<XmlNamespace>();
	}

	public void create() {
		super.create();
		setTitle("Namespace Repository");
		setMessage("Namespace Repository");
	}

	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	protected Control createDialogArea(Composite parent) {

		internalSash = new SashForm(parent, SWT.FLAT | SWT.VERTICAL);		
		internalSash.setLayoutData(new GridData(GridData.FILL_BOTH));


		tableNs = new Table (internalSash, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		tableNs.setLinesVisible (true);
		tableNs.setHeaderVisible (true);		

		TableColumn column =null;
		column = new TableColumn (tableNs, SWT.LEFT);
		column.setText ("Prefix");
		column.setWidth (200);

		column = new TableColumn (tableNs, SWT.LEFT);
		column.setText ("Value");
		column.setWidth (400);		    


		tbvNs = new TableViewer(tableNs);
		tbvNs.setContentProvider(new XmlNamespaceContentProvider());
		tbvNs.setLabelProvider(new XmlNamespaceLabelProvider());
		// Replaces the empty list from the constructor with a fresh query.
		listNs = getNamespaces();
		tbvNs.setInput(listNs);
		final ListXmlNamespacesDialog theDialog = this;
		tableNs.addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent e) {
			}
			
			public void keyPressed(KeyEvent e) { 
			System.out.println("KeyCode ="+e.keyCode);			
				// Delete key removes the selected namespace
				if(e.keyCode==SWT.DEL){ 
					TableItem[] tis = theDialog.tableNs.getSelection();	
					// With nothing selected the key does nothing; with several rows selected, only
					// element 0 is deleted.
					if(tis.length>0)
					{
						if(deleteNamespace((XmlNamespace)tis[0].getData()))
						{
							// A new list read from the store becomes the input, so the table
							// reflects what the commit actually left.
							theDialog.tbvNs.setInput(getNamespaces());
							theDialog.tbvNs.refresh(true);
							theDialog.tbvNs.refresh();
						}
						else
							MessageDialog.openError( ListXmlNamespacesDialog.this.getShell(), "Cimero Editor", "Cannot delete attribute");
					}
				}				
			}
		});
		
		tbvNs.addSelectionChangedListener(new ISelectionChangedListener()
		{

			public void selectionChanged(SelectionChangedEvent event) {

				// An emptied selection skips the branch and leaves the previous choice in place.
				TableItem[] selections = theDialog.tableNs.getSelection();	
				if(selections.length > 0 )
				{
					theDialog.selectedXmlNamespace =(XmlNamespace)selections[0].getData();
					setMessage("Selected Namespace "+theDialog.selectedXmlNamespace.getPrefix()); 
				}
			}});
		tbvNs.addDoubleClickListener(new IDoubleClickListener(){

			public void doubleClick(DoubleClickEvent event) {
				TableItem[] selection = tableNs.getSelection();
				// The else branch only shows a prompt; it does not clear the current choice.
				if(selection!=null && selection.length>0)
				{
					selectedXmlNamespace = (XmlNamespace)selection[0].getData();
					setMessage("Selected Namespace "+theDialog.selectedXmlNamespace.getPrefix()); 
				}
				else
					MessageDialog.openConfirm( ListXmlNamespacesDialog.this.getShell(), "VallaNex Plug-in", "Select a rule ");
				
			}});	

		return parent;
	}

	protected void okPressed() {


		super.okPressed();
	}

	protected void buttonPressed(int buttonId) {

		if(buttonId==NEW_NS_ID){
			// open blocks until the child dialog closes, so the reload below sees any namespace it
			// committed. The reload runs even if the user cancelled.
			new NewXMLNamespaceDialog(getShell(), metadb).open();
			tbvNs.setInput(getNamespaces());
			tbvNs.refresh(true);
			internalSash.layout();			
		}
		// For NEW_NS_ID the base class does nothing further; for OK_ID it runs okPressed and
		// closes the dialog.
		super.buttonPressed(buttonId);
	}
	

	 protected void createButtonsForButtonBar(Composite parent) {
		  createButton(parent, NEW_NS_ID, "New Namespace", true);
		  createButton(parent, IDialogConstants.OK_ID,
		  IDialogConstants.CLOSE_LABEL, true);
		 }

	

	/**
	 * Returns true after a commit. If any Throwable occurs, the transaction is rolled back and
	 * closed and false is returned, so the caller skips the reload and shows an error.
	 */
	public boolean deleteNamespace(XmlNamespace namespace)
	{

		try {

			metadb.openTx();
			metadb.deleteXmlNamespace(namespace);
			metadb.commitAndClose();
			return true;
		}

		catch (Throwable ex) {
			ex.printStackTrace();
			metadb.rollBackAndClose();

			return false;

		}			 
	}
	public List<XmlNamespace> getNamespaces() 
	{
		// The store is opened and closed unconditionally around each query, unlike getSAS in the
		// service-assembly dialog.
		metadb.open();
		List<XmlNamespace>result;
		try {
			result = metadb.getXmlNamespaces();
		} finally {
			metadb.close();
		}
		return result;
	}	

}
