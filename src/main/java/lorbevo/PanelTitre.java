package lorbevo;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Classe PanelTitre
// Titre, version, copyright et bouton d'aide
public class PanelTitre extends JPanel 
{
	public PanelTitre(LorbeVo parent)
	{
		GridBagLayout gridbag=new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		setLayout(gridbag);

		// Titre et version
		JLabel LabelTitre=new JLabel(LorbeVo.TITREAPPLICATION+"  -  version "+LorbeVo.versionApplication);
		LabelTitre.setFont(new Font(null,Font.BOLD,16));
		// Weight 1 gives the text column all the spare width; the button sets it back to 0 so it
		// keeps its own size.
		c.gridx=0;c.gridy=0;c.weightx=1;
		gridbag.setConstraints(LabelTitre,c);
		add(LabelTitre);

		// Copyright
		JLabel LabelCopyright=new JLabel(LorbeVo.COPYRIGHT);
		c.gridy=1;
		gridbag.setConstraints(LabelCopyright,c);
		add(LabelCopyright);

		// Bouton d'aide
		JButton ButtonHelp=new JButton("Help");
		c.gridx=1;c.gridy=0;c.gridheight=2;c.weightx=0;
		gridbag.setConstraints(ButtonHelp,c);
		add(ButtonHelp);
		ButtonHelp.setToolTipText(parent.HELP);
		ButtonHelp.setActionCommand(parent.HELP);
		ButtonHelp.addActionListener(parent);
	}
}
