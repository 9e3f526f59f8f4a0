package lorbevo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

// Classe SplashScreen
// Fenetre de demarrage : image lue dans le repertoire courant et informations sur l'application
public class SplashScreen extends JWindow 
{
	private String image;
	private String[] lignes={};

	public SplashScreen(String i)
	{
		image=i;
	}

	// Nom, version, date, auteurs, url et email
	public void set(String... l)
	{
		lignes=l;
	}

	public void run()
	{
		GridBagLayout gridbag=new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		c.gridx=0;c.gridy=0;
		JLabel LabelImage=new JLabel(new ImageIcon(image));
		gridbag.setConstraints(LabelImage,c);
		getContentPane().add(LabelImage);
		for(String ligne:lignes)
		{
			JLabel LabelLigne=new JLabel(ligne);
			c.gridy++;
			gridbag.setConstraints(LabelLigne,c);
			getContentPane().add(LabelLigne);
		}
		pack();
		setLocationRelativeTo(null);
	}
}
