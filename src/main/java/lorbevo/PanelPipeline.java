package lorbevo;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import instruction.Instruction;

import processeur.Systeme;

// Classe PanelPipeline
// Une ligne par etage du pipeline et l'instruction qu'il contient
public class PanelPipeline extends JScrollPane 
{
	private PipelineTableModel modele=new PipelineTableModel();

	public PanelPipeline()
	{
		JTable TablePipeline=new JTable(modele);
		TablePipeline.setPreferredScrollableViewportSize(new Dimension(250,200));
		setViewportView(TablePipeline);
	}

	public void upDateTables()
	{
		modele.fireTableDataChanged();
	}

	// Les lignes suivent le nombre d'etages du processeur
	public void setTaillePipeline(int n)
	{
		modele.fireTableDataChanged();
	}

	// Modele de table du pipeline
	class PipelineTableModel extends AbstractTableModel 
	{
		public int getColumnCount() {
			return 2;
		}
		public int getRowCount() {
			return Systeme.processeur.etages.length;
		}
		public String getColumnName(int col) {
			return col==0?"Stage":"Instruction";
		}
		public Object getValueAt(int row, int col) 
		{
			if(col==0)
				return Systeme.processeur.nomEtage(row);
			Instruction x=Systeme.processeur.etages[row];
			return x==null?"":x.getMnemonique();
		}
	}
}
