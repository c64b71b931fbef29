/*
 * Draws each combo box entry as one reused opaque label reading "index - value", so the third
 * entry "Wall" shows as "2 - Wall". Colours come from the list's selection colours or its normal
 * colours, depending on whether the cell is selected.
 */
package display;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders combo box items prefixed with their index
*
**/

public class EnumeratedComboBoxRenderer extends JLabel
    implements ListCellRenderer
{
	private static final long serialVersionUID = -793716404521167554L;

	public EnumeratedComboBoxRenderer()
    {
        // Opaque, so the background set for each cell is actually painted; a JLabel is transparent
        // by default.
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    /*
     * Returns the label, set up to display the item's index and text.
     */
    public Component getListCellRendererComponent(
    						JList list,
                                       		Object value,
                                       		int index,
                                       		boolean isSelected,
                                       		boolean cellHasFocus)
    {
        //Set the colors and text.
        if (isSelected)
	{
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            // Selected cells show the list's selected index rather than the index passed in.
            setText(list.getSelectedIndex() + " - " + value);
        }
	else
	{
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            // An index of -1 is passed when the combo box paints its closed, displayed value
            // rather than a popup row, so the selected index is shown instead.
            if(index == -1)
            	setText(list.getSelectedIndex() + " - " + value);
            else
            	setText(index + " - " + value);
        }

        // The same label is returned for every cell, so each call must set its colours and text
        // afresh.
        return this;
    }
}
