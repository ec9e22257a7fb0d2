/*
 * Builds a JFace title-area dialog that either creates a new rule or edits an existing one.
 * createDialogArea lays out three vertical sash panes: description, dates, message-direction
 * radios and precondition radios; the precondition XPath; and the rule expression with its
 * destination attribute. It fills them from the rule given to the constructor, if there is one.
 * okPressed then calls newRule when that rule is null and updateRule otherwise; both validate
 * first and write through one metadb transaction that ends in commitAndClose or rollBackAndClose.
 * Dates move between the widgets and the rule as dd/MM/yyyy strings, written by calendar popups
 * and parsed back when saving.
 */
package it.eng.cimero.plugin.dialogs;

import demo.SWTCalendarDialog;

import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.utils.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.vafada.swtcalendar.SWTCalendarEvent;
import org.vafada.swtcalendar.SWTCalendarListener;

public class DetailRuleDialog extends TitleAreaDialog {
	
	
	// Integer MEP - Ammette tre valori Solo input poi solo output e infine
	// dyn.
	public static final Integer MEP_APPLY_IN = 0;
	/**
	 * These values are written with setMepState on save and mapped back to the three Apply To
	 * Message radio buttons when an existing rule is loaded.
	 */
	public static final Integer MEP_APPLY_OUT = 1;
	public static final Integer MEP_APPLY_IN_OUT = 2;
	
	/**
	 * Shared by both calendar listeners, by loading and by both save methods, so every date string
	 * in the two date fields follows one pattern: two-digit day and month, then a four-digit year.
	 */
	protected final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * newRule always stores USAGE_EXTRACT_DATA; updateRule never touches the usage, so an edited
	 * rule keeps whatever usage it had.
	 */
	public static final Integer USAGE_EXTRACT_DATA = 0;
	public static final Integer USAGE_ITER_TYPE_DETERMINATION = 1;

	private Composite aComposite = null;
	private CLabel ruleDescriptionLabel = null;
	private Text ruleDescriptionTextField = null;

	private CLabel conditionLabel = null;
	private Text conditionTextArea = null;

	private CLabel ruleExpressionLabel = null;
	private Text ruleExpressionTextArea = null;

	/**
	 * A null rule selects create mode throughout the dialog. updateRule replaces it with the
	 * reloaded instance, but newRule does not assign it, so after a creation getRule still returns
	 * null.
	 */
	private Rule rule = null;

	private SashForm internalSash = null;

	private Group ruleRequireConditionGroup = null;
	private Button ruleSubjectToConditionYesButton = null;
	private Button ruleSubjectToConditionNoButton = null;
	
	private Group applyGroup = null;
	private Button applyToIncomingMessage = null;
	private Button applyToOutcomingMessage = null;
	private Button applyToBothMessage = null;
	
	private CLabel startDateLabel = null;
	private Text startDateTextArea  = null;
	
	private CLabel endDateLabel = null;
	private Text endDateTextArea = null;

	private CLabel destinationAttributeLabel = null;
	private Text destinationAttributeTextField = null;
	
	
	/**
	 * Used for a short open/close read while the dialog area is built, for the transactions in
	 * both save methods, and passed on to ListAttributesDialog.
	 */
	private IMetadbApi metadb = null;

	/**
	 * Only stores the references; the rule's data is read later, when createDialogArea builds the
	 * widgets.
	 */
	public DetailRuleDialog(Shell parentShell, Rule rule, IMetadbApi metadb) {
		super(parentShell);

		this.metadb = metadb;
		this.rule = rule;

	}

	/**
	 * The endpoint is used only by newRule, which links the created rule to it; updateRule ignores
	 * it.
	 */
	public DetailRuleDialog(Shell parentShell, Rule rule, Endpoint ep, IMetadbApi metadb) {
		this(parentShell, rule, metadb);
		this.endpoint = ep;
	}


	/**
	 * Stays null when the three-argument constructor is used, and then newRule skips the endpoint
	 * link.
	 */
	private Endpoint endpoint = null;

	/**
	 * setTitle must follow super.create, because the title area is built during create and does
	 * not exist before it.
	 */
	@Override
	public void create() {
		super.create();
		this.setTitle(" Rule Dialog ");
	}

	@Override
	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// The sash's children are the three composites created below, in order: aComposite,
		// conditionComposite and ruleExpressionComposite. The weights array set at the end must
		// have exactly one entry for each of them.
		this.internalSash = new SashForm(parent, SWT.VERTICAL | SWT.FLAT);
		internalSash.setLayoutData(new GridData(GridData.FILL_BOTH));

		aComposite = new Composite(this.internalSash, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		// Each row of the top pane fills the 10 columns. For example, label 1 plus description
		// field 9, or label 1 plus date field 5 plus Change 2 plus Clear 2.
		layout.numColumns = 10;
		aComposite.setLayout(layout);
		aComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 9;

		ruleDescriptionLabel = new CLabel(aComposite, SWT.RIGHT);
		ruleDescriptionLabel.setText(" Rule Description ");

		ruleDescriptionTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		ruleDescriptionTextField.setLayoutData(data);
		ruleDescriptionTextField.setEditable(true);
		ruleDescriptionTextField.setText(rule != null ? rule.getDescription()
				: "");
		ruleDescriptionTextField.setLayoutData(data);
		
		this.startDateLabel = new CLabel(aComposite, SWT.RIGHT);
		this.startDateLabel.setText(" Start Date ");

		this.startDateTextArea = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 5;
		// The field is read-only, so only the calendar popup or Clear can change it. This keeps
		// its text either empty or in the formatter's pattern, which the save methods parse.
		this.startDateTextArea.setEditable(false);
		this.startDateTextArea.setText("");
		this.startDateTextArea.setLayoutData(data);
		
		Button bChangeDateStartDate = new Button(aComposite, SWT.PUSH);
		bChangeDateStartDate.setText("Change");
		
		// Inside the anonymous listener, this refers to the listener, so the dialog is captured
		// here to reach getShell.
		final DetailRuleDialog theDialog = this;
		
		bChangeDateStartDate.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// the calendar is opened next to the button
				Point parentLocation = theDialog.getShell().getLocation();
				// The button location is relative to its composite, so the shell location and a
				// fixed offset are added. For example, a shell at (200,150) and a button at
				// (300,40) place the calendar at (600,280).
				Point buttonLocation = bChangeDateStartDate.getLocation();
				Point dialogCalendarLocation = new Point(parentLocation.x + buttonLocation.x + 100,
						parentLocation.y + buttonLocation.y + 90);
				final SWTCalendarDialog cal = new SWTCalendarDialog(Display.getCurrent(), dialogCalendarLocation);
				
	        	// Every date change in the popup rewrites the field at once, already formatted,
	        	// with no separate confirm step.
	        	cal.addDateChangedListener(new SWTCalendarListener() {
					public void dateChanged(SWTCalendarEvent calendarEvent) {
						startDateTextArea.setText(formatter.format( calendarEvent.getCalendar().getTime() ) );
					}	
				});
				
	        	// Only non-empty text is parsed to preselect a date. After Clear, or for a rule
	        	// without a start date, the calendar opens on its own default.
	        	if (startDateTextArea.getText() != null && startDateTextArea.getText().length() > 0) {
					try {
						cal.setDate(formatter.parse( startDateTextArea.getText() ));
					} catch (ParseException e) {
						// i just dont set anything here and the calendar 
						// is positioned to today's date
					}
				}
	        	
				cal.open();
			}
		});
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		bChangeDateStartDate.setLayoutData(data);
		
		Button bClearStartDate = new Button(aComposite, SWT.PUSH);


		bClearStartDate.setText("Clear");
		// Both callbacks clear the field. An empty date field is saved as a null date by
		// updateRule and newRule.
		bClearStartDate.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				startDateTextArea.setText("");		
			}
			public void widgetSelected(SelectionEvent e) {
				startDateTextArea.setText("");		
			}
		});
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		bClearStartDate.setLayoutData(data);
		
		this.endDateLabel = new CLabel(aComposite, SWT.RIGHT);
		this.endDateLabel.setText(" End Date ");
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 5;
		this.endDateTextArea  = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		this.endDateTextArea.setLayoutData(data);
		this.endDateTextArea.setEditable(false);
		this.endDateTextArea.setText("");
		this.endDateTextArea.setLayoutData(data);
		
		
		
		Button bChangeDateEndDate = new Button(aComposite, SWT.PUSH);
		bChangeDateEndDate.setText("Change");
		
		// Mirrors the start-date button, but reads and writes endDateTextArea.
		bChangeDateEndDate.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// the calendar is opened next to the button
				Point parentLocation = theDialog.getShell().getLocation();
				Point buttonLocation = bChangeDateEndDate.getLocation();
				Point dialogCalendarLocation = new Point(parentLocation.x + buttonLocation.x + 100,
						parentLocation.y + buttonLocation.y + 90);
				final SWTCalendarDialog cal = new SWTCalendarDialog(Display.getCurrent(), dialogCalendarLocation);
				
	        	cal.addDateChangedListener(new SWTCalendarListener() {
					public void dateChanged(SWTCalendarEvent calendarEvent) {
						endDateTextArea.setText(formatter.format( calendarEvent.getCalendar().getTime() ) );
					}	
				});
				
	        	if (endDateTextArea.getText() != null && endDateTextArea.getText().length() > 0) {
					try {
						cal.setDate(formatter.parse( endDateTextArea.getText() ));
					} catch (ParseException e) {
						// i just dont set anything here and the calendar 
						// is positioned to today's date
					}
				}
	        
	        	
				cal.open();
			}		

		});
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		bChangeDateEndDate.setLayoutData(data);
		
		
		
		
		Button bClearEndDate = new Button(aComposite, SWT.PUSH);
		bClearEndDate.setText("Clear");
		bClearEndDate.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				endDateTextArea.setText("");		
			}
			public void widgetSelected(SelectionEvent e) {
				endDateTextArea.setText("");		
			}
		});
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		bClearEndDate.setLayoutData(data);
		
		
		
		// The group has no layout manager, so its radio buttons are placed with absolute
		// setBounds. The heightHint of 30 reserves the vertical room for them.
		this.applyGroup = new Group(aComposite, SWT.SHADOW_ETCHED_IN);
		this.applyGroup.setText(" Apply To Message ");
		
		// The three radios share one parent, so SWT lets only one of them be selected at a time.
		// The save methods rely on this when they map the selection to a single MEP value.
		this.applyToIncomingMessage = new Button(applyGroup, SWT.RADIO);
		this.applyToIncomingMessage.setText("Incoming ");
		this.applyToIncomingMessage.setBounds(5, 10, 70, 30);
		
		this.applyToOutcomingMessage = new Button(applyGroup, SWT.RADIO);
		this.applyToOutcomingMessage.setText("Outcoming");
		this.applyToOutcomingMessage.setBounds(100, 10, 70, 30);
		
		this.applyToBothMessage = new Button(applyGroup, SWT.RADIO);
		this.applyToBothMessage.setText("Both");
		this.applyToBothMessage.setBounds(195, 10, 70, 30);
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 10;
		data.heightHint = 30;
		
		
		this.applyGroup.setLayoutData(data);
		
		
		
		this.ruleRequireConditionGroup = new Group(aComposite, SWT.SHADOW_ETCHED_IN);
		this.ruleRequireConditionGroup.setText(" Precondition For Rule ");
		
		this.ruleSubjectToConditionYesButton = new Button(this.ruleRequireConditionGroup, SWT.RADIO);
		this.ruleSubjectToConditionYesButton.setText("Yes");
		this.ruleSubjectToConditionYesButton.setBounds(5, 10, 70, 30);
		
		this.ruleSubjectToConditionNoButton = new Button(this.ruleRequireConditionGroup, SWT.RADIO);
		this.ruleSubjectToConditionNoButton.setText("No");
		this.ruleSubjectToConditionNoButton.setBounds(100, 10, 70, 30);
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 10;
		data.heightHint = 30;
		
		
		this.ruleRequireConditionGroup.setLayoutData(data);
		
		// Yes and No only toggle whether the precondition text can be edited. Text typed earlier
		// stays in the field, but on save a No selection stores a null condition whatever the
		// field holds.
		this.ruleSubjectToConditionYesButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				conditionTextArea.setEditable(true);
			}
			public void widgetSelected(SelectionEvent e) {
				conditionTextArea.setEditable(true);
			}
		});
		this.ruleSubjectToConditionNoButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				conditionTextArea.setEditable(false);
			}
			public void widgetSelected(SelectionEvent e) {
				conditionTextArea.setEditable(false);
			}
		});
		

		// The same GridLayout instance is set on all three composites. Changing its fields here or
		// below changes the layout of every composite that uses it.
		Composite conditionComposite = new Composite(this.internalSash, SWT.NONE);

		layout.marginWidth = 15;
		layout.marginHeight = 10;
		layout.numColumns = 10;
		conditionComposite.setLayout(layout);

		conditionLabel = new CLabel(conditionComposite, SWT.CENTER);
		conditionLabel.setText(" Rule Precondition (XPath) ");
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 10;
		conditionLabel.setLayoutData(data);

		conditionTextArea = new Text(conditionComposite, SWT.MULTI
				| SWT.WRAP | SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.heightHint = 50;
		data.horizontalSpan = 10;
		conditionTextArea.setLayoutData(data);

		Composite ruleExpressionComposite = new Composite(
				this.internalSash, SWT.NONE);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		layout.numColumns = 10;
		ruleExpressionComposite.setLayout(layout);

		ruleExpressionLabel = new CLabel(ruleExpressionComposite, SWT.CENTER);
		ruleExpressionLabel.setText(" Rule Expression (XPath) ");
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 10;
		ruleExpressionLabel.setLayoutData(data);

		ruleExpressionTextArea = new Text(ruleExpressionComposite, SWT.MULTI
				| SWT.WRAP | SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.heightHint = 50;
		data.horizontalSpan = 10;
		ruleExpressionTextArea.setLayoutData(data);

		this.destinationAttributeLabel = new CLabel(ruleExpressionComposite, SWT.RIGHT);
		this.destinationAttributeLabel.setText(" Dest. Attribute");

		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		// Label 1, this field 7 and the Choose Existing button 2 fill the 10-column row.
		data.horizontalSpan = 7;
		
		this.destinationAttributeTextField = new Text(ruleExpressionComposite, SWT.BORDER | SWT.FLAT);
		this.destinationAttributeTextField.setLayoutData(data);
		this.destinationAttributeTextField.setEditable(true);

		this.destinationAttributeTextField.setText("");
		this.destinationAttributeTextField.setLayoutData(data);
		
		
		
		final Button bChooseAttribute = new Button(ruleExpressionComposite, SWT.PUSH);
		bChooseAttribute.setText(" Choose Existing ");
		
		bChooseAttribute.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				chooseAttributesDialog();		
			}
			public void widgetSelected(SelectionEvent e) {
				chooseAttributesDialog();		
			}

			public void chooseAttributesDialog() {
				// The chosen attribute is read once open returns. A null selection, for example
				// after cancelling, leaves the destination field as it was.
				ListAttributesDialog listAttributesDialog = new ListAttributesDialog(getShell(), metadb, "Choose the destination Attribute for Rule");
				listAttributesDialog.open();
				Attribute selectedAttribute = listAttributesDialog.getSelectedAttribute();
										
				if (selectedAttribute != null) {
					
					destinationAttributeTextField.setText(selectedAttribute.getName());
				}
			} // chooseAttributesDialog		

		});	
		
		// The attribute can only be chosen for a new rule, and updateRule never writes the
		// attribute either.
		if (this.rule != null) {
			// In this case we cannot choose a new attribute (currently)
			// So disable Choose Existing button
			bChooseAttribute.setEnabled(false);
			
		}
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		bChooseAttribute.setLayoutData(data);
		
		
		
		
		
		// Create-mode defaults: precondition Yes, with the condition field left editable to match,
		// and the Incoming direction.
		if (rule == null) {

			ruleSubjectToConditionYesButton.setSelection(true);
			applyToIncomingMessage.setSelection(true);
			destinationAttributeTextField.setEditable(true);
			
		}
		
	
		else {
			ruleDescriptionTextField.setText(rule.getDescription());
			
			// Stored dates are shown with formatter, so they parse back when the rule is saved.
			startDateTextArea.setText(rule.getStartDate() != null ? formatter.format(rule.getStartDate()) : "" );
			endDateTextArea.setText(rule.getEndDate() != null ? formatter.format(rule.getEndDate()): "" );
			
			Integer ruleMep = rule.getMepState();
			
			// Each stored MEP value selects the matching radio. A null value, or one outside 0 to
			// 2, leaves all three unselected, and saving without a choice then stores a null MEP
			// state.
			if (ruleMep  == MEP_APPLY_IN) applyToIncomingMessage.setSelection(true);
			if (ruleMep  == MEP_APPLY_OUT) applyToOutcomingMessage.setSelection(true);
			if (ruleMep  == MEP_APPLY_IN_OUT) applyToBothMessage.setSelection(true);

			
			
			// Any non-null condition, even an empty string, selects Yes and shows its text.
			if (rule.getConditionExpr() != null) {
				ruleSubjectToConditionYesButton.setSelection(true);
				conditionTextArea.setText(rule.getConditionExpr());
			} else {
				ruleSubjectToConditionNoButton.setSelection(true);
				// Do not set conditionTextArea to null
				conditionTextArea.setText("");

				conditionTextArea.setEditable(false);

			}
			
			if (rule.getExpr() != null ) {
				ruleExpressionTextArea.setText(rule.getExpr());
			}
			
			// The attribute name is read from a copy of the rule fetched by id in a short
			// open/close session. The field is then made read-only, because an edit cannot change
			// the attribute.
			if (rule.getAttribute() != null) {
				
				metadb.open();
			    
			    Rule reReadRule = metadb.getObjectById(Rule.class, rule.getIdRule());
				
				String destAttr = reReadRule.getAttribute().getName();
				metadb.close();

				destinationAttributeTextField.setText( destAttr );
				
				
				this.destinationAttributeTextField.setEditable(false);
				
			}
			
		}

		// The panes get 30/75, 20/75 and 25/75 of the height, about 40%, 27% and 33%.
		this.internalSash.setWeights(new int[] { 30, 20, 25 });

		return parent;
	}

	/**
	 * super.okPressed is not called. The dialog closes only through this.close() after a
	 * successful save, so a failed validation or save keeps it open with the user's input.
	 */
	@Override
	protected void okPressed() {

		if (this.rule == null) {
			newRule();
		} else {

			updateRule();
		}

	}

	/**
	 * Validates the input, then in one transaction reloads the rule by id, copies description,
	 * MEP, condition, expression and dates into it, and commits. The attribute is not written. On
	 * any Throwable it rolls back, reports the message and keeps the dialog open.
	 */
	public void updateRule() {

		String ruleDescriptionText = ruleDescriptionTextField.getText();
		
		// The trimmed text is used only for the check; the description is stored untrimmed. A
		// description of only spaces, such as "   ", is rejected.
		if (ruleDescriptionText.trim().length() == 0) {
			MessageDialog.openError(getShell(), "VallaNex Plug-in","The rule description is required");
			return;
		}
		
		// Unlike the description, the expression is stored in its trimmed form.
		String ruleExprText = ruleExpressionTextArea.getText().trim();
		
		if (ruleExprText.length() == 0) {
			MessageDialog.openError(getShell(), "VallaNex Plug-in","The rule expression is required");
			return;
		}

		String conditionText = conditionTextArea.getText();
		// A condition is required only while Yes is selected. With No selected, empty text passes
		// and a null condition is saved.
		if (this.ruleSubjectToConditionYesButton.getSelection()) {
			if (conditionText.trim().length() == 0) {
				MessageDialog.openError(getShell(), "VallaNex Plug-in",
						"If the rule require a precondition the relative field must be not empty");
				return;
			}
		}

		// If no radio is selected, mepState stays null and is stored as null.
		Integer mepState = null;
		if (this.applyToIncomingMessage.getSelection()) mepState = MEP_APPLY_IN;
		if (this.applyToOutcomingMessage.getSelection()) mepState = MEP_APPLY_OUT;
		if (this.applyToBothMessage.getSelection()) mepState = MEP_APPLY_IN_OUT;
			
		try {
			this.metadb.openTx();
			// The edits are applied to the instance loaded inside the transaction, not to the
			// object the caller passed in.
			Rule aRule = this.metadb.getObjectById(Rule.class,
					this.rule.getIdRule());

			aRule.setDescription(ruleDescriptionText);
			
			aRule.setMepState(mepState);
			
			if (this.ruleSubjectToConditionYesButton.getSelection()) {
				aRule.setConditionExpr(conditionText);
			} else {
				aRule.setConditionExpr(null);
			}
			aRule.setExpr(ruleExprText);
			// A date that fails to parse throws ParseException. The catch below turns it into a
			// rollback and an error message.
			aRule.setStartDate(startDateTextArea.getText().length() > 0 ? formatter.parse(startDateTextArea.getText()) : null);
			aRule.setEndDate(endDateTextArea.getText().length() > 0 ? formatter.parse(endDateTextArea.getText()) : null);
			this.metadb.storeRule(aRule);
			this.metadb.commitAndClose();
			// From here on, getRule returns the updated instance.
			this.rule = aRule;
			this.close();

		} catch (Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			MessageDialog.openError(getShell(), "VallaNex Plug-in",
					"An error is occurred [" + e.getMessage() + "]");
		}
	}

	public void newRule() {

		String ruleDescriptionText = ruleDescriptionTextField.getText();
		
		if (ruleDescriptionText.trim().length() == 0) {
			DialogUtils.error(getShell(), "The rule description is required");
			return;
		}
		
		String ruleExprText = ruleExpressionTextArea.getText().trim();

		if (ruleExprText.length() == 0) {
			DialogUtils.error(getShell(), "The rule expression is required");
			return;
		}

		String conditionText = conditionTextArea.getText();
		if (this.ruleSubjectToConditionYesButton.getSelection()) {
			if (conditionText.trim().length() == 0) {
				DialogUtils.error(getShell(), "If the rule require a precondition the relative field must be not empty");
				return;
			}
		}

		
		// The destination attribute is required only when creating; updateRule has no such check.
		String destAttributeName = this.destinationAttributeTextField.getText().trim();
		if (destAttributeName.length() == 0) {
			DialogUtils.error(getShell(), "If the rule produce an attribute the destination attribute cannot be null");			
			return;
		}
		
		Integer mepState = null;
		if (this.applyToIncomingMessage.getSelection()) mepState = MEP_APPLY_IN;
		if (this.applyToOutcomingMessage.getSelection()) mepState = MEP_APPLY_OUT;
		if (this.applyToBothMessage.getSelection()) mepState = MEP_APPLY_IN_OUT;
		
		// New rules always get the extract-data usage.
		Integer usage = DetailRuleDialog.USAGE_EXTRACT_DATA;

		try {
			this.metadb.openTx();

			Rule aRule = new Rule();
			aRule.setDescription(ruleDescriptionText);
			aRule.setRuleUsage(usage);
			
			aRule.setMepState(mepState);

			if (this.ruleSubjectToConditionYesButton.getSelection()) {
				aRule.setConditionExpr(conditionText);
			} else {
				aRule.setConditionExpr(null);
			}
			
			// The attribute is looked up or created after openTx and inside the same try block. A
			// failure at any later step therefore also reaches rollBackAndClose.
			aRule.setAttribute(getAttributeOrCreateNew(destAttributeName, this.metadb));
			aRule.setExpr(ruleExprText);
			aRule.setStartDate(startDateTextArea.getText().length() > 0 ? formatter.parse(startDateTextArea.getText()) : null);
			aRule.setEndDate(endDateTextArea.getText().length() > 0 ? formatter.parse(endDateTextArea.getText()) : null);
			this.metadb.storeRule(aRule);
			// The link is made only when the dialog was built with an endpoint. It comes after
			// storeRule and before the commit.
			if (this.endpoint != null ) {
				this.metadb.linkRuleToEndpoint(aRule, this.endpoint);
			}
			this.metadb.commitAndClose();
			this.close();

		} catch (Throwable e) {
			e.printStackTrace();
			this.metadb.rollBackAndClose();
			
			DialogUtils.error(getShell(), "An error is occurred [" + e.getMessage() + "]");
		}
	}

	/**
	 * For Cancel, the dialog closes here before the superclass handling. For OK,
	 * super.buttonPressed ends in the overridden okPressed.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CANCEL_ID) {
			this.close();
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * After a successful edit this is the reloaded, updated rule; in create mode it stays null.
	 */
	public Rule getRule() {
		return this.rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/**
	 * Looks the attribute up by exact name. If none is found, a new one with that name and type 0
	 * is stored, and the instance returned by storeAttribute is used. For example, an existing
	 * name returns that attribute unchanged, while an unknown name creates it.
	 */
	public Attribute getAttributeOrCreateNew(String attributeName,
			IMetadbApi metadb) {

		Attribute anAttribute = metadb.getAttributeByName(attributeName);
		if (anAttribute == null) {
			anAttribute = new Attribute();
			anAttribute.setName(attributeName);
			anAttribute.setType(0);
			anAttribute = metadb.storeAttribute(anAttribute);
		}
		return anAttribute;
	}
}
