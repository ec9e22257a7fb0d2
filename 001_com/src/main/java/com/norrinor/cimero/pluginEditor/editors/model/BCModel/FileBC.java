/*
 * Property-sheet model for a file binding component. Output mode shows the file, destination,
 * delete-polled-file flag and polling period; input mode shows a directory and an append flag.
 * Both modes choose a marshaller, and the binary marshaller adds a content type row. The two flags
 * are stored as indices into {"TRUE","FALSE"} and the marshaller as an index into its combo.
 * readObject refills any of these that are missing after deserialization.
 */
package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import java.io.IOException;
import java.io.ObjectInputStream;

public class FileBC extends BindingComponentModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Name default of the element
	 */
	public static final String DEFAULTNAME = "myFileBC";

	/**
	 * Name of the destination property
	 */
	private static final String NAMEDEST = "destination service";

	/**
	 * Name of directory property
	 */
	public static final String DIRECTORY = "directory";

	/**
	 * Name of file property
	 */
	public static final String FILE = "file";

	/**
	 * Id of this Component
	 */
	private static final String ID = "FILEBC";

	/**
	 * Stored as an Integer combo index: 0 selects the default marshaller and 1 the binary one.
	 */
	private static final String FILE_MARSHALLER = "marshaller";
	/**
	 * COMBOBOX list for the file marshaller selection
	 */
	private static final String[] FILE_MARSHALLER_COMBO = {"Default file Marshaller", "Binary File Marshaller"};
	
	public static final String BINARY_CONTENT_TYPE = "binaryContentType";

	public static final String DEFAULT_FILE_MARSHALLER = "defaultFileMarshaler";
	public static final String BINARY_FILE_MARSHALLER = "binaryFileMarshaler";
	
	public static final String IS_DELETE = "isDelete";
	public static final String[] BOOLEAN_COMBO = {"TRUE","FALSE"};
	
	private static final String IS_APPEND = "isAppend";
	
	public static final String PERIOD = "period";

	
	/**
	 * Constructor method
	 */
	public FileBC() {
		super(DEFAULTNAME);

		if (setInput(false))
			this.setOutput(true);
		
		/*	init default value */ 
		this.setProperty("name", DEFAULTNAME);
		this.setProperty(NAMEDEST, "");
		this.setProperty(INOUT, "");
		this.setProperty(DIRECTORY, "file:");
		this.setProperty(FILE, "file:");
		// Combo indices: delete defaults to 0 ("TRUE") and append to 1 ("FALSE"). The period is
		// kept as text and parsed only during validation.
		this.setProperty(FILE_MARSHALLER, 0);
		this.setProperty(IS_DELETE, 0);
		this.setProperty(IS_APPEND, 1);
		this.setProperty(PERIOD, "5000");
		this.setProperty(FileBC.BINARY_CONTENT_TYPE,"text/plain"); 
	}

	/**
	 * @return String of real name of the marshaller
	 */
	public String getFileMarshalerValue() {
		// The cast expects an Integer, and readObject turns a missing value into 0. Any index
		// other than 1 maps to the default marshaller name.
		int intFileMarshaler = (Integer) this.getProperty(FILE_MARSHALLER);
		switch (intFileMarshaler) {
		case 0:
			return DEFAULT_FILE_MARSHALLER;
		case 1:
			return BINARY_FILE_MARSHALLER;
		default:
			return DEFAULT_FILE_MARSHALLER;
		}
	}

	@Override
	public final boolean isValide(boolean showLog) {
		String msg = "";
		boolean returnResult = true;
		if (this.getName().compareTo("") == 0) {
			msg += "\n- Name"
					+ " => the element name cannot be null";
			returnResult = false;
		}
		if (this.isOutput()) {
			if (this.getNameFirstDestination().compareTo("") == 0) {
				msg += "\n- destination => the destination service cannot be null";
				returnResult = false;
			}
			if (this.getFile().equalsIgnoreCase("")){
				msg += "\n- file => the file cannot be null";
				returnResult = false;
			}
		   // The period must parse as a long: "5000" passes, while "" or "5s" adds an error line.
		   String period = (String) this.getProperty(PERIOD);
		   if (period == null || "".equals(period)){
				msg += "\n- period => the polling period has to be valorized";
				returnResult = false;
		   }
		   else{
			   try{
				   Long.parseLong(period);
			   }catch (NumberFormatException e){
				   msg += "\n- period => the polling period must be a long value";
				   returnResult = false;
			   }
		   }
		} else {
			if (this.getDirectory().equalsIgnoreCase("")){
				msg += "\n- directory => the directory cannot be null";
				returnResult= false;
			}
		}
		if (!returnResult) {
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + this.getName() + "\n" + msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}

	/**
	 * Get a string wich represent the indice with "0" before if the indice is < 10
	 */
	private String getString(int indice) {
		// Pads single-digit indices with a leading zero, so 3 becomes "03" and 12 stays "12",
		// keeping a two-digit label prefix up to 99.
		if (indice >= 10)
			return String.valueOf(indice);
		else
			return "0" + String.valueOf(indice);
	}

	public final void resetPropertyValue(Object id) {
		// No reset value defined
	}

	/**
	 * Get the value of the directory property
	 */
	public String getDirectory() {
		return (String) this.getProperty(DIRECTORY);
	}

	/**
	 * Get the value of the file property
	 */
	public String getFile() {
		return (String) this.getProperty(FILE);
	}

	/**
	 * Set the property description
	 */
	@Override
	protected final void createDescriptor() {

		int i = 1;
		this.addTextDescriptor("name", getString(i++)
				+ " - name : ");



		this.addComboBoxDescriptor(INOUT, getString(i++) + " - mode",
				new String[] { "IN", "OUT" });

		// In output mode (input flag off) the rows are 03 file, 04 destination, 05 delete, 06
		// period and 07 marshaller. In input mode they are 03 directory, 04 append and 05
		// marshaller.
		if (this.isInput() == false) {
			this.addTextDescriptor(FILE, getString(i++) + " - "
					+ FILE + " ");
			
			this.addComboBoxDescriptor(NAMEDEST, getString(i++)+ " - destination name :", this.getLstObjectDrawWithInputConnection());
			
			this.addComboBoxDescriptor(IS_DELETE, getString(i++)+ " - Delete polled file", BOOLEAN_COMBO);
			this.addTextDescriptor(PERIOD, getString(i++)+ " - Polling period (ms):");
		} else{
			this.addTextDescriptor(DIRECTORY, getString(i++) + " - "
					+ DIRECTORY + " ");
			
			this.addComboBoxDescriptor(IS_APPEND, getString(i++)+ " - Append file", BOOLEAN_COMBO);
		}
			this.addComboBoxDescriptor(FILE_MARSHALLER, getString(i++) + " - "
					+ "Select the file management", FILE_MARSHALLER_COMBO);
		
		
		
		Integer one = 1;
		// Comparing against Integer 1 means a missing property just skips the row. The content
		// type row appears only for the binary marshaller and takes the next number, e.g. 08 in
		// output mode.
		if(one.equals(this.getProperty(FILE_MARSHALLER))){
		 this.addTextDescriptor(BINARY_CONTENT_TYPE,getString(i++) + " - "
					+ "Content type");
		} 

	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		// The constant is matched by reference and the value is ignored: the call tries to flip
		// the mode and prints a trace to standard output.
		if (id == INOUT) {
			System.out.print("Called setPropertyValue -> [" +value+"] isInput["+this.isInput()+"] isOutput ["+this.isOutput()+"]\n");
			if (this.isInput()) {
				if (this.setInput(false))
					this.setOutput(true);
			} else if (this.setOutput(false))
				this.setInput(true);
		} else if (id == NAMEDEST) {
			int selecNum = Integer.parseInt(value.toString());
			String[] lstStr = this.getLstObjectDrawWithInputConnection();
			if (!this.refreshDestinationConnection(lstStr[selecNum])) {
				CimeroLog.errorLog("problem when created connection",
						new Exception());
			}
		}
		// Reached for every id, including the two handled above, so the superclass also receives
		// the mode and destination values.
		super.setPropertyValue(id, value);
	}

	@Override
	public final Object getPropertyValue(Object id) {
		if (FileBC.INOUT.equals(id)) {
			System.out.print("Called getPropertyValue isInput() [" +this.isInput()+"] isOutput ["+this.isOutput()+"]\n");
			if (this.isInput() == false)
				return 0;
			return 1;
		} else if (NAMEDEST.equals(id)) {
			String destinationName = this.getNameFirstDestination();

			// Returns the position of the current first destination; when it is not found, the
			// superclass value is returned.
			String[] lstStr = this.getLstObjectDrawWithInputConnection();
			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName) == 0) {
					return i;
				}
			}
		}

		return super.getPropertyValue(id);
	}

	public boolean isDeleteFile(){
		Integer isDeleteInt = (Integer)this.getProperty(IS_DELETE);
		// Index 0 is "TRUE" in BOOLEAN_COMBO, and a missing value also counts as delete.
		if (isDeleteInt == null || isDeleteInt == 0) return true;
		return false;
	}
	public boolean isAppendFile(){
		Integer isAppendInt = (Integer)this.getProperty(IS_APPEND);
		// Append holds only for a non-null index other than 1, so both the default 1 ("FALSE") and
		// a missing value give false.
		if (isAppendInt != null && isAppendInt != 1) return true;
		return false;
	}
	
	@Override
	public final String getComponentId() {
		return ID;
	}
	
	private void readObject(ObjectInputStream in) 
		    throws IOException, ClassNotFoundException {
			 // Restores the constructor defaults for properties absent from the stream, so the
			 // Integer cast in getFileMarshalerValue and the descriptors see the same values as a
			 // new object. An empty content type is also reset to text/plain.
			 in.defaultReadObject();
			 if (this.getProperty(FILE_MARSHALLER)==null)
				 this.setProperty(FILE_MARSHALLER, 0);
			 if (this.getProperty(IS_DELETE)==null)
				 this.setProperty(IS_DELETE, 0);
			 if (this.getProperty(IS_APPEND)==null)
				 this.setProperty(IS_APPEND, 1);
			 if (this.getProperty(PERIOD)==null)
				 this.setProperty(PERIOD, "5000");
			 if (this.getProperty(BINARY_CONTENT_TYPE)==null || "".equals(this.getProperty(BINARY_CONTENT_TYPE)))
				 this.setProperty(BINARY_CONTENT_TYPE, "text/plain");
	}
}
