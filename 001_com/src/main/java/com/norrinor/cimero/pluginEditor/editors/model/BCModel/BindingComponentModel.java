/*
 * Base model for binding components that are in one of two modes, input or output, held in two
 * flags that the constructor sets to output. Turning a side off while connections exist on that
 * side asks the user through a Yes/No box. On Yes those connections are removed; any other answer
 * cancels the change and returns false. Each accepted change fires a structure change so that
 * listeners refresh.
 */
package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public abstract class BindingComponentModel extends GeneriqueCimeroModel {
	
	public static final int YESBUTTON = SWT.YES;
	
	public static final int MAXINPUT=5;
	public static final int MAXOUTPUT=5;
	
	public static final String INOUT = "MEP Mode";
	
	
	protected boolean input;
	protected boolean output;

	public static final String FLAG_INPUT_OUTPUT = "Flag Input Output";
	private static final long serialVersionUID = 1L;
	
	public BindingComponentModel(String name) {
		super(name, 1, MAXINPUT);

		// Input is still false here, so setInput(false) takes the plain branch and returns true,
		// and the component starts in output mode without any dialog.
		if (setInput(false)) {
			this.setOutput(true);
		}
	}
	
	@Override
	public final boolean isInput() {
		return input;
	}


	/**
	 * Returns false only when the user declines, and the input flag then keeps its old value.
	 */
	public boolean setInput(boolean inputParam) {
				
		if (input && !inputParam){
			
			if (this.getIncomingConnections().size() != 0) {
				Shell monShell = new Shell();
				MessageBox msg;
				
				msg = new MessageBox(monShell, SWT.YES | SWT.NO);
				msg.setMessage("Some connections are connected with this object ! All connection will be delete ! Do you want to continue ?");
				msg.setText("Input connection exist");
				
				int answer = msg.open();
				monShell.dispose();
				// Any answer other than Yes, including closing the box, leaves input true and the
				// connections in place.
				if (answer != YESBUTTON)
					return false;
				
				this.input = inputParam;
				this.removeAllInput();
			}
			else
				this.input = inputParam;
		}
		else
			this.input = inputParam;
		this.fireStructureChange("name", this);
		
		return true;

	}
	
	@Override
	public final boolean isOutput() {
		return output;
	}

	public boolean setOutput(boolean outputParam) {
		if (output && !outputParam)
			if (this.getOutgoingConnections().size() != 0) {
				Shell monShell = new Shell();
				MessageBox msg = new MessageBox(monShell, SWT.YES
						| SWT.NO);
				msg.setMessage("Some connections are connected with this object ! All connections will be delete ! Do you want to continue ?");
				msg.setText("Output connection exist");

				int answer = msg.open();
				monShell.dispose();
				if (answer != YESBUTTON)
					return false;
				this.removeAllOutput();
			}
		output = outputParam;
		this.fireStructureChange("name", this);
			
		return true;
	}
	
}
