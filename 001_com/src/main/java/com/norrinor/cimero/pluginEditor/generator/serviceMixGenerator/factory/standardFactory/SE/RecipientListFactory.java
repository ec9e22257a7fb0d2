package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecipientList;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPRecipientList;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** classe RecipientList servicemix */
public class RecipientListFactory extends StandardEIPFactory{
	
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public RecipientListFactory (NameSpaceClass nms){
		super (nms);
	}
	
	
	/**
	 * Renvoi les cibles de toutes les connexions sortantes de l'élément
	 * @param elt L'élément source
	 * @return la liste des destinataires
	 */
	public final List<GeneriqueCimeroModel> getDestinations(GeneriqueCimeroModel elt){
		List<GeneriqueCimeroModel> destinations = new ArrayList<GeneriqueCimeroModel>();
        // An element with no outgoing connections yields an empty list, never null; null
        // connections are skipped.
        if (elt.getOutgoingConnections().size() != 0) {
            for (Iterator it = elt.getOutgoingConnections().iterator(); it.hasNext();) {
            	Connection connection = (Connection) it.next();
                if (connection != null) {
                	// A connection with a null target still adds null to the list.
                	destinations.add(connection.getTarget());
            	}
            }
        }     
        return destinations;
    }
	/**
	 * Cette méthode créer l'objet StandardEIPRecipientList relatif à l'élement 
	 * RecipientList sélectionné à la source
	 * @param elt Le composant source de type RecipientList
	 * @return un RecipientList relatif à l'élement source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	public StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception{
		StandardEIPRecipientList myRecipientListSM = null;
		if (elt instanceof RecipientList){
			RecipientList myRecipientList = (RecipientList) elt;
			
			// Keyed by destination name, so two targets with the same name keep only the last
			// namespace seen and the recipient list loses one destination.
			Map<String, NameSpaceClass> destinationMap = new HashMap<String, NameSpaceClass>();
			// les destinataires sont récupérés
			for(GeneriqueCimeroModel destEl : getDestinations(elt)) {
				destinationMap.put(destEl.getName(), getNamespace(destEl));
			}
			// At least one destination is required; an empty map throws rather than building a
			// recipient list with no targets.
			if (destinationMap.size() > 0) {
				myRecipientListSM = new StandardEIPRecipientList(myRecipientList.getName(), 
						new NameSpaceClass("foo", "http://servicemix.org/cheese"),
						new NameSpaceClass(getNamespaceName(), getNamespaceValue()),
						myRecipientList.getName(),
						destinationMap);
			}
			else
				throw new Exception("The destination component of the "+ elt.getName() +" object doesn't exist");
			
		}
		else
			throw new Exception("the object : "+ elt.getName()+" hasn't a good type for this factory");
		
		return myRecipientListSM;
	}
	
}
