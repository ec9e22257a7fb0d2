/*
 * Lets the user edit catalogs kept in an IMetadbApi store: the upper table lists every catalog,
 * and the lower table lists the attribute links of the catalog last selected. That selection is
 * kept in selectedCatalog, which every later link, unlink and attribute-list query reads. Each
 * change runs in its own transaction: openTx, then commitAndClose, or rollBackAndClose on any
 * Throwable. Read-only loads use a plain open/close pair. After each change the affected viewer is
 * given a freshly loaded list rather than being edited in place. Context-menu actions reorder,
 * hide and show attribute links by rewriting their stored order and visibility.
 */
package it.eng.cimero.plugin.dialogs;

import vallaNex.VallaNexPlugin;

import it.eng.cimero.plugin.providers.AttributeInCatalogContentProvider;
import it.eng.cimero.plugin.providers.AttributeInCatalogLabelProvider;
import it.eng.cimero.plugin.providers.CatalogContentProvider;
import it.eng.cimero.plugin.providers.CatalogLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.spagosoa.metadb.model.AttributeCatalog;
import it.eng.spagosoa.metadb.model.AttributeCatalogId;
import it.eng.spagosoa.metadb.model.Catalog;
import it.eng.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CatalogDialog extends TitleAreaDialog {

	private Composite aComposite = null;
	private SashForm internalSash = null;
	private Table tableCatalogs = null;
	private TableViewer tbvCatalogs = null;
	
	private Table tableAttribute = null;
	private TableViewer tbvAttribute = null;
	
	
	/**
	 * These are the viewers' first inputs; later reloads hand new lists straight to the viewers,
	 * so listAttribute keeps the empty list from the constructor.
	 */
	private List<Catalog> listCatalogs = null;
	private List<AttributeInCatalog> listAttribute = null;
	
	/**
	 * Set only by the catalog selection listener and never reset here; it is null until the user
	 * first selects a catalog, which the Link button checks before linking.
	 */
	private Catalog selectedCatalog = null;

	/**
	 * Custom button ids, given to createButton and matched in buttonPressed, which handles them
	 * without calling super so the dialog stays open.
	 */
	public static final int NEW_CATALOG_ID = 99001;
	public static final int LINK_EXISTING_ATTRIBUTE_ID = 99003;

	public IMetadbApi metadb =  null;
	
	private MenuManager popupMenuTabellaAttributi = null;
	private Menu menuTabellaAttributi = null;
	
	/**
	 * Both lists start empty so the viewers have a non-null input before any load; metadb serves
	 * every later query and transaction.
	 */
	public CatalogDialog(Shell parentShell,IMetadbApi metadb) {
		super(parentShell);
		listCatalogs = new ArrayList<Catalog>();
		listAttribute = new ArrayList<AttributeInCatalog>();
		this.metadb = metadb;
	}
	
	public void create() {
		super.create();
		setTitle("Catalog Configuration");
		setMessage("Catalog Configuration");
	}
	
	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}
	
	protected Control createDialogArea(final Composite parent) {
		
		/**
		 * Aggiunge la tabella dove vengono inseriti il tipo di catalogi
		 * che vengono definiti
		 */
		internalSash = new SashForm(parent, SWT.VERTICAL | SWT.FLAT);
		internalSash.setLayoutData(new GridData(GridData.FILL_BOTH));


		// Catalogs are loaded before the table is built, so the viewer's first input is the list
		// as currently stored.
		listCatalogs = getCatalogs();
		
		tableCatalogs = new Table(internalSash, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		tableCatalogs.setLinesVisible(true);
		tableCatalogs.setHeaderVisible(true);
		TableColumn column = null;

		column = new TableColumn(tableCatalogs, SWT.LEFT);
		column.setText("Name");
		column.setWidth(200);
		
		column = new TableColumn(tableCatalogs, SWT.LEFT);
		column.setText("Visible");
		column.setWidth(100);

		column = new TableColumn(tableCatalogs, SWT.LEFT);
		column.setText("Mandatory");
		column.setWidth(100);
		
		tbvCatalogs = new TableViewer(tableCatalogs);
		tbvCatalogs.setContentProvider(new CatalogContentProvider());
		tbvCatalogs.setLabelProvider(new CatalogLabelProvider());
		tbvCatalogs.setInput(listCatalogs);
		
		// Captured so the anonymous listeners below can reach the dialog's private fields and
		// viewers explicitly.
		final CatalogDialog theDialog = this;
		
		// DEL deletes the selected catalog
		tableCatalogs.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				System.out.println("KeyCode =" + e.keyCode);
				// Only the first selected row is deleted, even though the table allows multiple
				// selection.
				if (e.keyCode == SWT.DEL) {
					TableItem[] tis = theDialog.tableCatalogs.getSelection();
					if (tis.length > 0) {
						if (deleteCatalog((Catalog)tis[0].getData())) {
							// On success both viewers reload; the attribute pane is queried again
							// for selectedCatalog, which this handler leaves as it was.
							theDialog.tbvCatalogs.setInput(getCatalogs());
							theDialog.tbvCatalogs.refresh(true);
							theDialog.tbvAttribute.setInput( getAttributeForCurrentCatalog());
							theDialog.tbvAttribute.refresh(true);
							theDialog.tbvAttribute.refresh();
						}
						else {
							DialogUtils.error(getShell(), "Cannot Delete Catalogs");
						}
					}
				}
			}
			public void keyReleased(KeyEvent e) {}

		});
		
		tableAttribute = new Table(internalSash, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		tableAttribute.setLinesVisible(true);
		tableAttribute.setHeaderVisible(true);

		column = null;
		column = new TableColumn(tableAttribute, SWT.LEFT);
		column.setText("Name");
		column.setWidth(200);

		column = new TableColumn(tableAttribute, SWT.LEFT);
		column.setText("Type");
		column.setWidth(200);
		
		column = new TableColumn(tableAttribute, SWT.LEFT);
		column.setText("Vsible");
		column.setWidth(50);

		/**
		 * Aggiunge le action al menù della tabella
		 */
		popupMenuTabellaAttributi = new MenuManager();
		popupMenuTabellaAttributi.add(new MoveUpAction(this));
		popupMenuTabellaAttributi.add(new MoveDownAction(this));
		popupMenuTabellaAttributi.add(new ShowAttributeInCatalogAction(this));
		popupMenuTabellaAttributi.add(new HideAttributeInCatalogAction(this));
		
		menuTabellaAttributi = popupMenuTabellaAttributi.createContextMenu(tableAttribute);
		tableAttribute.setMenu(menuTabellaAttributi);
		
		tbvAttribute = new TableViewer(tableAttribute);
		tbvAttribute.setContentProvider(new AttributeInCatalogContentProvider());
		tbvAttribute.setLabelProvider(new AttributeInCatalogLabelProvider());
		tbvAttribute.setInput(listAttribute);
		
		
		// DEL unlinks the first selected attribute from selectedCatalog, then reloads the
		// attribute pane; on failure the list is left as it was and an error is shown.
		tableAttribute.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				System.out.println("KeyCode =" + e.keyCode);
				if (e.keyCode == SWT.DEL) {
					TableItem[] tis = theDialog.tableAttribute.getSelection();
					if (tis.length > 0) {
						if (unlinkAttribute((AttributeInCatalog)tis[0].getData() )) {
							theDialog.tbvAttribute.setInput(getAttributeForCurrentCatalog());
							theDialog.tbvAttribute.refresh(true);
							theDialog.tbvAttribute.refresh();
						}
						else {
							MessageDialog.openError(getShell(), "Cimero Editor", "Cannot delete attribute");
						}
					}
				}
			}
			public void keyReleased(KeyEvent e) {}

		});
		
		
		// Only the first selected row becomes selectedCatalog; an empty selection keeps the
		// previous catalog and its attribute list.
		tbvCatalogs.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				TableItem[] selections = theDialog.tableCatalogs.getSelection();
				if (selections.length > 0) {
					theDialog.selectedCatalog = (Catalog)selections[0].getData();
					setMessage("Selected Catalog " + theDialog.selectedCatalog.getName());
					theDialog.tbvAttribute.setInput(getAttributeForCurrentCatalog());
				}
				
			}
		});

		
		// Each table gets half of the sash height.
		internalSash.setWeights(new int[] { 50, 50 });
		// The sash is created directly on parent, so parent itself is returned as the dialog area.
		return parent;
	}

	
	protected void okPressed() {
		super.okPressed();
	}
	
	protected void buttonPressed(int buttonId) {
		if (buttonId == NEW_CATALOG_ID) {
			// open() blocks until the child dialog closes, and the catalogs are then reloaded
			// whether or not one was added.
			new NewCatalogDialog(getShell(),this.metadb).open();
			listCatalogs = getCatalogs();
			tbvCatalogs.setInput(listCatalogs);
			tbvCatalogs.refresh(true);
			internalSash.layout();
		}
		else if (buttonId == LINK_EXISTING_ATTRIBUTE_ID) {
			if (selectedCatalog == null) {
				MessageDialog.openWarning(getShell(), 
						"No Catalog selected cannot add Attribute", 
						"No Catalog selected cannot add Attribute");
			}
			else {
				ListAttributesDialog listAttributesDialog = new ListAttributesDialog(getShell(), metadb, " Add Attributes to Catalog ");
				listAttributesDialog.open();
				// A null result means nothing was chosen, and nothing is linked or reloaded.
				Attribute attr = listAttributesDialog.getSelectedAttribute();
				if (attr != null) {
					linkAttributeWithCatalog(attr);
					tbvAttribute.setInput(getAttributeForCurrentCatalog());
					tbvAttribute.refresh(true);
					internalSash.layout();
				}
			}
		}
		else {
			super.buttonPressed(buttonId);
		}
	}
	
	/**
	 * Each button is created with the default flag set, so Close, the last one, ends up as the
	 * shell's default button. Close carries OK_ID, so it goes through okPressed and closes the
	 * dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent)	{
		
		createButton(parent, NEW_CATALOG_ID, "New Catalog", true);

		createButton(parent, LINK_EXISTING_ATTRIBUTE_ID, "Link an Attribute", true);

		// close button, reported with the OK id
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);

	}
	
	
	/**
	 * The attribute is fetched again by id inside the transaction, and the link key is built from
	 * that attribute's id and selectedCatalog's id. If a link with that key exists, only a warning
	 * is shown and the empty transaction still commits. Any Throwable rolls back and shows its
	 * message.
	 */
	protected void linkAttributeWithCatalog(Attribute attribute) {
		try {
			this.metadb.openTx();
			Attribute attr = this.metadb.getObjectById(Attribute.class, attribute.getIdAttribute());
			
			AttributeCatalogId attributeCatalogId = new AttributeCatalogId(attr.getIdAttribute(), selectedCatalog.getIdCatalog());
			
			Object existingLink = this.metadb.getObjectById(AttributeCatalog.class,attributeCatalogId);
			    
			if(existingLink != null){
				DialogUtils.warning(this.getShell(), "This Attribute is already link with catalog ");
				
            }else{
            	this.metadb.linkAttributeToCatalog(attr, selectedCatalog);
            	this.metadb.storeAttribute(attr);
            }
			this.metadb.commitAndClose();
		}
		catch(Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			DialogUtils.error(this.getShell(), "Cannot link the attribute: " + e.getMessage());
		}
	}
	
	/**
	 * Reads without a transaction and turns each link of selectedCatalog into a row holding the
	 * link id, the attribute's name and type, the order value and the visibility flag. Rows keep
	 * the order the query returns, and the move actions swap neighbours in that order.
	 */
	protected List<AttributeInCatalog> getAttributeForCurrentCatalog() {
		this.metadb.open();
		List<AttributeCatalog> result = this.metadb.getAttributeCatalogRelationExtentForCatalog(selectedCatalog);
		List<AttributeInCatalog> retList = new ArrayList<AttributeInCatalog>();
		for (AttributeCatalog ac: result) {
			retList.add(new AttributeInCatalog(
					ac.getId(), 
					ac.getAttribute().getName(),
					ac.getAttribute().getType(),
					ac.getOrderCriteria(),
					ac.getVisible()
					));
		}
		this.metadb.close();
		return retList;
	}
	
	/**
	 * Loads every catalog in a short open/close session; the list is handed to the viewer as is.
	 */
	protected List<Catalog> getCatalogs() {
		this.metadb.open();
		List<Catalog> result = this.metadb.getCatalogs();
		this.metadb.close();
		return result;
	}

	/**
	 * Reports failure by returning false rather than showing a message, so the DEL handler can
	 * show its own error.
	 */
	public boolean deleteCatalog(Catalog catalog) {
		try {
			this.metadb.openTx();
			this.metadb.deleteCatalog(catalog);
			this.metadb.commitAndClose();
			return true;
		}
		catch(Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			return false;
		}
	}
	
	/**
	 * The attribute id comes from the row's link id, but the catalog is taken from
	 * selectedCatalog, not from that link id.
	 */
	public boolean unlinkAttribute(AttributeInCatalog attribute) {
		try {
			this.metadb.openTx();
			Attribute attr = this.metadb.getObjectById(Attribute.class, attribute.getAttributeCatalogId().getIdAttribute());
			this.metadb.unlinkAttributeToCatalog(attr, selectedCatalog);
			this.metadb.storeAttribute(attr);
			this.metadb.commitAndClose();
			return true;
		}
		catch(Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			return false;
		}
	}
	
	/**
	 * Swaps the stored order values of two links in one transaction; for example, order values 3
	 * and 4 become 4 and 3. On any failure rollBackAndClose discards both writes and an error
	 * dialog is shown.
	 */
	public void swapOrderCriteriaInAttributeCatalogTypeRelation(
			AttributeInCatalog ac1, AttributeInCatalog ac2) {
		try {
			this.metadb.openTx();
			AttributeCatalog attCat1 = this.metadb.getObjectById(AttributeCatalog.class, ac1.getAttributeCatalogId());
			AttributeCatalog attCat2 = this.metadb.getObjectById(AttributeCatalog.class, ac2.getAttributeCatalogId());
			
			// The first value is kept in a local because attCat1 is overwritten before attCat2
			// receives it.
			int order1 = attCat1.getOrderCriteria();
			attCat1.setOrderCriteria(attCat2.getOrderCriteria());
			this.metadb.genericStore(attCat1);
			attCat2.setOrderCriteria(order1);
			this.metadb.genericStore(attCat2);
			this.metadb.commitAndClose();
		}
		catch(Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			DialogUtils.error(this.getShell(), "Cannot move the attribute: " + e.getMessage());
		}
	}

	/**
	 * Clears the link's visible flag in its own transaction and reports any failure here, so the
	 * calling action only has to reload.
	 */
	public void hideAttributeInCatalog(AttributeInCatalog ac1) {
		try {
			this.metadb.openTx();
			AttributeCatalog attCat1 = this.metadb.getObjectById(AttributeCatalog.class, ac1.getAttributeCatalogId());
			attCat1.setVisible(false);
			this.metadb.genericStore(attCat1);
			this.metadb.commitAndClose();
		}
		catch(Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			DialogUtils.error(this.getShell(), "Cannot hide the attribute: " + e.getMessage());
		}
		
	}
	
	/**
	 * Sets the link's visible flag in its own transaction and reports any failure here, so the
	 * calling action only has to reload.
	 */
	public void showAttributeInCatalog(AttributeInCatalog ac1) {
		try {
			this.metadb.openTx();
			AttributeCatalog attCat1 = this.metadb.getObjectById(AttributeCatalog.class, ac1.getAttributeCatalogId());
			attCat1.setVisible(true);
			this.metadb.genericStore(attCat1);
			this.metadb.commitAndClose();
		}
		catch(Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			DialogUtils.error(this.getShell(), "Cannot show the attribute: " + e.getMessage());
		}
		
	}



	/**
	 * Swaps the selected attribute row with the row above it and reloads the pane; the first row
	 * and an empty selection each give a warning instead.
	 */
	public class MoveUpAction extends Action {
		public CatalogDialog ctgDialog = null;
		public MoveUpAction(CatalogDialog catalogDialog) {
			setToolTipText("Move Up Attribute In Catalog");
			setText("Move Up Attribute In Catalog");
			String imgPath = "icons" + File.separator + "arrow_up.png";
			setImageDescriptor(VallaNexPlugin.getImageDescriptor(imgPath));
			this.ctgDialog = catalogDialog;
		}
		public void run() {
			int selectionIndex = ctgDialog.tableAttribute.getSelectionIndex();

			// For example, selection index 2 swaps its order value with the row at index 1.
			if (selectionIndex > -1) {
				if (selectionIndex > 0) {
					TableItem selected = ctgDialog.tableAttribute.getItem(selectionIndex);
					TableItem prev = ctgDialog.tableAttribute.getItem(selectionIndex-1);
					if (selected != null && prev != null) {
						ctgDialog.swapOrderCriteriaInAttributeCatalogTypeRelation(
										(AttributeInCatalog)selected.getData(), 
										(AttributeInCatalog)prev.getData()
										);
						ctgDialog.tbvAttribute.setInput(ctgDialog.getAttributeForCurrentCatalog());
						ctgDialog.tbvAttribute.refresh(true);
					}
				}
				else {
					DialogUtils.warning(getShell(), " Cannot move up this attribute. It's the first ");
				}
			}
			else {
				DialogUtils.warning(getShell(), " No Attribute Selected ");
			}
		}	
	}
	
	/**
	 * Swaps the selected attribute row with the row below it; the last row has index itemCount -
	 * 1, so with 5 rows index 4 gives the warning.
	 */
	public class MoveDownAction extends Action {
		
		public CatalogDialog ctgDialog = null;
		public MoveDownAction(CatalogDialog catalogDialog) {
			setToolTipText("Move Down Attribute In Catalog");
			setText("Move Down Attribute In Catalog");
			String imgPath = "icons" + File.separator + "arrow_down.png";
			setImageDescriptor(VallaNexPlugin.getImageDescriptor(imgPath));
			this.ctgDialog = catalogDialog;
		}
		public void run() {
			int selectionIndex = ctgDialog.tableAttribute.getSelectionIndex();
			int itemCount = ctgDialog.tableAttribute.getItemCount();

			if (selectionIndex > -1) {
				if ((selectionIndex+1) != itemCount) {
					TableItem selected = ctgDialog.tableAttribute.getItem(selectionIndex);
					TableItem next = ctgDialog.tableAttribute.getItem(selectionIndex+1);
					if (selected != null && next != null) {
						swapOrderCriteriaInAttributeCatalogTypeRelation(
										(AttributeInCatalog)selected.getData(), 
										(AttributeInCatalog)next.getData()
										);
						ctgDialog.tbvAttribute.setInput(ctgDialog.getAttributeForCurrentCatalog());
						ctgDialog.tbvAttribute.refresh(true);
					}
				}
				else {
					DialogUtils.warning(getShell(), " Cannot move down this Attribute. It's the last one");
				}
			}
			else {
				DialogUtils.warning(getShell(), " No Attribute Selected ");
			}
		}	
	}

	/**
	 * Hides the selected attribute in the current catalog and reloads the pane; an empty selection
	 * gives a warning.
	 */
	public class HideAttributeInCatalogAction extends Action {
		public CatalogDialog ctgDialog = null;
		public HideAttributeInCatalogAction(CatalogDialog catalogDialog) {
			setToolTipText("Hide Attribute In This Catalog");
			setText("Hide Attribute In This Catalog");
			this.ctgDialog = catalogDialog;
		}

		public void run() {
			int selectionIndex = ctgDialog.tableAttribute.getSelectionIndex();
			if (selectionIndex > -1) {
				TableItem selected = ctgDialog.tableAttribute.getItem(selectionIndex);
				if (selected != null) {
					ctgDialog.hideAttributeInCatalog( (AttributeInCatalog)selected.getData() );
					ctgDialog.tbvAttribute.setInput(ctgDialog.getAttributeForCurrentCatalog());
					ctgDialog.tbvAttribute.refresh(true);
				}
			}
			else {
				DialogUtils.warning(getShell(), " No Attribute Selected ");
			}
		}
	}
	
	/**
	 * Makes the selected attribute visible again in the current catalog and reloads the pane; an
	 * empty selection gives a warning.
	 */
	public class ShowAttributeInCatalogAction extends Action {
		public CatalogDialog ctgDialog = null;
		public ShowAttributeInCatalogAction(CatalogDialog catalogDialog) {
			setToolTipText("Show this attribute in catalog");
			setText("Show this attribute in catalog");
			this.ctgDialog = catalogDialog;
		}

		public void run() {
			int selectionIndex = ctgDialog.tableAttribute.getSelectionIndex();
			if (selectionIndex > -1) {
				TableItem selected = ctgDialog.tableAttribute.getItem(selectionIndex);
				if (selected != null) {
					ctgDialog.showAttributeInCatalog( (AttributeInCatalog)selected.getData() );
					ctgDialog.tbvAttribute.setInput(ctgDialog.getAttributeForCurrentCatalog());
					ctgDialog.tbvAttribute.refresh(true);
				}
			}
			else {
				DialogUtils.warning(getShell(), " No Attribute Selected ");
			}
		}
	}
}
