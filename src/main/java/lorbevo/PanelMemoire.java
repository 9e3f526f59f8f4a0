package lorbevo;

import instruction.Instruction;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import nombre.Nombre;

import processeur.Systeme;

// Classe PanelMemoire
// Definition des tables contenant les instructions et les données
// Par defaut les tables ne sont pas editables
// Sauf dans le cas de la :
// colonne des breakpoints pour le table des instructions
public class PanelMemoire extends JSplitPane 
{
    // Taille des memoires
    private static final int TAILLE_MEMOIRE_DONNEES=Systeme.TAILLE_MEMOIRE_DONNEES;
    private static final int TAILLE_MEMOIRE_PROGRAMME=Systeme.TAILLE_MEMOIRE_PROGRAMME;
    // Constantes pour la taille des tables
    public int TAILLE_Y_PANEL_MEMOIRE=200; // taille en ligne de JTable (hauteur)
    public int TAILLE_X_PANEL_MEMOIRE=500; // taille en colonne de JTable (largeur)
    // Noms de colonnes et contenus des deux tables
    public String[] columnNamesData;
    /**
     * The table models read Tabdata and Tabprogramme directly. Re-running the init methods
     * replaces these arrays under the existing tables.
     */
    public Nombre[][] Tabdata;
    public String[] columnNamesProgramme;
    public Instruction[][] Tabprogramme;
    /**
     * Data cells shown per row. The row count is TAILLE_MEMOIRE_DONNEES/StepMemoireDonnees with
     * integer division, so a size of 1024 gives 64 rows, and any remainder cells are not shown.
     */
    public int StepMemoireDonnees=16;
    private JTable MemoireProgramme,MemoireDonnees;
    public boolean Pourcentage=false, HexaDecimal=false;
    public PanelMemoire()
    {
	super(JSplitPane.VERTICAL_SPLIT);
	addWidgets();
    }
    // Definition de l'interface
    private void addWidgets()
    {
	// Creation des modeles de tables
	initTableauDonnees(); 
	initTableauProgramme();
	InstructionTableModel instrModel=new InstructionTableModel(); 
	DataTableModel dataModel=new DataTableModel();
	// Liaison au modeles
	MemoireProgramme=new JTable(instrModel);
	MemoireDonnees=new JTable(dataModel);
	// Redmensionnement des tables
	MemoireProgramme.setPreferredScrollableViewportSize(new Dimension(TAILLE_X_PANEL_MEMOIRE,TAILLE_Y_PANEL_MEMOIRE));
	MemoireDonnees.setPreferredScrollableViewportSize(new Dimension(TAILLE_X_PANEL_MEMOIRE,TAILLE_Y_PANEL_MEMOIRE));
	// Selection d'un intervalle continu de lignes
	MemoireProgramme.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	MemoireDonnees.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); 
	// Fonttes
	MemoireProgramme.setFont(new Font("default",Font.PLAIN,10));
	MemoireDonnees.setFont(new Font("default",Font.PLAIN,10));
	// Dimensionnement des colonnes memoire programme
	MemoireProgramme.getColumnModel().getColumn(0).setPreferredWidth(10);
	MemoireProgramme.getColumnModel().getColumn(1).setPreferredWidth(50);
	MemoireProgramme.getColumnModel().getColumn(2).setMaxWidth(10);
	MemoireProgramme.getColumnModel().getColumn(3).setPreferredWidth(150);
	MemoireProgramme.getColumnModel().getColumn(4).setMaxWidth(30);
	MemoireProgramme.getColumnModel().getColumn(5).setMaxWidth(30);
	MemoireProgramme.getColumnModel().getColumn(6).setMaxWidth(30);
	MemoireProgramme.getColumnModel().getColumn(7).setMaxWidth(20);
	for(int i=0;i<MemoireDonnees.getColumnCount();i++)
	    if(i==0) // Adresses memoire
		MemoireDonnees.getColumnModel().getColumn(0).setPreferredWidth(20);
	    else     // donnees memoire
		MemoireDonnees.getColumnModel().getColumn(i).setPreferredWidth(10);
	// Ajout dans un scroll page
	JScrollPane scrollpane1=new JScrollPane(MemoireProgramme);
	JScrollPane scrollpane2=new JScrollPane(MemoireDonnees);
	// Ajout de panes dans un split pane
	setTopComponent(scrollpane1);
	setBottomComponent(scrollpane2);
	// Interaction souris
	MouseAdapter headerMouseListener=new MouseAdapter()
	    {
		// Clicking header columns 4 to 6 switches the prediction column between counts and
		// percentages. Clicking header column 0 switches addresses between decimal and
		// hexadecimal. The change appears on the next repaint.
		public void mouseClicked(MouseEvent e)
		{
		    TableColumnModel columnModel=MemoireProgramme.getColumnModel();
		    int viewColumn=columnModel.getColumnIndexAtX(e.getX());
		    if((viewColumn>=4) && (viewColumn<=6))
			Pourcentage=!Pourcentage;
		    if(viewColumn==0)
			HexaDecimal=!HexaDecimal;
		}
	    };
	JTableHeader th=MemoireProgramme.getTableHeader();
	th.addMouseListener(headerMouseListener);
    }
    // Mise a jour de la table en fonction du compteur ordinal PC
    public void upDateTables(int pc)
    {
	// A negative PC is shown as row 0. pc must still be below the program table's row count, or
	// the selection call fails.
	if(pc<0)pc=0;
	// The arrays change without table-model events, so the tables are refreshed by hand.
	MemoireProgramme.updateUI();
	MemoireDonnees.updateUI();
	MemoireProgramme.setRowSelectionInterval(pc,pc);
    }
    // Initialisation des tableaux memoire
    public void initTableauDonnees()
    {
	// Allocation tableau memoire	
	Tabdata=new Nombre[TAILLE_MEMOIRE_DONNEES/StepMemoireDonnees][StepMemoireDonnees+1];
	//Allocation tableau de noms de colonnes
	columnNamesData=new String[StepMemoireDonnees+1];
	columnNamesData[0]="Address";
	int i;
	for(i=1;i<columnNamesData.length;i++)
	    columnNamesData[i]=""+(i-1);
	// Initialisation tableau memoire
	for(i=0;i<TAILLE_MEMOIRE_DONNEES/StepMemoireDonnees;i++)
	{
	    // Cases de la premiere colonne (adresses memoire)
	    Tabdata[i][0]=new Nombre(i*StepMemoireDonnees);
	    for(int j=1;j<columnNamesData.length;j++)
	    {
		// Cases suivantes, restant de la ligne : contenus memoire
		Tabdata[i][j]=Systeme.getCaseDataMemoire(i*StepMemoireDonnees+j-1);
	    }
	}
    }
    public void initTableauProgramme()
    {
	int i;
	columnNamesProgramme=new String[8];
	// 8 colonnes
	columnNamesProgramme[0]="Address";
	columnNamesProgramme[1]="Label";
	columnNamesProgramme[2]="B";
	columnNamesProgramme[3]="Instruction";
	columnNamesProgramme[4]="LI";
	columnNamesProgramme[5]="EX";
	columnNamesProgramme[6]="GP";
	columnNamesProgramme[7]="P";
	// Allocation tableau
	Tabprogramme=new Instruction[TAILLE_MEMOIRE_PROGRAMME][8];
	for(i=0;i<TAILLE_MEMOIRE_PROGRAMME;i++)
	{
	    // Instructions assembleur simulees
	    Tabprogramme[i][0]=Systeme.getInstructionPC(i);
	    Tabprogramme[i][1]=Systeme.getInstructionPC(i);
	    Tabprogramme[i][2]=Systeme.getInstructionPC(i);
	    Tabprogramme[i][3]=Systeme.getInstructionPC(i);
	    Tabprogramme[i][4]=Systeme.getInstructionPC(i);
	    Tabprogramme[i][5]=Systeme.getInstructionPC(i);
	    Tabprogramme[i][6]=Systeme.getInstructionPC(i);
	    Tabprogramme[i][7]=Systeme.getInstructionPC(i);
	}
    }
    // Mise en visibilitée de la table programme (sincro avec le PC)
    public void scrollRectToVisibleProgramme(int ligne, int colonne)
    {
	// Scrolling past the last row first, then back to the target, leaves the target row at the top
	// of the viewport instead of just at the edge.
	MemoireProgramme.scrollRectToVisible(MemoireProgramme.getCellRect(MemoireProgramme.getRowCount(), colonne, true));
	MemoireProgramme.scrollRectToVisible(MemoireProgramme.getCellRect(ligne, colonne, false));
    }
    // Mise en visibilitée de la table donnees (sincro avec le pointeur de donnees)
    public void scrollRectToVisibleDonnees(int ligne, int colonne)
    {
	// ligne is a data address, so dividing it by the row width gives its table row. With Step 16,
	// address 37 is in row 2.
	int adresseDebut=ligne/StepMemoireDonnees;
	MemoireDonnees.scrollRectToVisible(MemoireDonnees.getCellRect(MemoireDonnees.getRowCount(), colonne, true));
	MemoireDonnees.scrollRectToVisible(MemoireDonnees.getCellRect(adresseDebut, colonne, true));
    }

    // Modele de table des instructions
    class InstructionTableModel extends AbstractTableModel 
    {
	public InstructionTableModel() {}
	public int getColumnCount() {
	    return columnNamesProgramme.length;
	}
	public int getRowCount() {
	    return Tabprogramme.length;
	}
	public String getColumnName(int col) {
	    return columnNamesProgramme[col];
	}
	public Object getValueAt(int row, int col) 
	{
	    if(col==0)
	    {
		if(HexaDecimal)
		    return Tabprogramme[row][col].getAdresseHexa();
		else
	    	    return new Integer(Tabprogramme[row][col].getAdresse());
	    }
	    if(col==1)
	    {
		return Tabprogramme[row][col].getLabel();
	    }
	    if(col==2)
	    {
	        return new Boolean(Tabprogramme[row][col].withBreakPoint());
	    }
	    if(col==3)
	    {
	        return Tabprogramme[row][col].getMnemonique();
	    }
	    if(col==4)
	    {
	        return new Integer(Tabprogramme[row][col].getnbLectures());
	    }
	    if(col==5)
	    {
	        return new Integer(Tabprogramme[row][col].getnbExecutions());
	    }
	    if(col==6)
	    {
		if(Tabprogramme[row][col].isBranchementConditionnel())
		{
		    if(Pourcentage)
		    {
			if(Tabprogramme[row][col].getnbExecutions()==0)
			    return "0%";
	    		// Integer division truncates: 2 good predictions out of 3 executions shows "66%".
	    		// The zero-execution check above avoids dividing by zero.
	    		return Tabprogramme[row][col].getnbBonnesPredictions()*100/Tabprogramme[row][col].getnbExecutions()+"%";
		    }
		    else
	    		return new Integer(Tabprogramme[row][col].getnbBonnesPredictions());
		}
		else
		    return("");
	    }
	    if(col==7)
	    {
		return Tabprogramme[row][col].getStringHypothese();
	    }
	    return Tabprogramme[row][col];
	}
	/**
	 * The column class is taken from row 0, so the tables need at least one row. Column 2 is
	 * Boolean, which makes its cells check boxes.
	 */
	public Class getColumnClass(int c) {
	    return getValueAt(0, c).getClass();
	}
	// Seule la case des breakpoints est editable
	public boolean isCellEditable(int row, int col) {
	    if(col == 2)
		return true;
	    else
		return false;
	}
	public void setValueAt(Object value, int row, int col) {
	    // The new value is ignored. Each edit flips the breakpoint, relying on the check box
	    // sending one edit per click.
	    Tabprogramme[row][col].changeBreakPoint();
	    fireTableCellUpdated(row, col);
	}
    }
    // Modele de table des donnees
     class DataTableModel extends AbstractTableModel 
    {
	public DataTableModel() {}
	public int getColumnCount() {
	    return columnNamesData.length;
	}
	public int getRowCount() {
	    return Tabdata.length;
	}
	public String getColumnName(int col) {
	    return columnNamesData[col];
	}
	public Object getValueAt(int row, int col) 
	{
	    // Addresses are shown as integers and memory contents as floats.
	    if(col==0)
	    	return new Integer(Tabdata[row][col].getIntValue());
	    return new Float(Tabdata[row][col].getFloatValue());
	}
	public Class getColumnClass(int c) {
	    return getValueAt(0, c).getClass();
	}
	// Mode par defaut pour les cases
	public boolean isCellEditable(int row, int col) {
	    return false;
	}
    }
  
}
