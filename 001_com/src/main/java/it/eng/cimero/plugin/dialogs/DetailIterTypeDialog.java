/*
 * Builds a modal dialog that creates or edits an IterType in the metadata database, all inside one
 * transaction that each constructor opens. createDialogArea stacks four panes vertically: name and
 * description fields, an ordered table of linked service assemblies with add, up and down buttons,
 * a table of linked attributes with an add button, and a boolean XPath rule text. For a new iter
 * type, checkSaveIterType persists it from the name field the first time a link is added or OK is
 * pressed. Every link, unlink and reorder goes to metadb at once, and the affected table is then
 * reloaded from metadb. OK requires a rule expression, writes the description and rule and
 * commits; Cancel, Escape and the close box roll back.
 */
package it.eng.cimero.plugin.dialogs;

import vallaNex.VallaNexPlugin;

import it.eng.cimero.plugin.providers.AttributeContentProvider;
import it.eng.cimero.plugin.providers.AttributeLabelProvider;
import it.eng.cimero.plugin.providers.ServiceAssemblyContentProvider;
import it.eng.cimero.plugin.providers.ServiceAssemblyLabelProvider;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.spagosoa.metadb.model.IterType;
import it.eng.spagosoa.metadb.model.IterTypeServiceAssembly;
import it.eng.spagosoa.metadb.model.IterTypeServiceAssemblyId;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.spagosoa.metadb.model.ServiceAssembly;
import it.eng.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * iterType stays null while a new iter type is unsaved, and the link, unlink, reorder and listing
 * methods read that field, so each path reaches them only after checkSaveIterType has set it or
 * after checking for null.
 */
public class DetailIterTypeDialog extends TitleAreaDialog 
{
	
	
	/**
	 * Top pane holding the name and description rows in a four-column grid.
	 */
	private Composite aComposite = null;
	
	private CLabel iterTypeNameLabel = null;
	
	private Text iterTypeNameTextField = null;
	
	private CLabel iterTypeDescriptionLabel = null;
	
	private Text iterTypeDescriptionTextField = null;
		
	/**
	 * Every service assembly in metadb, loaded once while the dialog area is built.
	 */
	private List<ServiceAssembly> serviceAssemblies = null;

	private CLabel ruleExpressionLabel = null;

	private Text ruleExpressionTextArea = null;

	/**
	 * The edited row: null for a new iter type until checkSaveIterType stores one, otherwise the
	 * instance loaded in this dialog's transaction.
	 */
	private IterType iterType = null;
	
	private SashForm internalSash = null;
	
	private SashForm sashServiceAssemblies = null;
	
	private SashForm sashAttributes = null;
	
	private SashForm sashRuleIterType = null;
	
	/**
	 * The table and viewer pair lists the iter type's assemblies as metadb returns them; each
	 * TableItem's data is the ServiceAssembly element that the up, down and delete handlers act
	 * on.
	 */
	private Table tableServiceAssemblyForIterType = null;
	private TableViewer tbvServiceAssemblyForIterType = null;
	
	private Table tableAttributesForIterType = null;
	private TableViewer tbvAttributesForIterType = null;
	
	/**
	 * Metadata access; this dialog opens its transaction and is also the one that commits or rolls
	 * it back.
	 */
	private IMetadbApi metadb = null;

	private Button btnAddSA  = null;
	
	private Button btnUpSA   = null;
	
	private Button btnDownSA = null;
	
	private Button btnChooseAttribute	= null;
	
	/**
	 * True only after the two-argument constructor; checkSaveIterType does not change it when it
	 * stores a new iter type.
	 */
	private boolean newIter;
	
	/**
	 * Create mode: iterType stays null, so the name field is editable and both tables start empty.
	 */
	public DetailIterTypeDialog(Shell parentShell, IMetadbApi metadb) 
	{
		super(parentShell);
		this.metadb = metadb;
		// The transaction is opened before the dialog is shown; OK, Cancel, Escape and the close box
		// all end it in buttonPressed.
		this.metadb.openTx();
		this.newIter = true;
	}

	public DetailIterTypeDialog(Shell parentShell, IterType iterType, IMetadbApi metadb) 
	{
		super(parentShell);
		this.iterType = iterType;
		this.metadb = metadb;
		this.metadb.openTx();
		// The passed object supplies only its id; it is replaced by the instance loaded in the
		// transaction just opened, so later edits and links act on that loaded copy.
		this.iterType = this.metadb.getObjectById(IterType.class, iterType.getIdIterType());
		newIter = false;
	}

	/**
	 * Only edit mode gets the message naming the iter type; a new one shows just the title.
	 */
	public void create() 
 	{
 		super.create();
 		setTitle(" Iter Type Dialog ");
 		if (iterType != null)
 		{
 			setMessage("Iter Type " + iterType.getName() + " Configuration " );
 		}
 	}
 
 	protected Control createContents(Composite parent) 
 	{
 		return super.createContents(parent);
	}
	
	/**
	 * Every pane is a child of internalSash, so the creation order fixes the on-screen order and
	 * must match the four weights set at the end.
	 */
	protected Control createDialogArea(Composite parent) 
	{
		internalSash = new SashForm(parent, SWT.VERTICAL | SWT.FLAT);
		internalSash.setLayoutData( new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		aComposite = new Composite(internalSash, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		layout.numColumns = 4;
		aComposite.setLayout(layout);
		
		aComposite.setLayoutData( new GridData(GridData.FILL_HORIZONTAL));
		
		iterTypeNameLabel = new CLabel(aComposite, SWT.RIGHT);
		iterTypeNameLabel.setText(" Iter Type Name ");
		
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 3;
		iterTypeNameTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT );
		iterTypeNameTextField.setLayoutData(data);
		iterTypeNameTextField.setText((iterType!=null)?iterType.getName():"");
		// The name is locked in edit mode; once iterType is set, no method reads this field again.
		if (iterType != null)
		{
			//modifica del nome non ammessa
			iterTypeNameTextField.setEditable(false);			
		}
		
		iterTypeDescriptionLabel = new CLabel(aComposite, SWT.RIGHT);
		iterTypeDescriptionLabel.setText(" Description ");
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 3;
		iterTypeDescriptionTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT );
		iterTypeDescriptionTextField.setLayoutData(data);
		iterTypeDescriptionTextField.setText((iterType!=null)?iterType.getDescription():"");
		
		
		serviceAssemblies = getServiceAssemblies();

		
		/* SERVICE ASSEMBLY CONFIGURATION */
		
		sashServiceAssemblies = new SashForm(internalSash, SWT.VERTICAL | SWT.FLAT);

		Composite compositeSA = new Composite(sashServiceAssemblies, SWT.NONE);
		GridLayout layoutcompositeSA = new GridLayout();
		layoutcompositeSA.marginWidth = 15;
		layoutcompositeSA.marginHeight = 10;
		layoutcompositeSA.numColumns = 7;
		compositeSA.setLayout(layoutcompositeSA);
		
		CLabel configureSALabel = new CLabel(compositeSA, SWT.LEFT);
		configureSALabel.setText(" Configure Processes for Iter type ");
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		configureSALabel.setLayoutData(data);
		
		btnAddSA = new Button(compositeSA, SWT.PUSH);
		String imgPath = "icons" + java.io.File.separator + "add.png";
		// Each image is disposed together with its button, because SWT images are not freed by
		// garbage collection.
		Image addImage = VallaNexPlugin.getImageDescriptor(imgPath).createImage();
		btnAddSA.setImage(addImage);
		btnAddSA.addDisposeListener(e -> addImage.dispose());
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 1;
		btnAddSA.setLayoutData(data);

	
		btnUpSA = new Button(compositeSA, SWT.PUSH);
		imgPath = "icons" + java.io.File.separator + "arrow_up.png";
		Image upImage = VallaNexPlugin.getImageDescriptor(imgPath).createImage();
		btnUpSA.setImage(upImage);
		btnUpSA.addDisposeListener(e -> upImage.dispose());
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 1;
		btnUpSA.setLayoutData(data);
		
		btnDownSA = new Button(compositeSA, SWT.PUSH);
		imgPath = "icons" + java.io.File.separator + "arrow_down.png";
		Image downImage = VallaNexPlugin.getImageDescriptor(imgPath).createImage();
		btnDownSA.setImage(downImage);
		btnDownSA.addDisposeListener(e -> downImage.dispose());
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 1;
		btnDownSA.setLayoutData(data);
		
		CLabel filler = new CLabel(compositeSA, SWT.LEFT);
		filler.setText("           ");
		data.horizontalSpan = 2;
		filler.setLayoutData(data);
		
		// widgetSelected forwards to widgetDefaultSelected, so a click and a default selection run
		// the same code.
		btnAddSA.addSelectionListener(new SelectionListener() 
		{
			
			public void widgetSelected(SelectionEvent e) 
			{
				widgetDefaultSelected(e);
			}
			
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				// For a new iter type this first stores it from the name field, so the link below
				// has a persisted iterType; with a blank name it shows an error and no list opens.
				if (checkSaveIterType() == true)
				{
					ListServiceAssemblyDialog saListDialog = new ListServiceAssemblyDialog(getShell(), metadb, true, "Add Business Process to Iter Type ");
					saListDialog.open();

					// When this returns null, nothing is linked and the table is not reloaded.
					ServiceAssembly aServiceAssembly = saListDialog.getSelectedSA();
					if (aServiceAssembly != null)
					{
						// The link is written at once; the table is then reloaded from metadb
						// rather than patched. A failed link only prints a stack trace, and the
						// reload shows the unchanged list.
						DetailIterTypeDialog.this.saveIterTypeSARelation(aServiceAssembly);
						tbvServiceAssemblyForIterType.setInput(getServiceAssembliesForIterType());
						tbvServiceAssemblyForIterType.refresh(true);
					}
				}
			}
		});
		
		btnUpSA.addSelectionListener(new SelectionListener() 
		{
			
			public void widgetSelected(SelectionEvent e) 
			{
				widgetDefaultSelected(e);			
			}
			
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				// getSelectionIndex gives -1 with no selection. Example: with row 2 selected, its
				// order value is swapped with row 1's, and the reload shows it one place higher.
				int selectionIndex = tableServiceAssemblyForIterType.getSelectionIndex();
				if (selectionIndex > -1)
				{
					if (selectionIndex > 0)
					{
						TableItem selected = tableServiceAssemblyForIterType.getItem(selectionIndex);
						TableItem prev     = tableServiceAssemblyForIterType.getItem(selectionIndex-1);
						
						if (selected != null && prev != null)
						{
							// The swap changes the stored relation rows, not the table; the table
							// moves only as far as the reloaded list reflects the new values.
							swapOrderCriteriaInIterTypeRelation((ServiceAssembly) selected.getData(), (ServiceAssembly) prev.getData());
							tbvServiceAssemblyForIterType.setInput(getServiceAssembliesForIterType());
							tbvServiceAssemblyForIterType.refresh(true);
						}
					}
					else
					{
						DialogUtils.warning(getShell(), " Cannot move up this process. It's the first ");
					}
				}
				else 
				{
					DialogUtils.warning(getShell(), " No Process Selected ");
				}
			}
		});
		
		btnDownSA.addSelectionListener(new SelectionListener() 
		{
			
			public void widgetSelected(SelectionEvent e) 
			{
				widgetDefaultSelected(e);			
			}
			
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				int selectionIndex = tableServiceAssemblyForIterType.getSelectionIndex();
				int itemCount  = tableServiceAssemblyForIterType.getItemCount();


				if (selectionIndex > -1)
				{
					// Example: with 3 rows and row 2 selected, 2 + 1 equals the count, so the last
					// row is refused instead of reading a fourth item.
					if (selectionIndex + 1 != itemCount)
					{
						TableItem selected = tableServiceAssemblyForIterType.getItem(selectionIndex);
						TableItem next     = tableServiceAssemblyForIterType.getItem(selectionIndex+1);
						
						if (selected != null && next != null)
						{
							swapOrderCriteriaInIterTypeRelation((ServiceAssembly) selected.getData(), (ServiceAssembly) next.getData());
							tbvServiceAssemblyForIterType.setInput(getServiceAssembliesForIterType());
							tbvServiceAssemblyForIterType.refresh(true);
						}
					}
					else
					{
						DialogUtils.warning(getShell(), " Cannot move down this process. It's the last one");	
					}
				}
				else 
				{
					DialogUtils.warning(getShell(), " No Process Selected ");
				}
			}
		});
		/* END SERVICE ASSEMBLY CONFIGURATION */

		/* ATTRIBUTE CONFIGURATION */
		
		sashAttributes = new SashForm(internalSash, SWT.VERTICAL | SWT.FLAT);
		
		Composite compositeAttributes = new Composite(sashAttributes, SWT.NONE);
		GridLayout layoutcompositeAttributes = new GridLayout();
		layoutcompositeAttributes.marginWidth = 15;
		layoutcompositeAttributes.marginHeight = 10;
		layoutcompositeAttributes.numColumns = 7;
		compositeAttributes.setLayout(layoutcompositeSA);
		
		CLabel configureAttributesLabel = new CLabel(compositeAttributes, SWT.LEFT);
		configureAttributesLabel.setText(" Attributes that identify iter ");
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		configureAttributesLabel.setLayoutData(data);
		
		btnChooseAttribute = new Button(compositeAttributes, SWT.PUSH);
		// Reuses addImage, whose dispose listener sits on btnAddSA, so the image is freed when
		// that button is.
		btnChooseAttribute.setImage(addImage);
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 1;
		btnChooseAttribute.setLayoutData(data);
		
		btnChooseAttribute.addSelectionListener(new SelectionListener() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				widgetDefaultSelected(e);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if (checkSaveIterType() == true)
				{
					// The candidates come from metadb for the now-stored iterType, and the list
					// dialog offers only these.
					List<Attribute> candidateAttributes = metadb.getCandidateAttributesForIterType(iterType);
					ListAttributesDialog  aListAttributesDialog = new ListAttributesDialog(getShell(), metadb, "Add attribute to Service Assembly ", candidateAttributes);
					aListAttributesDialog.open();
					
					Attribute aAttribute = aListAttributesDialog.getSelectedAttribute();
					if (aAttribute != null)
					{
						// A failure only prints a stack trace; the reload shows whatever metadb
						// holds.
						linkAttributeWithIter(aAttribute);
						tbvAttributesForIterType.setInput(getAttributesForIterType());
						tbvAttributesForIterType.refresh(true);
					}					
				}
			}
		});	
		filler = new CLabel(compositeSA, SWT.LEFT);
		filler.setText("           ");
		data.horizontalSpan = 4;
		filler.setLayoutData(data);		
		
		/*END ATTRIBUTE PART CONFIGURATION */
		
		tableServiceAssemblyForIterType = new Table(sashServiceAssemblies, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER );
		tableServiceAssemblyForIterType.setLinesVisible(true);
		tableServiceAssemblyForIterType.setHeaderVisible(true);
		
		TableColumn column = null;
		
		column = new TableColumn(tableServiceAssemblyForIterType, SWT.LEFT);
		column.setText(" Process Name");
		column.setWidth(200);
		
		column = new TableColumn(tableServiceAssemblyForIterType, SWT.LEFT);
		column.setText(" Process Descritpion");
		column.setWidth(200);
		
		tbvServiceAssemblyForIterType = new TableViewer(tableServiceAssemblyForIterType);
		tbvServiceAssemblyForIterType.setContentProvider(new ServiceAssemblyContentProvider());
		tbvServiceAssemblyForIterType.setLabelProvider(new ServiceAssemblyLabelProvider());
		// A new iter type has no rows to query yet, so the viewer starts with an empty list.
		if (iterType == null)
		{
			// inserimento nuovo iter-type
			tbvServiceAssemblyForIterType.setInput(new ArrayList<ServiceAssembly>());
		}
		else
		{
			// aggiornamento iter-type esistente
			tbvServiceAssemblyForIterType.setInput(getServiceAssembliesForIterType());
		}
		// Captured for the anonymous listeners, where this refers to the listener itself.
		final DetailIterTypeDialog theDialog = this;
		tableServiceAssemblyForIterType.addKeyListener(new KeyListener() 
		{
			@Override
			public void keyReleased(KeyEvent e) 
			{ }

			@Override
			public void keyPressed(KeyEvent e) 
			{
				//cancellazione dial db
				System.out.println("KeyCode =" + e.keyCode );
				// Only the first selected row is removed even with
				// several selected.
				if (e.keyCode == SWT.DEL)
				{
					TableItem[] tis = theDialog.tableServiceAssemblyForIterType.getSelection();
					if (tis.length == 0)
					{
						return;
					}
					// The unlink is written to metadb before the reload, so the table drops the
					// row only if metadb did.
					ServiceAssembly selectedSA = (ServiceAssembly) tis[0].getData();
					removeIterTypeSARelation(selectedSA);
		
					theDialog.tbvServiceAssemblyForIterType.setInput(getServiceAssembliesForIterType());
					theDialog.tbvServiceAssemblyForIterType.refresh();
				}
			}
		});

		
		tableAttributesForIterType = new Table(sashAttributes, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER );
		tableAttributesForIterType.setLinesVisible(true);
		tableAttributesForIterType.setHeaderVisible(true);
		
		column = new TableColumn(tableAttributesForIterType, SWT.LEFT);
		column.setText(" Attribute ");
		column.setWidth(400);
				
		tbvAttributesForIterType = new TableViewer(tableAttributesForIterType);
		tbvAttributesForIterType.setContentProvider(new AttributeContentProvider());
		tbvAttributesForIterType.setLabelProvider(new AttributeLabelProvider());
		
		tbvAttributesForIterType.setInput(getAttributesForIterType());
		
		tableAttributesForIterType.addKeyListener(new KeyListener() 
		{
			@Override
			public void keyReleased(KeyEvent e) 
			{ }

			@Override
			public void keyPressed(KeyEvent e) 
			{
				//cancellazione dial db
				System.out.println("KeyCode =" + e.keyCode );
				if (e.keyCode == SWT.DEL)
				{
					TableItem[] tis = theDialog.tableAttributesForIterType.getSelection();
					if (tis.length == 0)
					{
						return;
					}
					// As in the process table, only the first selected attribute is unlinked.
					Attribute selectedAttribute = (Attribute) tis[0].getData();
					unlinkAttributeWithIter(selectedAttribute);
					
					theDialog.tbvAttributesForIterType.setInput(getAttributesForIterType());
					theDialog.tbvAttributesForIterType.refresh();
				}
			}
		});
		
		sashRuleIterType = new SashForm(internalSash, SWT.VERTICAL | SWT.FLAT);
		
		Composite ruleExpressionComposite = new Composite(sashRuleIterType, SWT.NONE);
		GridLayout layoutRuleExprComposite = new GridLayout();
		layoutRuleExprComposite.marginWidth = 15;
		layoutRuleExprComposite.marginHeight = 10;
		// The label and the text area each span all ten columns, so each takes a full row.
		layoutRuleExprComposite.numColumns = 10;
		ruleExpressionComposite.setLayout(layoutRuleExprComposite);
		
		ruleExpressionLabel = new CLabel(ruleExpressionComposite, SWT.CENTER);
		ruleExpressionLabel.setText(" Rule for Iter Type Determination ( Boolean XPath Expression ) ");

		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 10;
		ruleExpressionLabel.setLayoutData(data);

		ruleExpressionTextArea = new Text(ruleExpressionComposite, SWT.BORDER |  SWT.MULTI | SWT.WRAP );	
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.heightHint = 50;

		data.horizontalSpan = 10;
		ruleExpressionTextArea.setLayoutData(data);

		// A missing rule leaves the area empty, and OK then creates a new Rule.
		if (iterType != null && iterType.getRule() != null)
		{
			ruleExpressionTextArea.setText(iterType.getRule().getExpr());
		}
		
		// Weights are relative. Each inner sash gives 20 of 90 parts to its button row and 70 to
		// its table, and the outer one splits 85 parts as 10, 25, 25, 25 over the four panes. Each
		// array's length must equal the sash's child count, or SWT throws.
		sashServiceAssemblies.setWeights(new int[] {20,70});
		sashAttributes.setWeights(new int[] {20, 70});
		internalSash.setWeights(new int[] {10, 25, 25, 25});

		return parent;
	}
	
	
	@Override
	protected void buttonPressed(int buttonId) 
	{
		// Every id other than Cancel is handled as OK, since only these two buttons are created.
		if (buttonId == IDialogConstants.CANCEL_ID)
		{
			metadb.rollBackAndClose();
			close();
		}
		else
		{
			// In create mode this may store the iter type now; if that fails, the dialog stays
			// open and so does the transaction.
			if (this.checkSaveIterType() == true)
			{
				String ruleExprText = ruleExpressionTextArea.getText().trim();
				// This is checked after checkSaveIterType, so a new iter type may already be
				// stored when this error keeps the dialog open; only OK commits it.
				if (ruleExprText.length() == 0)
				{
					DialogUtils.error(getShell(), "The Rule Expression is required");
					return;
				}
				// An edited description is copied to the loaded IterType, which the commit writes.
				if (iterTypeDescriptionTextField.getText().trim().length() > 0)
					iterType.setDescription(iterTypeDescriptionTextField.getText().trim());
				// An existing rule has its expression changed in place with no store call here, so
				// writing it is left to the commit.
				Rule ruleIterTypeDetermination = iterType.getRule();
				if (ruleIterTypeDetermination != null)
				{
					ruleIterTypeDetermination.setExpr(ruleExprText);
				}
				else
				{
					// A new rule gets the iter-type-determination usage and the in/out MEP state
					// from DetailRuleDialog, and no condition expression.
					Integer usage  = DetailRuleDialog.USAGE_ITER_TYPE_DETERMINATION;
					Integer mepState = DetailRuleDialog.MEP_APPLY_IN_OUT;
					ruleIterTypeDetermination = new Rule();
					ruleIterTypeDetermination.setDescription("Rule for the determination of Iter Type[" + iterType.getName() + "] ");
					ruleIterTypeDetermination.setRuleUsage(usage);
					ruleIterTypeDetermination.setMepState(mepState);
					ruleIterTypeDetermination.setConditionExpr(null);
					ruleIterTypeDetermination.setExpr(ruleExprText);
					// The rule is stored before it is attached. The iter type is then stored again
					// so the reference to the rule is saved, and the returned instance replaces
					// the field.
					metadb.storeRule(ruleIterTypeDetermination);
					iterType.setRule(ruleIterTypeDetermination);
					iterType = metadb.storeIterType(iterType);
				}
				// Commit and close are reached only after every check has passed; each early
				// return leaves the transaction open for another try.
				metadb.commitAndClose();
				close();
			}			
		}		
	}	 
	
 	/**
 	 * Needs iterType set; callers reach it in edit mode, after checkSaveIterType, or when the
 	 * table already has rows.
 	 */
 	public List<ServiceAssembly> getServiceAssembliesForIterType()
 	{
 		return metadb.getServiceAssembliesForIterType(iterType);
 	}

	/**
	 * Returns false instead of throwing when metadb rejects the link; the add handler ignores the
	 * result.
	 */
	private boolean saveIterTypeSARelation(ServiceAssembly sa)
	{
		boolean result = true;
		try
		{
			metadb.linkServiceAssemblyToIterType(sa, iterType);
		}
		catch(RuntimeException t)
		{
			result = false;
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Same pattern as saveIterTypeSARelation; the delete-key handler ignores the result and
	 * reloads.
	 */
	private boolean removeIterTypeSARelation(ServiceAssembly sa)
	{
		boolean result = true;
		try
		{
			metadb.unlinkServiceAssemblyIterType(sa, iterType);
		}
		catch(RuntimeException t)
		{
			result = false;
			t.printStackTrace();
		}
		return result;		
	}
	
	
 	public List<ServiceAssembly> getServiceAssemblies()
 	{
 		return metadb.getServiceAssemblies();
 	}
 	
 	
 	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected void handleShellCloseEvent()
	{
		// Escape and the close box cancel like the Cancel button, rolling the transaction back.
		setReturnCode(CANCEL);
		buttonPressed(IDialogConstants.CANCEL_ID);
	}

 	/**
 	 * Lets the attribute table be built in create mode without a metadb query.
 	 */
 	protected List<Attribute> getAttributesForIterType()
 	{
		if (iterType == null)
		{
			// inserimento nuovo iter-type
			return new ArrayList<Attribute>();
		}
		else
		{
			// aggiornamento iter-type esistente
			return metadb.getAttributesForIterType(iterType);
		}
	} 	
 	
 	/**
 	 * Once iterType is set, this returns true at once; only the first successful call in create
 	 * mode stores a row. Example: name "Loan" with a blank description stores description
 	 * "Description For Loan". The name is taken untrimmed.
 	 */
 	protected boolean checkSaveIterType()
 	{
 		if (iterType==null)
		{
			if (iterTypeNameTextField.getText().trim().length() == 0)
			{
				DialogUtils.error(getShell(), "Specify Iter Type Name");
				return false;				
			}
			IterType aIterType = new IterType();
			aIterType.setName(iterTypeNameTextField.getText());
			if (iterTypeDescriptionTextField.getText().trim().length() == 0)
			{
				aIterType.setDescription("Description For " + iterTypeNameTextField.getText());
			}
			else
			{
				aIterType.setDescription(iterTypeDescriptionTextField.getText().trim());
			}
			try
			{
				// Stored within the constructor's transaction, so it is committed only if OK later
				// succeeds.
				iterType = metadb.storeIterType(aIterType);
				return true;
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
				DialogUtils.error(getShell(), "Cannot store Iter Type: " + e.getMessage());
				return false;
			}
		}
 		return true;
 	}

 	/**
 	 * Prints the trace and returns false on failure; the caller ignores the result and just
 	 * reloads.
 	 */
 	private boolean linkAttributeWithIter(Attribute attribute)
 	{
 		try
		{
			metadb.linkAttributeWithIterType(attribute, iterType);
			return true;
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
			return false;
		}
 	}
 	
 	private boolean unlinkAttributeWithIter(Attribute attribute)
 	{
 		try
		{
 			metadb.unlinkAttributeWithIterType(attribute, iterType);
			return true;
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
			return false;
		}
 	}


	/**
	 * Reflects which constructor built the dialog, unless setNewIter changed it.
	 */
	public boolean isNewIter() 
	{
		return newIter;
	}

	public void setNewIter(boolean newIter) 
	{
		this.newIter = newIter;
	}

	/**
	 * Swaps the orderCriteria of the two assemblies' relation rows for this iter type, each found
	 * by its composite id of assembly id and iter type id. order1 is saved first because itSa1 is
	 * overwritten before itSa2 is set. Example: orders 1 and 2 become 2 and 1, and each row is
	 * stored separately.
	 */
	public void swapOrderCriteriaInIterTypeRelation(ServiceAssembly sa1, ServiceAssembly sa2) 
	{
		IterTypeServiceAssemblyId id1 = new IterTypeServiceAssemblyId(sa1.getIdAssembly(), iterType.getIdIterType());
		IterTypeServiceAssemblyId id2 = new IterTypeServiceAssemblyId(sa2.getIdAssembly(), iterType.getIdIterType());
		
		IterTypeServiceAssembly itSa1 = metadb.getObjectById(IterTypeServiceAssembly.class, id1);
		IterTypeServiceAssembly itSa2 = metadb.getObjectById(IterTypeServiceAssembly.class, id2);
		int order1 =itSa1.getOrderCriteria();
		itSa1.setOrderCriteria(itSa2.getOrderCriteria());
		
		metadb.genericStore(itSa1);

		itSa2.setOrderCriteria(order1);

		metadb.genericStore(itSa2);
	}
	
}
