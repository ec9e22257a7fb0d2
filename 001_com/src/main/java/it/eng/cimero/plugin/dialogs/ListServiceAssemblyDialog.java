/*
 * Shows the latest version of each service assembly from the metadata store in a two-column table
 * and lets the user pick one. The list is fetched by getSAS when the dialog area is built. getSAS
 * opens the store connection only if the caller has not already opened it. A double-click records
 * the first selected row in selectedSA and closes the dialog, but only when the four-argument
 * constructor enabled it. Callers read the choice through getSelectedSA after open returns.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.cimero.plugin.providers.ServiceAssemblyContentProvider;
import it.eng.cimero.plugin.providers.ServiceAssemblyLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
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

public class ListServiceAssemblyDialog extends TitleAreaDialog {

	
	private SashForm internalSash=null;

	private Table tableSA = null;
	private TableViewer tbvSA = null;	
	/**
	 * The empty list set by the constructors is replaced by the fetched list in createDialogArea.
	 */
	private java.util.List<ServiceAssembly> theSAS = null;
	/**
	 * Stays null unless a double-click picked a row or setSelectedSA was called.
	 */
	private ServiceAssembly selectedSA = null;
	/**
	 * Only the four-argument constructor can set this; when it is false, double-clicks are ignored
	 * entirely.
	 */
	private boolean closeOnDoubleClick = false; 
	private IMetadbApi metadb = null;
	private String message = null;


	public ListServiceAssemblyDialog(Shell parentShell,IMetadbApi metadb,String message) {
		super(parentShell);
		theSAS = new ArrayList<ServiceAssembly>();		
		this.metadb= metadb;
		this.message = message;
		
	}	
	public ListServiceAssemblyDialog(Shell parentShell,IMetadbApi metadb, boolean closeOnDoubleClick,String message) {
		super(parentShell);
		theSAS = new ArrayList<ServiceAssembly>();		
		this.metadb= metadb;
		this.closeOnDoubleClick = closeOnDoubleClick;
		this.message = message;
	}	
	
	public void create() {
		super.create();
		setTitle("Business Processes");
		// A null message falls back to the same text as the title.
		if(message!=null)
			setMessage(message);
		else
			setMessage("Business Processes");
	}

	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	protected Control createDialogArea(Composite parent) {
        
		internalSash = new SashForm(parent, SWT.FLAT | SWT.VERTICAL);		
		internalSash.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The query runs each time the dialog area is built, so every opening of the dialog shows
		// the store's current data.
		theSAS = getSAS();

		
		// MULTI lets several rows be selected, but the double-click handler uses only the first of
		// them.
		tableSA = new Table (internalSash, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
	    tableSA.setLinesVisible (true);
	    tableSA.setHeaderVisible (true);
	    
	    TableColumn column =null;
		column = new TableColumn (tableSA, SWT.LEFT);
	    column.setText ("Name");
	    column.setWidth (200);
	    
	    column = new TableColumn (tableSA, SWT.LEFT);
	    column.setText ("Description");
	    column.setWidth (200);		    
	    
	    tableSA.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    tbvSA = new TableViewer(tableSA);
	    tbvSA.setContentProvider(new ServiceAssemblyContentProvider());
	    tbvSA.setLabelProvider(new ServiceAssemblyLabelProvider());
	    tbvSA.setInput(theSAS);
	    tbvSA.addDoubleClickListener(new IDoubleClickListener(){

			public void doubleClick(DoubleClickEvent event) {
				if(closeOnDoubleClick)
				{
				// The selection is read from the table widget, not from the event, and only
				// element 0 is used.
				TableItem[] selection = tableSA.getSelection();
				if(selection!=null && selection.length>0)
				{
					// Set before close so the value is still available through getSelectedSA once
					// open returns.
					selectedSA = (ServiceAssembly)selection[0].getData();
					close();
					}
				else
					MessageDialog.openConfirm( ListServiceAssemblyDialog.this.getShell(), "VallaNex Plug-in", "Select a service assembly ");	
				}
				
			}});

		return parent;
	}

	protected void okPressed() {

		
		super.okPressed();
	}

	protected void buttonPressed(int buttonId) {

		super.buttonPressed(buttonId);
	}
	

	 /**
	  * The only button is a Close button bound to OK_ID, so pressing it runs okPressed and closes
	  * without touching selectedSA.
	  */
	 protected void createButtonsForButtonBar(Composite parent) {
		  createButton(parent, IDialogConstants.OK_ID,
		  IDialogConstants.CLOSE_LABEL, true);
		 }	

	public List<ServiceAssembly> getSAS() {
		// Remembering whether this call opened the store lets it close only a connection it opened
		// itself, leaving a caller's open session untouched.
		boolean needToHandleOpenClose = !metadb.isOpen();
		if(needToHandleOpenClose)
			metadb.open();
		List<ServiceAssembly>result;
		try {
			result = metadb.getServiceAssembliesLastVersion();
		} finally {
			if(needToHandleOpenClose)
				metadb.close();
		}
		return result;
	}
	public ServiceAssembly getSelectedSA() {
		return selectedSA;
	}	
	public void setSelectedSA(ServiceAssembly selectedSA) {
		this.selectedSA = selectedSA;
	}

}
