/*
 * Builds the configuration panel as a column of labels beside controls for loading a program file,
 * resetting the processor, the number of execution stages, bypass, register-file size and branch
 * behaviour with its static, dynamic and local-predictor options. Each control registers the
 * parent LorbeVo as its action listener and carries an action command string taken from that
 * parent, so one handler tells the controls apart by command. The three prediction combos start
 * disabled, and the four set...Prediction methods switch which of them are enabled.
 */
package lorbevo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import processeur.Systeme;

// Classe PanelConfig
// Definition des widget du panel "configuration"
public class PanelConfig extends JPanel 
{
    /**
     * NBETAGESEXECUTIONMAX sets how many choices the stage combo offers; with 10 they run from 1
     * to 10.
     */
    public int NBETAGESEXECUTIONDEFAUT=1;
    public int NBETAGESEXECUTIONMAX=10;
    public int NbEtagesPossible=NBETAGESEXECUTIONDEFAUT;
    /**
     * Kept as fields so the set...Prediction methods can enable or disable these combos after
     * construction.
     */
    public JComboBox ChoixComportementBranchement,ChoixStaticPrediction,ChoixDynamicPrediction,ChoixLocalPredictor;
    public JCheckBox ButtonByPass;
    public LorbeVo parent;
    JTextField TextLoadFile,TextPredictorValue;
    // Constructeur
    public PanelConfig(LorbeVo p)
    {
	// parent must be set before addWidgets, which reads its tooltip texts and action commands and
	// registers it as listener on every control.
	parent=p;
	addWidgets();
    }
    // Definition de l'interface
    private void addWidgets()
    {
	JLabel LabelLoadFile,LabelReset,LabelNbEtages,LabelBranch,LabelStatic,LabelDynamic,LabelPredictorSize,LabelByPass,LabelTailleFileRegistres;
	JButton ButtonLoadFile,ButtonReset;

	GridBagLayout gridbag=new GridBagLayout();
	// One constraints object is reused for every widget; setConstraints stores a copy, so later
	// changes to c do not move widgets already placed.
	GridBagConstraints c=new GridBagConstraints();
	setLayout(gridbag);
	// This WEST anchor is never reset, so every cell in the grid is left-aligned.
	c.anchor=GridBagConstraints.WEST;

	// Label Load File
	LabelLoadFile=new JLabel("Load file");
	c.gridx=0;c.gridy=0;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelLoadFile,c);
	add(LabelLoadFile);

	// Text
	TextLoadFile=new JTextField(10);
	c.gridx=1;c.gridy=0;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(TextLoadFile,c);
	add(TextLoadFile);
	TextLoadFile.setToolTipText(parent.HELPFILE);

	// Button Load File
	ButtonLoadFile=new JButton("...");
	// Shares row 0 with the file label and text field; a click sends LOADFICHIER to parent.
	c.gridx=2;c.gridy=0;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(ButtonLoadFile,c);
	add(ButtonLoadFile);
	ButtonLoadFile.setToolTipText(parent.HELPCHOOSEFILE);
	ButtonLoadFile.setActionCommand(parent.LOADFICHIER);
	ButtonLoadFile.addActionListener(parent);



	// Label Reset
	LabelReset=new JLabel("Reset processor");
	// gridy++ opens a new row, and the control on the same row only changes gridx, so each label
	// and its control line up.
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelReset,c);
	add(LabelReset);
	
	// Button Reset
	ButtonReset=new JButton("Reset");
	c.gridx=1;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(ButtonReset,c);
	add(ButtonReset);
	ButtonReset.setToolTipText(parent.HELPRESET);
	ButtonReset.setActionCommand(parent.RESET);
	ButtonReset.addActionListener(parent);


	// Label Nb EtagesExecution
	LabelNbEtages=new JLabel("Nb of exec stages");
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelNbEtages,c);
	add(LabelNbEtages);

	// Combo Nb EtagesExecution
	String[] ListeChoixNbEtages=new String[NBETAGESEXECUTIONMAX];
	// Item i holds the text of i+1, so the list runs from "1" at index 0 to "10" at index 9; with
	// no explicit selection the combo shows "1".
	for(int i=0;i<NBETAGESEXECUTIONMAX;i++)
	    ListeChoixNbEtages[i]=""+(i+1);
	JComboBox ChoixNbEtages=new JComboBox(ListeChoixNbEtages);
	c.gridx=1;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(ChoixNbEtages,c);
	add(ChoixNbEtages);
	ChoixNbEtages.setToolTipText(parent.HELPCHOIXNBETAGES);
	ChoixNbEtages.setActionCommand(parent.CHOIXNBETAGES);
	ChoixNbEtages.addActionListener(parent);

	// Label Bypass
	LabelByPass=new JLabel("ByPass ");
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelByPass,c);
	add(LabelByPass);
	
	// Button ByPass
	JCheckBox ButtonByPass=new JCheckBox();
	// Starts checked, so bypass appears on by default.
	ButtonByPass.setSelected(true);
	c.gridx=1;
	gridbag.setConstraints(ButtonByPass,c);
	add(ButtonByPass);
	ButtonByPass.setToolTipText(parent.HELPBYPASS);
	ButtonByPass.setActionCommand(parent.BYPASS);
	ButtonByPass.addActionListener(parent);

	// Label Taille files de registres
	LabelTailleFileRegistres=new JLabel("Size of register files");
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelTailleFileRegistres,c);
	add(LabelTailleFileRegistres);
	
	// Combo taille file de registres
	String[] ListeChoixTailleFileRegistres=new String[5];
	ListeChoixTailleFileRegistres[0]="8";
	ListeChoixTailleFileRegistres[1]="16";
	ListeChoixTailleFileRegistres[2]="32";
	ListeChoixTailleFileRegistres[3]="64";
	ListeChoixTailleFileRegistres[4]="128";
	JComboBox ChoixTailleFileRegistres=new JComboBox(ListeChoixTailleFileRegistres);
	// Preselects the entry whose text equals the current register-file size, e.g. 32 selects "32"
	// at index 2; this runs before addActionListener, so the preselection is not reported to
	// parent.
	ChoixTailleFileRegistres.setSelectedItem(""+Systeme.TAILLE_FILES_REGISTRES);
	c.gridx=1;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(ChoixTailleFileRegistres,c);
	add(ChoixTailleFileRegistres);
	ChoixTailleFileRegistres.setToolTipText(parent.HELPTAILLEFILES);
	ChoixTailleFileRegistres.setActionCommand(parent.TAILLEFILESREGISTRES);
	ChoixTailleFileRegistres.addActionListener(parent);


	// Label Comportement au branchement
	LabelBranch=new JLabel("Branch behavioral");
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelBranch,c);
	add(LabelBranch);

	// Combo Comportement au branchement
	String[] ListeComportementBranchement={parent.AUCUNETECHNIQUE,parent.TECHNIQUEDELAY,parent.TECHNIQUESTATIQUE,parent.TECHNIQUEDYNAMIQUE,parent.TECHNIQUEDYNAMIQUELOCALE};
	ChoixComportementBranchement=new JComboBox(ListeComportementBranchement);
	c.gridx=1;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(ChoixComportementBranchement,c);
	add(ChoixComportementBranchement);
	ChoixComportementBranchement.setToolTipText(parent.HELPBRANCHEMENT);
	ChoixComportementBranchement.setActionCommand(parent.COMPORTEMENTBRANCHEMENT);
	ChoixComportementBranchement.addActionListener(parent);
	
	// Label prediction statique
	LabelStatic=new JLabel("Static prediction");
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelStatic,c);
	add(LabelStatic);
	
	// Combo prediction statique
	String[] ListeStaticPrediction={"Select static prediction",parent.TOUSBRANCHEMENTNONPRIS,parent.TOUSBRANCHEMENTPRIS,parent.ARRIERENONPRIS_AVANTPRIS,parent.ARRIEREPRIS_AVANTNONPRIS};
	ChoixStaticPrediction=new JComboBox(ListeStaticPrediction);
	// Stays disabled until one of the set...Prediction methods enables it.
	ChoixStaticPrediction.setEnabled(false);
	// gridwidth 2 lets the wider prediction combos span the text field and button columns; each
	// later row sets gridwidth back to 1 before placing its label.
	c.gridx=1;c.gridwidth=2;c.gridheight=1;
	gridbag.setConstraints(ChoixStaticPrediction,c);
	add(ChoixStaticPrediction);
	ChoixStaticPrediction.setToolTipText(parent.HELPSTATIQUE);
	ChoixStaticPrediction.setActionCommand(parent.CONFIGURESTATIQUE);
	ChoixStaticPrediction.addActionListener(parent);

	// Label prediction dynamique
	LabelDynamic=new JLabel("Dynamic prediction");
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelDynamic,c);
	add(LabelDynamic);

	// Combo prediction dynamique
	String[] ListeDynamicPrediction={"Select dynamic prediction",parent.DYNAMIQUE1BIT,parent.DYNAMIQUE2BITS};
	ChoixDynamicPrediction=new JComboBox(ListeDynamicPrediction);
	ChoixDynamicPrediction.setEnabled(false);
	c.gridx=1;c.gridwidth=2;c.gridheight=1;
	gridbag.setConstraints(ChoixDynamicPrediction,c);
	add(ChoixDynamicPrediction);
	ChoixDynamicPrediction.setToolTipText(parent.HELPDYNAMIQUE);
	ChoixDynamicPrediction.setActionCommand(parent.CONFIGUREDYNAMIQUE);
	ChoixDynamicPrediction.addActionListener(parent);

	// Label taille de predicteur local
	LabelPredictorSize=new JLabel("Predictor size");
	c.gridx=0;c.gridy++;c.gridwidth=1;c.gridheight=1;
	gridbag.setConstraints(LabelPredictorSize,c);
	add(LabelPredictorSize);

	// Combo taille de predicteur local
	String[] ListeLocalPredictor={"Select history size","1","2","3","4","5","6","7","8","9","10"};
	ChoixLocalPredictor=new JComboBox(ListeLocalPredictor);
	ChoixLocalPredictor.setEnabled(false);
	c.gridx=1;c.gridwidth=2;c.gridheight=1;
	gridbag.setConstraints(ChoixLocalPredictor,c);
	add(ChoixLocalPredictor);
	ChoixLocalPredictor.setToolTipText(parent.HELPLOCALPREDICTOR);
	ChoixLocalPredictor.setActionCommand(parent.CONFIGURELOCALPREDICTOR);
	ChoixLocalPredictor.addActionListener(parent);

    }

    public void setTextLoadFile(String chaine)
    {
	TextLoadFile.setText(chaine);
    }
    /**
     * Of the methods below, only setDynamicPrediction enables the dynamic combo and only
     * setLocalPredictor enables the history-size combo, while the static combo is enabled by all
     * but this one.
     */
    public void setNoPrediction()
    {
	ChoixStaticPrediction.setEnabled(false);
	ChoixDynamicPrediction.setEnabled(false);
	ChoixLocalPredictor.setEnabled(false);
    }
    public void setStaticPrediction()
    {
	ChoixStaticPrediction.setEnabled(true);
	ChoixDynamicPrediction.setEnabled(false);
	ChoixLocalPredictor.setEnabled(false);
    }
    public void setDynamicPrediction()
    {
	// The static combo stays enabled alongside the dynamic one, while the history-size combo is
	// turned off.
	ChoixStaticPrediction.setEnabled(true);
	ChoixDynamicPrediction.setEnabled(true);
	ChoixLocalPredictor.setEnabled(false);
    }
    public void setLocalPredictor()
    {
	// Enables the static and history-size combos and turns the dynamic combo off.
	ChoixStaticPrediction.setEnabled(true);
	ChoixDynamicPrediction.setEnabled(false);
	ChoixLocalPredictor.setEnabled(true);
    }
 
}
