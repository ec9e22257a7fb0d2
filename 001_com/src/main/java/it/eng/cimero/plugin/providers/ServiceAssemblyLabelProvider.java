/*
 * Supplies the text for a two-column table of service assemblies: column 0 shows the name and
 * version, column 1 shows the description, and any other element or column is blank. It keeps no
 * state, shows no images and ignores listeners, and isLabelProperty returns false, so no property
 * change triggers a relabel.
 */
package it.eng.cimero.plugin.providers;

import it.eng.spagosoa.metadb.model.ServiceAssembly;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ServiceAssemblyLabelProvider implements ITableLabelProvider {
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    @Override
    public String getColumnText(Object element, int column_index) {
        if ( element instanceof ServiceAssembly ) {
            if ( column_index == 0 ) {
                // Concatenation turns a null name or version into the text "null"; for example,
                // name "orders" with version "1.0" gives "orders ( ver 1.0 ) ".
                return "" + ((ServiceAssembly)element).getName() + " ( ver " +  ((ServiceAssembly)element).getSaVersion() + " ) ";
            }
            
            if ( column_index == 1 ) {
                // The leading empty string makes a null description show as the text "null" rather
                // than as a null label.
                return "" + ((ServiceAssembly)element).getDescription();
            }            
            
            
        }
        
        
        // Reached for elements that are not assemblies and for column indexes other than 0 and 1.
        return "";
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    @Override
    public void addListener(ILabelProviderListener listener) {
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    @Override
    public void dispose() {
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
     */
    @Override
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    @Override
    public void removeListener(ILabelProviderListener listener) {
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    @Override
    public Image getColumnImage(Object element, int column_index) {
        
        return null;
    }


}
