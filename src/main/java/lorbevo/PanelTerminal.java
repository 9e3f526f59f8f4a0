/*
 * Shows the simulator's text output in a read-only scrolling area above a command line. Pressing
 * Enter in the command line sends the parent's command action, so typed commands go to the parent
 * window.
 */
package lorbevo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// Classe PanelTerminal
// Sortie texte du simulateur et ligne de commande
public class PanelTerminal extends JPanel 
{
	private JTextArea TextSortie=new JTextArea(10,40);

	public PanelTerminal(LorbeVo parent)
	{
		GridBagLayout gridbag=new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		setLayout(gridbag);
		c.anchor=GridBagConstraints.WEST;

		// Sortie, non editable
		TextSortie.setEditable(false);
		JScrollPane scrollSortie=new JScrollPane(TextSortie);
		c.gridx=0;c.gridy=0;c.gridwidth=2;
		gridbag.setConstraints(scrollSortie,c);
		add(scrollSortie);

		// Label commande
		JLabel LabelCommande=new JLabel("Command ");
		// Width goes back to one column because the output area left the shared constraints at
		// two.
		c.gridy=1;c.gridwidth=1;
		gridbag.setConstraints(LabelCommande,c);
		add(LabelCommande);

		// Ligne de commande
		JTextField TextCommande=new JTextField(34);
		c.gridx=1;
		gridbag.setConstraints(TextCommande,c);
		add(TextCommande);
		TextCommande.setActionCommand(parent.COMMANDE);
		TextCommande.addActionListener(parent);
	}

	public void println(String s)
	{
		TextSortie.append(s+"\n");
		// Moving the caret to the end keeps the newest line in view.
		TextSortie.setCaretPosition(TextSortie.getDocument().getLength());
	}
}
