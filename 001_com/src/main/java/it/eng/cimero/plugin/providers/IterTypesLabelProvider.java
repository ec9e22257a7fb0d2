package it.eng.cimero.plugin.providers;

import it.eng.spagosoa.metadb.model.IterType;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies cell text for a table of IterType rows: column 0 shows the name, column 1 the description.
 */
public class IterTypesLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * Called once per cell. Columns past 1 stay blank, so adding a column to the table needs a
     * branch here too.
     */
    @Override
    public String getColumnText(Object element, int column_index) {
        if ( element instanceof IterType ) {
            if ( column_index == 0 ) {
                return "" + ((IterType)element).getName();
            }
            if ( column_index == 1 ) {
                return "" + ((IterType)element).getDescription();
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
