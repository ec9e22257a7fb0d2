package it.eng.cimero.plugin.providers;

import it.eng.spagosoa.metadb.model.XmlNamespace;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies cell text for a table of XmlNamespace rows: column 0 shows the prefix, column 1 the value.
 */
public class XmlNamespaceLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * Called once per cell. Index 0 must be the prefix column and 1 the value column, matching the
     * order the table's columns were created in.
     */
    @Override
    public String getColumnText(Object element, int column_index) {
        if ( element instanceof XmlNamespace ) {
            if ( column_index == 0 ) {
                return "" + ((XmlNamespace)element).getPrefix();
            }
            if ( column_index == 1 ) {
                return "" + ((XmlNamespace)element).getValue();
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
