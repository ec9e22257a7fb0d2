package it.eng.cimero.plugin.providers;

import it.eng.spagosoa.metadb.model.Rule;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies cell text for a table of Rule rows: column 0 shows the description.
 */
public class RulesLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * Only column 0 is filled. Any further column the table defines shows an empty cell.
     */
    @Override
    public String getColumnText(Object element, int column_index) {
        if ( element instanceof Rule ) {
            if ( column_index == 0 ) {
                return "" + ((Rule)element).getDescription();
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
