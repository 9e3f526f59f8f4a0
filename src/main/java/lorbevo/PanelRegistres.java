/*
 * Shows the integer and floating-point register banks side by side in a horizontal split, one
 * two-column table each. Neither table model keeps a copy of the values: every call reads the bank
 * the processor holds at that moment. So after a cycle, or after a bank is replaced with a new
 * size, firing a data-changed event is enough for the rows and values to follow.
 */
package lorbevo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import nombre.Nombre;

import processeur.Systeme;

// Classe PanelRegistres
// Tables des registres entiers et flottants
public class PanelRegistres extends JSplitPane 
{
	private RegistresTableModel entiers=new RegistresTableModel(false), flottants=new RegistresTableModel(true);

	public PanelRegistres()
	{
		super(JSplitPane.HORIZONTAL_SPLIT);
		setLeftComponent(table(entiers));
		setRightComponent(table(flottants));
	}

	private JScrollPane table(RegistresTableModel modele)
	{
		JTable TableRegistres=new JTable(modele);
		TableRegistres.setPreferredScrollableViewportSize(new Dimension(600,100));
		return new JScrollPane(TableRegistres);
	}

	public void upDateTables()
	{
		entiers.fireTableDataChanged();
		flottants.fireTableDataChanged();
	}

	// Les lignes suivent la taille des files de registres
	public void setTailleRegistresEntiers(int n)
	{
		entiers.fireTableDataChanged();
	}

	public void setTailleRegistresFlottants(int n)
	{
		flottants.fireTableDataChanged();
	}

	// Modele de table d'une file de registres
	class RegistresTableModel extends AbstractTableModel 
	{
		private boolean flottant;
		public RegistresTableModel(boolean f) {
			flottant=f;
		}
		/**
		 * Fetched on every call rather than kept, because setting a new register count replaces
		 * the whole array in the processor.
		 */
		private Nombre[] file() {
			return flottant?Systeme.processeur.registresFlottants:Systeme.processeur.registresEntiers;
		}
		public int getColumnCount() {
			return 2;
		}
		public int getRowCount() {
			return file().length;
		}
		public String getColumnName(int col) {
			return col==0?"Register":"Value";
		}
		public Object getValueAt(int row, int col) 
		{
			// Register names are built from the row, so row 5 of the float table gives f5.
			if(col==0)
				return (flottant?"f":"r")+row;
			if(flottant)
				return new Float(file()[row].getFloatValue());
			return new Integer(file()[row].getIntValue());
		}
	}
}
