package it.eng.cimero.plugin.providers;

import it.eng.spagosoa.metadb.model.Catalog;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies cell text for a table of Catalog rows: name, visible flag and mandatory flag.
 */
public class CatalogLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * Called once per cell. The index must follow the order the table's columns were created in,
     * or the two flags swap places.
     */
    @Override
    public String getColumnText(Object element, int column_index) {
        if ( element instanceof Catalog ) {
            if ( column_index == 0 ) {
                return "" + ((Catalog)element).getName();
            }
            if ( column_index == 1 ) {
                // Prefixing the empty string turns each flag into text.
                return "" + ((Catalog)element).getVisible();
            }
            if ( column_index == 2 ) {
                return "" + ((Catalog)element).getMandatory();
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
