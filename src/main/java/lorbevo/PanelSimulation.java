/*
 * Builds the simulation control panel as one column of label and widget rows in a shared
 * GridBagLayout. Buttons, check boxes and editable fields are registered with the parent window as
 * its action listener. Each carries one of the parent's command strings, so the parent can tell
 * them apart. The setters are called from outside to refresh the PC, cycle, lost-cycle and
 * local-predictor displays and to enable or disable the controls.
 */
package lorbevo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Classe PanelSimulation
// Definition des widget du panel "simulation"
public class PanelSimulation extends JPanel 
{
	public LorbeVo parent;
	JTextField TextPC,TextCycle,TextCyclesPerdus,TextNbCycles;
	AbstractButton ButtonRun,ButtonNextCycle,ButtonNbCycles,ButtonContinue,ButtonSave;
	JComboBox ChoixLocalPredictor=new JComboBox();
	private GridBagLayout gridbag=new GridBagLayout();
	private GridBagConstraints c=new GridBagConstraints();
	/**
	 * Next grid row; place reads it and increments it, so widgets appear in the order they are
	 * added.
	 */
	private int ligne=0;

	// Constructeur
	public PanelSimulation(LorbeVo p)
	{
		parent=p;
		setLayout(gridbag);
		c.anchor=GridBagConstraints.WEST;
		TextPC=ajoute("PC",new JTextField(8),parent.CHAMPPC,parent.HELPPC);
		TextCycle=ajoute("Cycle",new JTextField(8),null,parent.HELPCYCLE);
		TextCyclesPerdus=ajoute("Lost cycles",new JTextField(8),null,null);
		ButtonRun=ajoute("Run program",new JButton("Execute"),parent.RUN,parent.HELPRUN);
		ButtonNextCycle=ajoute("Step",new JButton("Next cycle"),parent.NEXTCYCLE,parent.HELPNEXTCYCLE);
		TextNbCycles=ajoute("Nb of cycles",new JTextField(8),parent.NBCYCLES,parent.HELPNCYCLES);
		ButtonNbCycles=ajoute("Run nb of cycles",new JButton("Cycles"),parent.LANCENBCYCLES,parent.HELPNCYCLES);
		ButtonContinue=ajoute("Until break point",new JButton("Continue"),parent.CONTINUE,parent.HELPCONTINUE);
		ajoute("Debug",new JCheckBox(),parent.DEBUG,parent.HELPDEBUG);
		ajoute("Data trace",new JCheckBox(),parent.TRACEDATA,parent.HELPTRACEDATA);
		ajoute("Instructions trace",new JCheckBox(),parent.TRACEINSTRUCTIONS,parent.HELPTRACEINSTRUCTIONS);
		ButtonSave=ajoute("Nb of executions",new JButton("Save"),parent.SAVEFILE,parent.HELPSAVEEFILE);
		// The predictor list gets the value help as its own tooltip, and the row label returned by
		// place gets the other help text.
		place("Local predictor",ChoixLocalPredictor,parent.HELPLOCALPREDICTORVALUES).setToolTipText(parent.HELPVIEWLOCALPREDICTOR);
	}

	// Bouton ou case a cocher, ecoute par le parent
	private AbstractButton ajoute(String texte, AbstractButton bouton, String commande, String aide)
	{
		bouton.setActionCommand(commande);
		bouton.addActionListener(parent);
		place(texte,bouton,aide);
		return bouton;
	}

	// Champ ecoute par le parent, ou en lecture seule sans commande
	private JTextField ajoute(String texte, JTextField champ, String commande, String aide)
	{
		// Without a command the field is only a display, as for Cycle and Lost cycles.
		if(commande==null)
			champ.setEditable(false);
		else
		{
			champ.setActionCommand(commande);
			champ.addActionListener(parent);
		}
		place(texte,champ,aide);
		return champ;
	}

	// Une ligne : label puis composant
	private JLabel place(String texte, JComponent composant, String aide)
	{
		JLabel label=new JLabel(texte);
		// gridx must go back to 0 because the shared constraints still hold 1 from the previous
		// row's component.
		c.gridx=0;c.gridy=ligne++;
		gridbag.setConstraints(label,c);
		add(label);
		c.gridx=1;
		gridbag.setConstraints(composant,c);
		add(composant);
		composant.setToolTipText(aide);
		return label;
	}

	public void setPCValeur(int pc)
	{
		TextPC.setText(""+pc);
	}

	public void setCycleNumber(int n)
	{
		TextCycle.setText(""+n);
	}

	public void setCyclesPerdus(int n)
	{
		TextCyclesPerdus.setText(""+n);
	}

	// Une entree "historique : compteur" par case de la table, vide sans predicteur local
	public void setLocalPredictor(int[] table)
	{
		ChoixLocalPredictor.removeAllItems();
		// The index is written in binary without padding, so a 4-entry table gives 0, 1, 10 and
		// 11, each followed by its counter. A null table, used when there is no local predictor,
		// leaves the list empty.
		for(int h=0;table!=null && h<table.length;h++)
			ChoixLocalPredictor.addItem(Integer.toBinaryString(h)+" : "+table[h]);
	}

	public void setEnableBoutonsSimulation(boolean b)
	{
		// The cycle and lost-cycle displays and the three check boxes are not affected.
		TextPC.setEnabled(b);
		ButtonRun.setEnabled(b);
		ButtonNextCycle.setEnabled(b);
		TextNbCycles.setEnabled(b);
		ButtonNbCycles.setEnabled(b);
		ButtonContinue.setEnabled(b);
		ButtonSave.setEnabled(b);
	}

	// Simulation en cours : le PC n'est plus modifiable
	public void setEnableBoutonsSimulationEnCours()
	{
		setEnableBoutonsSimulation(true);
		TextPC.setEnabled(false);
	}
}
