package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import org.eclipse.gef.requests.SimpleFactory;

public class CustomSimpleFactory extends SimpleFactory{
	
	protected String customComponentId = null;
	
	public CustomSimpleFactory(Class aClass, String customComponentId) {
		super(aClass);
		this.customComponentId = customComponentId;		
	}	
	
	/**
	 * Override the getNewObject method to mark a new GeneriqueCimeroModel
	 * instance as a custom component and configure it. Call the super class
	 * implementation to retain the base functionality of SimpleFactory.
	 *
	 * @see SimpleFactory#getNewObject()
	 */
	public Object getNewObject() {
		// Any failure in creating or configuring the object is printed and null is returned, so
		// callers must handle a null result.
		try{
			Object o = super.getNewObject();
				// The id must be set before configureCustomComponent, because configuration looks
				// up descriptor entries by this id.
				if(o instanceof GeneriqueCimeroModel ){					
					((GeneriqueCimeroModel)o).setCustomComponentId(customComponentId);
					((GeneriqueCimeroModel)o).setCustomComponent(true);
					((GeneriqueCimeroModel)o).configureCustomComponent();
				}
			return o;
		}
		catch(Exception exc){
			exc.printStackTrace();
		}
		return null;
	}
}
