package it.eng.cimero.plugin.providers;

import it.eng.cimero.plugin.dialogs.AttributeInCatalog;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies cell text for the attributes of a catalog: name, type code and visible flag.
 */
public class AttributeInCatalogLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * Called once per cell. The column index must match the order the table's columns were created
     * in, or values land under the wrong headers.
     */
    @Override
    public String getColumnText(Object element, int column_index) {
        if ( element instanceof AttributeInCatalog ) {
            if ( column_index == 0 ) {
                return "" + ((AttributeInCatalog)element).getAttributeName();
            }
            if ( column_index == 1 ) {
                // Prefixing the empty string turns the type code and the visible flag into text,
                // whatever their Java types.
                return "" + ((AttributeInCatalog)element).getAttributeType();
            }
            if ( column_index == 2 ) {
                return "" + ((AttributeInCatalog)element).getVisible();
            }
        }
        // Other element types and any further column get an empty cell.
        return "";
    }

    @Override
    public Image getColumnImage(Object element, int column_index) {
        // No column shows an image.
        return null;
    }
}
