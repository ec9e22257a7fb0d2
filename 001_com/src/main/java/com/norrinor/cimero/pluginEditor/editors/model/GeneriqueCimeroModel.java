package com.norrinor.cimero.pluginEditor.editors.model;

import com.norrinor.cimero.pluginEditor.editors.commands.ConnectionCreateCommand;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.cimero.plugin.descriptor.PasswordTextPropertyDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Base model for a diagram component. It holds its properties in a map, its input and output
 * connections with a maximum count for each, and it serves itself to the property view. Subclasses
 * supply the descriptors, validation and input/output roles.
 */
public abstract class GeneriqueCimeroModel extends Element implements IPropertySource {
	
    static final long serialVersionUID = 1L;

    /**
     * Static, so it is shared by every component. While one name edit is showing its checks, name
     * edits on any other component are ignored.
     */
    private static boolean shellOpen = false;
    
    /**
     * Cleared on the first setDiagram call, so the diagram suffix is appended to the name only
     * once.
     */
    private boolean changeName = true;

    /** default value of the input or the output number of connection */
    public static final int DEFAULTOUTIN = 5;

    /**
     * Property ID to use when the location of this shape is modified.
     */
    public static final String LOCATION = "location";

    /*
     * Property ID to use when the name of this shape is modified.
     */
    public static final String NAME = "name";

    /*
     * Property ID to use when the input of this shape is modified.
     */
    public static final String INPUTS = "inputs";

    /*
     * Property ID to use when the output of this shape is modified.
     */
    public static final String OUTPUTS = "outputs";

    /**
     * Rebuilt by every getPropertyDescriptors call. It stays null until the first such call, and
     * again after deserialization, so the add...Descriptor helpers only work from inside
     * createDescriptor.
     */
    private transient List<IPropertyDescriptor> descriptorList = null;
    
    /**
     * Holds every editable value, including the name. Only ids with a non-null value here can be
     * changed through setPropertyValue.
     */
    private Map<String, Object> propertiesMap = new HashMap<String, Object>();
    
    /** The number of Input connection */
    private int nbInputs = -1;

    /**
     * -1 means not set, and the getters then report DEFAULTOUTIN. The same holds for nbInputs.
     */
    private int nbOutputs = -1;

    /** The Position of an object */
    private Point location = new Point(0, 0);

    /** The list of output connection of a specified Object */
    private List<Connection> outputs = null;

    /** The list of Input connection of a specified Object */
    private List<Connection> inputs = null;

    /** To know if the object is a standard object or not */
    private boolean standard = false;

    /** The default name of an object */
    private String defaultName = "";
    
    private boolean customComponent = false;
    private String customComponentId = null;

    /**
     * Constructor.
     * 
     * @param nameParam
     *            The default name of a generic object of part
     * @param nbInputsParam
     *            The number of input allows
     * @param nbOutputsParam
     *            The number of output allows
     */
    public GeneriqueCimeroModel(String nameParam, int nbOutputsParam, int nbInputsParam) {
        this.location = new Point(0, 0);
        this.defaultName = nameParam;
        setProperty(NAME, nameParam);
        // The counts must be set before buildListInputsOutputs, which sizes the lists from them.
        // In the parameter list, outputs come before inputs.
        setNbInputs(nbInputsParam);
        setNbOutputs(nbOutputsParam);
        buildListInputsOutputs();
    }

    /**
     * Set the location.
     * 
     * @param newLocation
     *            Set the location of the object
     */
    public final void setLocation(Point newLocation) {
        // An equal location fires no LOCATION event.
        if (location.equals(newLocation)) {
            return;
        }
        this.location = newLocation;
        firePropertyChange(LOCATION, null, newLocation);
    }

    /**
     * Get the location of the object.
     * 
     * @return the location of the object
     */
    public final Point getLocation() {
        return location;
    }

    /**
     * Get the name of an object.
     * 
     * @return Return the name of the object
     */
    public final String getName() {
        // An unnamed component reports "" and never null.
        String name = "";
        if (getProperty(NAME) != null) {
            name = (String) getProperty(NAME);
        }
        return name;
    }

    /**
     * Set the name of the object.
     * 
     * @param name
     *            The name of the object modified
     */
    public final void setName(String name) {
        setProperty(NAME, name);
    }

    /**
     * Set the number of Inputs.
     * 
     * @param nb
     *            The number of Inputs
     */
    public final void setNbInputs(int nb) {
        this.nbInputs = nb;
    }

    /**
     * Set the number of Outputs.
     * 
     * @param nb
     *            The number of Outputs
     */
    public final void setNbOutputs(int nb) {
        this.nbOutputs = nb;
    }

    /**
     * Get the number of Outputs.
     * 
     * @return the Number of Outputs
     */
    public final int getNbOutputs() {
        if (nbOutputs == -1) {
            return DEFAULTOUTIN;
        }
        return nbOutputs;
    }

    /**
     * Get the number of Inputs.
     * 
     * @return the Number of Inputs
     */
    public final int getNbInputs() {
        if (nbInputs == -1) {
            return DEFAULTOUTIN;
        }
        return nbInputs;
    }


    /** The Diagram of the Object in which it is attached. */
    private Diagram diagram;

    /**
     * Get the diagram of an object.
     * 
     * @return The diagram of the object
     */
    public final Diagram getDiagram() {
        return diagram;
    }

    /**
     * Set the diagram of an object.
     * 
     * @param diagramParam
     *            Set the diagram of the object
     */
    public final void setDiagram(Diagram diagramParam) {

        this.diagram = diagramParam;
        int indice = 1;
        
        if (changeName) {
            changeName = false;
            // Appends the diagram name up to its first dot. For example, "Filter" in diagram
            // "flow.cimero" becomes "Filterflow".
            setProperty(NAME, getName() + this.diagram.getCimeroDiagramName().split("\\.")[0]); //$NON-NLS-1$
        }
       
        List lstTmp = this.diagram.getLstCimeroObject();
        for (int i = 0; i < lstTmp.size(); i++) {
            // This compares names only, and skips this object itself.
            if (getName().compareTo(((GeneriqueCimeroModel) lstTmp.get(i)).getName()) == 0 && this != lstTmp.get(i)) {
                // On a clash the name is rebuilt from the default name without the diagram suffix:
                // "Filter 1", then "Filter 2" if that is taken too.
                setProperty(NAME, getDefaultName() + " " + indice); //$NON-NLS-1$
                indice++;
                // Restarts the scan from the first element, because the new name may clash with an
                // object that was already checked.
                i = -1;
            }
        }
        fireStructureChange(NAME, this);
    }

    /**
     * Get the Standard attribut.
     * 
     * @return the standard attribut
     */
    public final boolean isStandard() {
        return standard;
    }

    /**
     * Set the standard attribut.
     * 
     * @param standardP
     *            The Standard attribut
     */
    public final void setStandard(boolean standardP) {
        this.standard = standardP;
    }

    /*
     * Build the list of Inputs and Outputs
     */
    private void buildListInputsOutputs() {
        if (inputs != null) {
            // Clearing existing connections also detaches them from the components at their other
            // end.
            removeAllInput();
        }
        if (outputs != null) {
            removeAllOutput();
        }
        // The count is only the initial capacity. addInput and addOutput enforce the limit.
        inputs = new ArrayList<Connection>(getNbInputs());
        outputs = new ArrayList<Connection>(getNbOutputs());
    }

    /**
     * Add an Input to an object.
     * 
     * @param connection
     *            The input to add
     */
    public boolean addInput(Connection connection) {
        // The limit is getNbInputs(). When the list is full it shows a dialog, leaves the list
        // unchanged and returns false.
        if (inputs.size() < getNbInputs()) {
            inputs.add(connection);
            fireStructureChange(INPUTS, connection);
            return true;
        } else {
            Shell shell = new Shell();
            MessageDialog.openInformation(shell, "Exception", "Unable to add an other input connection"); //$NON-NLS-1$ //$NON-NLS-2$
            shell.dispose();
            return false;
        }
    }

    /**
     * Add an Output to an object.
     * 
     * @param connection
     *            The output to add
     */
    public final boolean addOutput(Connection connection) {
        if (outputs.size() < getNbOutputs()) {
            outputs.add(connection);
            fireStructureChange(OUTPUTS, connection);
            return true;
        } else {
            Shell shell = new Shell();
            MessageDialog.openInformation(shell, "Exception", "Unable to add an other output connection"); //$NON-NLS-1$ //$NON-NLS-2$
            shell.dispose();
            return false;
        }
    }

    /**
     * Get the input connections of the object.
     * 
     * @return the input conncetion of the object
     */
    public final List getIncomingConnections() {
        // This is the live list, so changes made by the caller affect the model directly.
        return inputs;
    }

    /**
     * Get all the output connection of the object.
     * 
     * @return all the output connection of the object
     */
    public final List getOutgoingConnections() {
        return outputs;
    }

    /**
     * Remove an input connection to the object.
     * 
     * @param connection
     *            The input to remove
     */
    public void removeInput(Connection connection) {
        inputs.remove(connection);
        fireStructureChange(INPUTS, connection);
    }

    /**
     * Remove an output from the object.
     * 
     * @param connection
     *            The output to remove
     */
    public final void removeOutput(Connection connection) {
        outputs.remove(connection);
        fireStructureChange(OUTPUTS, connection);
    }

    /**
     * Remove all the Input of the object.
     */
    public final void removeAllInput() {
        // Walks backwards so that removing by index never shifts an entry that has not been
        // visited yet.
        for (int i = inputs.size() - 1; i >= 0; i--) {
            Connection myCon = inputs.get(i);
            // The connection is detached from its source before it is dropped here, so neither end
            // keeps it.
            myCon.getSource().removeOutput(myCon);
            inputs.remove(i);
            fireStructureChange(INPUTS, myCon);
        }
    }

    /**
     * Remove all the output of the object.
     */
    public final void removeAllOutput() {
        for (int i = outputs.size() - 1; i >= 0; i--) {
            Connection myCon = outputs.get(i);
            // The connection is detached from its target before it is dropped here.
            myCon.getTarget().removeInput(myCon);
            outputs.remove(i);
            fireStructureChange(OUTPUTS, myCon);
        }
    }

    /**
     * To know if an object has an input or not.
     * 
     * @return true if the object has an input
     */
    public final boolean isEntryConnection() {
        if (inputs.size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * To know if an object has an output or not.
     * 
     * @return true if the object has an output
     */
    public final boolean isOutputConnection() {
        if (outputs.size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * To know if a name an object already exist or not.
     * 
     * @param nameParam
     *            The name of the object in the diagram
     * @return true or false
     */
    protected final boolean nameExist(String nameParam) {
        // With no diagram, no name can clash.
        if (diagram == null) {
            return false;
        }
        List<GeneriqueCimeroModel> lstDiagramObject = this.diagram.getLstCimeroObject();
        // This object itself is included, so its own current name counts as existing.
        for (int i = 0; i < lstDiagramObject.size(); i++) {
            if (lstDiagramObject.get(i).getName().compareTo(nameParam) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get liste of all the part with a input flow.
     * 
     * @return a table of the possible destination part
     */
    protected final String[] getLstObjectDrawWithInputConnection() {

        // Two passes: the first counts the matches to size the array, the second fills it. Entry 0
        // is "" and stands for no selection. For example, 3 matching components give an array of
        // length 4. Components are excluded by name, so any component sharing this name is left
        // out.
        List lstDiagramObject = this.diagram.getLstCimeroObject();
        int nbEltWithInput = 0;
        for (int i = 0; i < lstDiagramObject.size(); i++) {
            if (((GeneriqueCimeroModel) lstDiagramObject.get(i)).isInput()
                    && ((GeneriqueCimeroModel) lstDiagramObject.get(i)).getName().compareTo(this.getName()) != 0) {
                nbEltWithInput++;
            }
        }

        String[] lstObject = new String[nbEltWithInput + 1];
        int indiceList = 1;
        lstObject[0] = ""; //$NON-NLS-1$
        for (int i = 0; i < lstDiagramObject.size(); i++) {
            if (((GeneriqueCimeroModel) lstDiagramObject.get(i)).isInput()
                    && ((GeneriqueCimeroModel) lstDiagramObject.get(i)).getName().compareTo(this.getName()) != 0) {
                lstObject[indiceList] = ((GeneriqueCimeroModel) lstDiagramObject.get(i)).getName();
                indiceList++;
            }
        }
        return lstObject;
    }

    /**
     * Get liste of all the part with a output flow.
     * 
     * @return a table of the possible destination part
     */
    protected final String[] getLstObjectDrawWithOutputConnection() {
        // Same layout as getLstObjectDrawWithInputConnection, filtered on isOutput instead.
        List lstDiagramObject = this.diagram.getLstCimeroObject();
        int nbEltWithOutput = 0;
        for (int i = 0; i < lstDiagramObject.size(); i++) {
            if (((GeneriqueCimeroModel) lstDiagramObject.get(i)).isOutput()
                    && ((GeneriqueCimeroModel) lstDiagramObject.get(i)).getName().compareTo(this.getName()) != 0) {
                nbEltWithOutput++;
            }
        }

        String[] lstObject = new String[nbEltWithOutput + 1];
        int indiceList = 1;
        lstObject[0] = ""; //$NON-NLS-1$
        for (int i = 0; i < lstDiagramObject.size(); i++) {
            if (((GeneriqueCimeroModel) lstDiagramObject.get(i)).isOutput()
                    && ((GeneriqueCimeroModel) lstDiagramObject.get(i)).getName().compareTo(this.getName()) != 0) {
                lstObject[indiceList] = ((GeneriqueCimeroModel) lstDiagramObject.get(i)).getName();
                indiceList++;
            }
        }
        return lstObject;
    }

    /**
     * To know if a connection exist between two node.
     * 
     * @param conn
     *            The connection in input
     * @return true or false if the connection already exist
     */
    public final boolean isConnectionExistInOut(Connection conn) {
        for (int i = 0; i < getOutgoingConnections().size(); i++) {
            Connection tmp = (Connection) getOutgoingConnections().get(i);
            // Uses Connection.equals, not identity.
            if (tmp.equals(conn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if a destination exist or not.
     * 
     * @param nameDestination
     *            the name of the destination
     * @return true or false
     */
    protected boolean refreshDestinationConnection(String nameDestination) {
        // Only the first outgoing connection is treated as the destination.
        if (getOutgoingConnections().size() == 0) {
            // The component doesn't have a destination.
            GeneriqueCimeroModel tmp = getDiagram().getGeneriqueModel(nameDestination);
            if (tmp != null) {
                // The name of the component is valid.
                ConnectionCreateCommand newConnect = new ConnectionCreateCommand();
                newConnect.setSource(this);
                newConnect.setTarget(tmp);
                newConnect.execute();
                return true;
            } else {
                // The name is not valid.
                return false;
            }
        } else {
            // The component have a destination.
            Connection modelTmp = (Connection) getOutgoingConnections().get(0);
            if (nameDestination.equals(modelTmp.getTarget().getName())) {
                // Same destination
                return false;
            } else {
                // Another destination
                modelTmp.getTarget().removeInput(modelTmp);
                removeOutput(modelTmp);
                GeneriqueCimeroModel tmp = getDiagram().getGeneriqueModel(nameDestination);
                if (tmp != null) {
                    // The name of the component is valid.
                    ConnectionCreateCommand newConnect = new ConnectionCreateCommand();
                    newConnect.setSource(this);
                    newConnect.setTarget(tmp);
                    newConnect.execute();
                    return true;
                } else {
                    // The name doesn't exist
                    if (nameDestination.compareTo("") == 0) {
                        // association to null value.
                        return true;
                    } else {
                        // The component with a name not valid
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Get the destination of a component.
     * 
     * @return the name of the destination or if the component have no name ""
     */
    protected final String getNameFirstDestination() {
        // Returns "" when there is no outgoing connection.
        if (getOutgoingConnections().size() != 0) {
            Connection modelTmp = (Connection) getOutgoingConnections().get(0);
            if (modelTmp != null) {
                return modelTmp.getTarget().getName();
            }
        }
        return "";
    }
    
    /**
     * Storing null keeps the key, but getProperty then returns null, so setPropertyValue treats
     * that id as unknown.
     */
    public final void setProperty(String id, Object value) {
        if (propertiesMap.containsKey(id)) {
            propertiesMap.remove(id);
        }
        propertiesMap.put(id, value);
    }
    
    public final Object getProperty(String id) {
        if (propertiesMap.containsKey(id)) {
            return propertiesMap.get(id);
        }
        return null;
    }
    
    public final Set<String> getPropertyKeys() {
        // This is the live key set of the property map.
        return propertiesMap.keySet();
    }

    /**
     * Verification of all the modification.
     * @param modification
     *            Modification made by the user (modify name)
     * @return return true or false
     */
    public abstract boolean isValide(boolean modification);

    /**
     * Create the descriptor (allows to see it in the property view).
     */
    protected abstract void createDescriptor();

    /**
     * Get the default name.
     * @return the default name of the object
     */
    private String getDefaultName() {
        return this.defaultName;
    }

    
    /**
     * Is the object is an input in the diagram or not.
     *
     * @return true or false
     */
    public abstract boolean isInput();

    /**
     * Is the object id an output in the diagram or not.
     *
     * @return true or false
     */
    public abstract boolean isOutput();
    
    public abstract String getComponentId();

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
    public final IPropertyDescriptor[] getPropertyDescriptors() {
        // A fresh list on each call, so descriptors never pile up across calls.
        this.descriptorList = new ArrayList<IPropertyDescriptor>();
        createDescriptor();
        IPropertyDescriptor[] myDescTable = new IPropertyDescriptor[descriptorList
                .size()];
        int indice = 0;
        for (IPropertyDescriptor it : descriptorList) {
            myDescTable[indice++] = it;
        }
        return myDescTable;
    }

    /**
     * Add a descriptor to the list of descriptoR.
     * 
     * @param myDescr
     *            Add a descriptor
     */
    public final void addDescriptor(IPropertyDescriptor myDescr) {
        this.descriptorList.add(myDescr);
    }

    /**
     * To add a text descriptor.
     * 
     * @param id
     *            the id of the descriptor
     * @param displayName
     *            the name displayed in the property info
     */
    protected final void addTextDescriptor(String id, String displayName) {
        this.descriptorList.add(new TextPropertyDescriptor(id, displayName));
    }
    
    protected final void addTextDescriptor(String id, String displayName, String category) {
        TextPropertyDescriptor pDescr = new TextPropertyDescriptor(id, displayName);
        pDescr.setCategory(category);
        this.descriptorList.add(pDescr);
    }
    

    /**
     * To add a password text descriptor.
     * 
     * @param id
     *            the id of the descriptor
     * @param displayName
     *            the name displayed in the property info
     */
    protected final void addPasswordTextDescriptor(String id, String displayName) {
        this.descriptorList.add(new PasswordTextPropertyDescriptor(id, displayName));
    }

    /**
     * To add a combobox descriptor.
     * 
     * @param id
     *            the id of the descriptor
     * @param displayName
     *            the name displayed in the property info
     * @param value
     *            the list of string in the combobox
     * 
     */
    protected final void addComboBoxDescriptor(String id, String displayName, String[] value) {
        this.descriptorList.add(new ComboBoxPropertyDescriptor(id, displayName, value));
    }
    
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
     */
    public void setPropertyValue(Object id, Object value) {
        // Reference comparison: this matches only when the id is the NAME constant itself.
        if (id == NAME) { // is a valid name for this component ?
            if (!shellOpen) {
                shellOpen = true;
                // The duplicate check runs before the empty check. A rejected name leaves the old
                // name in place.
                if (nameExist((String) value)) {
                    Shell monShell = new Shell();
                    MessageBox msg = new MessageBox(monShell, SWT.OK);
                    msg.setMessage("The name that you specify is already used !" + "\nPlease select another name.");
                    msg.setText("Name existing.");
                    msg.open();
                    monShell.dispose();
                } else if (((String) value).compareTo("") == 0) {
                    Shell monShell = new Shell();
                    MessageBox msg = new MessageBox(monShell, SWT.OK);
                    msg.setMessage("The name of the component cannot be null.");
                    msg.setText("Name problem.");
                    msg.open();
                    monShell.dispose();
                } else {
                    setProperty(NAME, (String) value);
                }
                shellOpen = false;
            }
        } else if (getProperty((String) id) == null) {
            CimeroLog.warningLog("the id " + "(" + id + ") is not known !", new Exception());
        } else {
            setProperty((String) id, value);
        }

        // Fired in every case, including rejected or unknown edits.
        fireStructureChange(NAME, this);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
    public Object getPropertyValue(Object id) {
        return getProperty((String) id);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
     */
    public final Object getEditableValue() {
        return this;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
     */
    public final boolean isPropertySet(Object id) {
        // Always true, so every property is reported as set.
        return true;
    }

    /**
     * Recursive call to find all the input of a given input connection.
     * @param elt
     *            The current element
     * @return a list of generique cimero model of all the input of a given input connection
     */
    public final List<GeneriqueCimeroModel> researchInput(GeneriqueCimeroModel elt) {
        // Depth-first, so further ancestors are listed before the direct source. For example, with
        // A to B to C, researchInput(C) gives [A, B]. Duplicates are skipped with contains. The
        // recursion ends only if the connections form no cycle.
        List<GeneriqueCimeroModel> resultLst = new ArrayList<GeneriqueCimeroModel>();
       
        for (int i = 0; i < elt.getIncomingConnections().size(); i++) {
            GeneriqueCimeroModel eltLst = ((Connection) elt.getIncomingConnections().get(i)).getSource();
            List<GeneriqueCimeroModel> res = researchInput(eltLst);
            for (int j = 0; j < res.size(); j++) {
                if (!resultLst.contains(res.get(j))) {
                    resultLst.add(res.get(j));
                }
            }
            if (!resultLst.contains(eltLst)) {
                resultLst.add(eltLst);
            }
        }
        return resultLst;
    }

    public boolean isCustomComponent() {
        return customComponent;
    }

    public void setCustomComponent(boolean customComponent) {
        this.customComponent = customComponent;
    }

    public String getCustomComponentId() {
        return customComponentId;
    }

    public void setCustomComponentId(String customComponentId) {
        this.customComponentId = customComponentId;
    }
    
    /**
     * No-op by default. Subclasses may override it.
     */
    public void configureCustomComponent() {
        // Do nothing
    }
}
