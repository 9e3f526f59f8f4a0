package lorbevo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

// Classe HelpFrame
// Definition d'une etiquette et d'un editeur html
public class HelpFrame extends JFrame
{
private final JLabel titre=new JLabel();
private final JEditorPane htmlView=new JEditorPane();
private URL url=null;
private JScrollPane scrollDoc;
private GridBagLayout gridbag=new GridBagLayout();
    // Constructeur
    public HelpFrame()
    {
	// Widgets must exist before the page is loaded into htmlView, and pack() must come after both
	// so the frame is sized around the 800x500 scroll area.
	addWidgets();
	loadFileHelp();
	pack();
	setResizable(false);
	setVisible(true);
    }
    // Definition de l'interface
    private void addWidgets()
    {
	Container panel=getContentPane();
	panel.setLayout(gridbag);
	// Etiquette
	titre.setFont(new Font("Times New Roman",Font.BOLD,20));
	titre.setText("Help for JSimRisc");
	GridBagConstraints c=new GridBagConstraints();
	c.gridx=0;c.gridy=0;
	gridbag.setConstraints(titre,c);
	panel.add(titre);
	// Editeur
	scrollDoc=new JScrollPane(htmlView);
	// The frame is made non-resizable, so this preferred size is the fixed viewing area for the
	// help page.
	scrollDoc.setPreferredSize(new Dimension(800,500)); 
	c.gridx=0;c.gridy=1;
	c.fill=GridBagConstraints.NONE;
	gridbag.setConstraints(scrollDoc,c);
	panel.add(scrollDoc);
    }
    // Recuperation et affichage du fichier
    public void loadFileHelp()
    {
	// The help page is read from the htmlDoc folder under
	// LorbeVo.REPERTOIRE, as a file: URL.
	String urlString="file:"+LorbeVo.REPERTOIRE+"/htmlDoc/JSimRisc.html";
	
	// Recuperation du fichier
	try
	    {
		url=new URL(urlString);
	    }
	catch(MalformedURLException exc)
	    {
		url=null;
		System.out.println("url erronn\ufffde:"+exc+" URL : "+urlString);
	    }
	// Load errors are only printed to the console; the frame still opens with whatever the editor
	// holds.
	try 
	    {
		htmlView.setPage(url);
	    } 
	catch (IOException exc) 
	    {
		System.out.println("Erreur lors de l'affichage de la page:"+exc);
	    }
	// Page non editable, ne sert que d'aide
	htmlView.setEditable(false);
    }
}
