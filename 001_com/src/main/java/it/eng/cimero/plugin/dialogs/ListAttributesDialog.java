/*
 * Shows metadb attributes in a two-column table inside a title-area dialog and records the one the
 * user picks. The list comes from the constructor or, if none was given, is read from metadb when
 * the dialog area is built. The Delete key deletes the first selected attribute and reloads the
 * whole list from metadb. Selection and double-click store the choice in selectedAttribute, which
 * callers read after the dialog closes, and the single Close button clears it. Metadb is opened
 * and closed here only when it was not already open.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.cimero.plugin.providers.AttributeContentProvider;
import it.eng.cimero.plugin.providers.AttributeLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.utils.DialogUtils;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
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

public class ListAttributesDialog extends TitleAreaDialog {
	// internal container of elements
	private Composite aComposite = null;
	
	// internal sash 
	private SashForm internalSash = null;
	
	private Table tableAttribute = null; 

	private TableViewer tbvAttribute = null;
	
	// attributes shown in the table
	private List<Attribute> listAttribute = null;

	private IMetadbApi metadb = null;
	
	public final static int SELECT_ATTRIBUTE_ID = 99003;	
	
	// attribute selected as last one
	private Attribute selectedAttribute = null;
	/**
	 * Text for the title-area message; when null, create() shows "Attributes" instead.
	 */
	private String message = null;
	public ListAttributesDialog(Shell parentShell, IMetadbApi metadb, String message) {
		super(parentShell);
		this.metadb = metadb;
		this.message = message;
	}

	/**
	 * The given list is shown as-is and metadb is not queried while building the table; after a
	 * successful delete it is replaced by the full list read from metadb.
	 */
	public ListAttributesDialog(Shell parentShell, IMetadbApi metadb, String message, List<Attribute> providedAttributeList) {
		super(parentShell);
		this.metadb = metadb;
		this.message = message;
		listAttribute = providedAttributeList;
	}
	
	@Override
	public void create() {
		// super.create() builds the title area, so setTitle and setMessage must come after it.
		super.create();
		setTitle("Attributes");
		if (message != null) setMessage(message);
		else setMessage("Attributes");
	}

	@Override
	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	protected Control createDialogArea(Composite parent) {
		// constructing a sash form
	    internalSash = new SashForm(parent, SWT.VERTICAL | SWT.FLAT);
	    internalSash.setLayoutData(new GridData(GridData.FILL_BOTH));
	    
	    // SWT.MULTI lets several rows be selected, but every handler below uses only the first
	    // selected item.
	    tableAttribute = new Table(internalSash, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
	    tableAttribute.setLinesVisible(true);
	    tableAttribute.setHeaderVisible(true);
		TableColumn column = null;
	    column = new TableColumn(tableAttribute, SWT.LEFT);
		column.setText("Name");
		column.setWidth(200);
		column = new TableColumn(tableAttribute, SWT.LEFT);
		column.setText("Type");
		column.setWidth(100);
		tbvAttribute = new TableViewer(tableAttribute);
		tbvAttribute.setContentProvider(new AttributeContentProvider());
		tbvAttribute.setLabelProvider(new AttributeLabelProvider());
		// Loads from metadb only when no list was passed to the constructor.
		if (listAttribute == null)
			listAttribute = getAttributes();
		tbvAttribute.setInput(listAttribute);
		
		final ListAttributesDialog theDialog = this;
		tableAttribute.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				System.out.println("KeyCode ="+e.keyCode );
				// Delete key removes the first selected attribute, then the list is reread
				TableItem[] tis = theDialog.tableAttribute.getSelection();
				if (e.keyCode == SWT.DEL && tis.length > 0) {
					// The list is reloaded rather than edited in place, and the selection is
					// cleared so a deleted attribute is never returned to the caller.
					if (deleteAttribute((Attribute) tis[0].getData())) {
						selectedAttribute = null;
						listAttribute = getAttributes();
						tbvAttribute.setInput(listAttribute);
					} else
						DialogUtils.error(getShell(), "Cannot delete attribute");
				}
			}

			public void keyReleased(KeyEvent e) {
				
			}
			
		});
		
		tbvAttribute.addSelectionChangedListener(new ISelectionChangedListener(){

			public void selectionChanged(SelectionChangedEvent event) {
				// Reads the selection from the SWT table, not from the event; an empty selection
				// leaves the previous choice and message unchanged.
				TableItem[] selections = theDialog.tableAttribute.getSelection();
				if (selections.length > 0) {
					selectedAttribute = (Attribute) selections[0].getData();
					setMessage("Selected Attribute "+selectedAttribute.getName());
				}
			}
			
		});
		/*
		 * The user double-clicked an attribute: select it and close the dialog
		 */
		tbvAttribute.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				TableItem[] selection = tableAttribute.getSelection();
				if (selection != null && selection.length > 0) {
					selectedAttribute = (Attribute) selection[0].getData();
					// close() is called directly, so buttonPressed is skipped and the chosen
					// attribute survives for getSelectedAttribute.
					close();
				}
				else {
					DialogUtils.information(getShell(), "Select an Attribute to associate to catalog");
				}
			}
		});
	    return parent;
	}

	@Override
	protected void okPressed(){
		super.okPressed();
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if(buttonId == IDialogConstants.CANCEL_ID){
			// Cancelling reports no choice: the caller then gets null even if a row had been
			// selected.
			selectedAttribute = null;
		}
		super.buttonPressed(buttonId);
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
	    // Close is the default button, so pressing Enter also goes through buttonPressed with
	    // CANCEL_ID and clears the selection.
	    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	/**
	 * Opens, commits and closes metadb only if it is not already open; inside a session the caller
	 * owns, the delete is part of the caller's work. Any Throwable yields false instead of
	 * propagating, and rolls back a transaction opened here.
	 */
	public boolean deleteAttribute(Attribute attribute) {
		boolean needToHandleOpenClose = !metadb.isOpen();
		try {
			if (needToHandleOpenClose) metadb.openTx();
			metadb.deleteAttribue(attribute);
			if (needToHandleOpenClose) metadb.commitAndClose();
			return true;
		}
		catch (Throwable e) {
			e.printStackTrace();
			if (needToHandleOpenClose) metadb.rollBackAndClose();
			return false;
		}
	}

	/**
	 * Reads with open/close and no transaction; inside a session the caller has already opened, it
	 * reads through that session and leaves it open.
	 */
	public List<Attribute> getAttributes() {
		boolean needToHandleOpenClose = !metadb.isOpen();
		if (needToHandleOpenClose) metadb.open();
		List<Attribute> result = metadb.getAttributes();
		if (needToHandleOpenClose) metadb.close();
		return result; 
	}
	
	/**
	 * Null when nothing was chosen, after Close, or after a successful delete; double-click is the
	 * only shown path that keeps a value when the dialog closes.
	 */
	public Attribute getSelectedAttribute() {
		return selectedAttribute;
	}

	public void setSelectedAttribute(Attribute selectedAttribute) {
		this.selectedAttribute = selectedAttribute;
	}

}
