package com.norrinor.cimero.pluginEditor.validator;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.BindingComponentModel;
import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Validator Model.
 * Check if the model is valid
 * Send log errors.
 * 
 */
public class Validator {
	/**
	 * Only sendLogMessage honours this flag. The error logs in validate are written regardless of
	 * it.
	 */
	private boolean activateLog = true;

	public Validator(){
	}

	/**
	 * Activate the log which is generate.
	 * @param activateLogParam true the log is active and generate, otherwise false.
	 */
	public final void setActivateLog(boolean activateLogParam){
		this.activateLog = activateLogParam;
	}

	/**
	 * Validates the diagram.
	 * @param diagram the diagram which is validate
	 * @param pathToValidate path of resources to validate (ex : "MyDiagram.cimero")
	 * @return true if each object is valid, false otherwise.
     */
	public final boolean validate(Diagram diagram, String pathToValidate) {
		// Check if the diagram object is correct.
		if(diagram != null){
			// Check if the diagram is not empty.
			if(diagram.getLstCimeroObject().size() == 0){
				// An empty diagram fails here, before the start and stop hooks run.
				CimeroLog.errorLog("The validator raises an exception ! The file in parameter is empty", new Exception());
				return false;
			}

			// Start the validation of the path passed in parameter.
			startValidation(pathToValidate);

			// A boolean to memorize if the diagram is valid
			boolean returnValue = true;

			// Check the model content (CimeroModel Object)
			if(!verifyProperties(diagram)){
				returnValue = false;
			}

			// Check the connections
			else if(!verifyConnection(diagram)){
				returnValue = false;
			}

			// Stop the validation.
			stopValidation(pathToValidate);
			return returnValue;
		}
		CimeroLog.errorLog("The validator raises an exception ! The file in parameter is not correct", new Exception());
		return false;
	}

	/**
	 * Checks the connection of each elements
	 * @param cimeroDiagram the diagram to validate
	 * @return true if every element is linked to a binding component
	 */
	private boolean verifyConnection(Diagram cimeroDiagram) {
		boolean returnValue = true;

		for (int i = 0; i < cimeroDiagram.getLstCimeroObject().size(); i++) {

			GeneriqueCimeroModel element = cimeroDiagram.getLstCimeroObject().get(i);

			// If the element is an assembly or process
			if(element instanceof ServiceEngineModel){
				// The output is searched only when an input has been found
				if(!researchInput(null, element) || !researchOutput(null, element)){
					returnValue = false;
				}
			}
			// If the element is a component
			else{
				// Assumes every element that is not a ServiceEngineModel is a
				// BindingComponentModel. Any other type throws ClassCastException here.
				BindingComponentModel bindingComponent = (BindingComponentModel)element;
				// If the bc is an input, then search along its incoming connections.
				if(bindingComponent.isInput()){
					if(!researchInput(null, element)){
						returnValue = false;
					}
				}
				// If the component is an output, then search along its outgoing connections.
				else if(!researchOutput(null, element)){
					returnValue = false;
				}
			}
			if(!returnValue){
				sendLogMessage("ELEMENT NAME : " + element.getName() + "\nnot connected to a binding component", 1);
				return false;
			}
		}
		return returnValue;
	}


	/**
	 * Verify all the properties of all the object in the model.
	 * @param cimeroDiagram the diagram to check
	 * @return true if the objects are correct, false otherwise
	 */
	private boolean verifyProperties(Diagram cimeroDiagram) {

		boolean returnResult = true;

		List cimeroElements = cimeroDiagram.getLstCimeroObject();

		for (int i = 0; i < cimeroElements.size(); i++) {

			// Temporary variable
			GeneriqueCimeroModel element = (GeneriqueCimeroModel)cimeroElements.get(i);

			// There is no early exit, so isValide runs on every element instead of stopping at the
			// first invalid one.
			if(!element.isValide(true)){
				returnResult = false;
			}
		}

		return returnResult;
	}

	/**
	 * Called when the validation starts; does nothing.
	 * @param pathToValidate path of resources to validate (ex : "MyDiagram.cimero")
     */
	private void startValidation(String pathToValidate) {}

	/**
	 * Called when the validation stops; does nothing.
	 * @param pathToValidate path of resources which are validate (ex : "MyDiagram.cimero")
     */
	private void stopValidation(String pathToValidate) {}

	/**
	 * Research input binding component recursively.
	 * @param eltsAlreadySee the elts already see
	 * @param elt the component on which the search start
	 * @return the boolean
     */
	private boolean researchInput(List<GeneriqueCimeroModel> eltsAlreadySee, GeneriqueCimeroModel elt){

		// Initiate Elts already see
		if(eltsAlreadySee == null)
			eltsAlreadySee = new ArrayList<GeneriqueCimeroModel>();

		// Logical algorithm

		// Gets the lst of connections (incoming)
		List lstIncoming = elt.getIncomingConnections();

		// Check if one of them is already an Bc or not
		for (int i = 0; i < lstIncoming.size(); i++){
			// Direct sources are checked before any recursion. A binding component one step
			// upstream ends the search without walking any deeper.
			GeneriqueCimeroModel source = ((Connection)lstIncoming.get(i)).getSource();
			// The research is complete, end.
			if(source instanceof BindingComponentModel){
				return true;
			}
		}

		// If no input, recall recursively the fct on each connection not already see
		eltsAlreadySee.add(elt);
		for (int i = 0; i < lstIncoming.size(); i++){
			GeneriqueCimeroModel source = ((Connection)lstIncoming.get(i)).getSource();
			// If the element has not already seen, recall the method on this elt
			boolean alreadySee = false;
			for(int cpt = 0; cpt < eltsAlreadySee.size(); cpt++){
				// Compares by identity, not by equals().
				if(eltsAlreadySee.get(cpt) == source)
					alreadySee = true;
			}
			if(!alreadySee){
				if(researchInput(eltsAlreadySee, source)){
					// The research of an input port is complete, end method.
					return true;
				}
			}
		}

		// The research is incomplete
		return false;
	}

	/**
	 * Research output binding component recursively.
	 * @param eltsAlreadySee the elts already see
	 * @param elt the component on which the search start
	 * @return the boolean
     */
	private boolean researchOutput(List<GeneriqueCimeroModel> eltsAlreadySee, GeneriqueCimeroModel elt){

		// Initiate Elts already see
		if(eltsAlreadySee == null)
			eltsAlreadySee = new ArrayList<GeneriqueCimeroModel>();

		// Logical algorithm

		// Gets the lst of connections (outcoming)
		List lstOutcoming = elt.getOutgoingConnections();

		// Check if one of them is already an Bc or not
		for (int i = 0; i < lstOutcoming.size(); i++){
			// Follows the same order as researchInput: direct targets are checked first, then
			// unvisited targets are searched recursively.
			GeneriqueCimeroModel target = ((Connection)lstOutcoming.get(i)).getTarget();
			// The research of an output port is complete, end method.
			if(target instanceof BindingComponentModel){
				return true;
			}
		}

		// If no output, recall recursively the fct on each connection not already see
		eltsAlreadySee.add(elt);
		for (int i = 0; i < lstOutcoming.size(); i++){
			GeneriqueCimeroModel target = ((Connection)lstOutcoming.get(i)).getTarget();

			// If the element has not already seen, recall the method on this elt
			boolean alreadySee = false;
			for(int cpt = 0; cpt < eltsAlreadySee.size(); cpt++){
				if(eltsAlreadySee.get(cpt) == target){
					alreadySee = true;
				}
			}
			if(!alreadySee){
				if(researchOutput(eltsAlreadySee, target)){
					// The research of an output port is complete, end method.
					return true;
				}
			}
		}

		// The research is incomplete
		return false;
	}

	/**
	 * Eliminate the redundant code for send message in the log manager (console or file).
	 * @param msg the msg
	 * @param type the type (Warning, Info)
     */
	private void sendLogMessage(String msg, int type){
		// If the log must be activate
		if(this.activateLog){
			// Info type
			if(type == 0){
				// Type 0 is logged as info and type 1 as warning. Any other type, or a disabled
				// log, writes nothing.
				CimeroLog.infoLog(msg);
			}
			// Warning type
			else if(type == 1){
				CimeroLog.warningLog(msg);
			}
		}
	}

}
