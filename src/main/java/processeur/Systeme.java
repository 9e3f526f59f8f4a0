/*
 * Holds the simulator's shared state in static fields (data and program memory, processor, label
 * table, loaded file) and drives it for the terminal and the window. LectureFichier fills memory
 * and labels and sets the start address. The run methods repeat Processeur.cycle until termine
 * reports the end or a stop condition holds. The prediction setters call initPrediction so
 * counters and the local table match the new setting. println and trace send output to the
 * terminal panel or standard output, and to an appended dinero trace file.
 */
package processeur;

import instruction.Instruction;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import lorbevo.PanelTerminal;

import nombre.Nombre;

// Classe Systeme
// Memoires, processeur et terminal du simulateur ; les parametres String servent aux commandes tapees
public class Systeme 
{
	/**
	 * Only the size of the banks the processor builds at start; later sizes come from
	 * ConfigurationIntegerRegister and ConfigurationFloatRegister.
	 */
	public static int TAILLE_FILES_REGISTRES=32;
	public static final int TAILLE_MEMOIRE_DONNEES=1024;
	public static final int TAILLE_MEMOIRE_PROGRAMME=1024;

	public static MemoireDonnees memoireDonnees=new MemoireDonnees();
	public static MemoireProgramme memoireProgramme=new MemoireProgramme();
	public static Processeur processeur=new Processeur();
	public static Terminal terminal;

	// Table des labels : label -> adresse
	public static HashMap<String,Integer> labels=new HashMap<String,Integer>();
	// Fichier programme charge
	public static String fichier;

	private static boolean graphique, traceData, traceInstructions;
	private static PanelTerminal sortieTexte;

	public Systeme()
	{
		terminal=new Terminal(this);
	}

	public static Nombre getCaseDataMemoire(int a)
	{
		return memoireDonnees.cases[a];
	}

	public static Instruction getInstructionPC(int a)
	{
		return memoireProgramme.cases[a];
	}

	public static void println(String s)
	{
		// Both conditions are needed: in text mode, or before a terminal panel is attached, output
		// goes to standard output.
		if(graphique && sortieTexte!=null)
			sortieTexte.println(s);
		else
			System.out.println(s);
	}

	public void setGraphiqueSimulation(boolean b)
	{
		graphique=b;
	}

	public void setSortieTexteGraphique(PanelTerminal p)
	{
		sortieTexte=p;
	}

	// Lecture d'un fichier programme : .text et .data, labels, instructions et donnees
	public void LectureFichier(String chemin)
	{
		fichier=chemin;
		labels.clear();
		// la trace dinero repart d'un fichier vide
		new File(chemin+".din").delete();
		boolean code=true;
		int adresseCode=0, adresseDonnees=0, premiereInstruction=-1, premiereDonnee=-1, numero=0;
		try
		{
			for(String ligne:Files.readAllLines(Paths.get(chemin)))
			{
				numero++;
				// Text after a semicolon is a comment, which also lets files written by
				// SauvegardeProgrammeAvecNbExecutions be read back.
				String texte=ligne.split(";",2)[0].trim();
				String[] mots=texte.split("\\s+",2);
				if(mots[0].equals(".text") || mots[0].equals(".data"))
				{
					code=mots[0].equals(".text");
					int a=mots.length>1?Integer.parseInt(mots[1]):0;
					if(code)
						adresseCode=a;
					else
						adresseDonnees=a;
					continue;
				}
				// "label: texte", ou texte seul quand il n'y a pas de deux-points
				int deuxPoints=texte.indexOf(':');
				// For "loop: add r1, r2, r3" the colon is at 4, giving label loop and text "add
				// r1, r2, r3". With no colon, indexOf gives -1, the label is empty and the text is
				// kept whole.
				String label=texte.substring(0,deuxPoints+1).replace(":","").trim();
				texte=texte.substring(deuxPoints+1).trim();
				if(!label.isEmpty())
					labels.put(label,code?adresseCode:adresseDonnees);
				if(texte.isEmpty())
					continue;
				if(!code)
				{
					if(premiereDonnee<0)
						premiereDonnee=adresseDonnees;
					for(String v:texte.split("[\\s,]+"))
						getCaseDataMemoire(adresseDonnees++).setValeur(Double.parseDouble(v));
				}
				else if(getInstructionPC(adresseCode).charge(label,texte))
				{
					if(premiereInstruction<0)
						premiereInstruction=adresseCode;
					// Only a loaded instruction advances the address, so a rejected line leaves
					// its cell free for the next line.
					adresseCode++;
				}
				else
					println("Line "+numero+" ignored (unknown instruction or wrong operands) : "+ligne.trim());
			}
		}
		catch(Exception e)
		{
			// Any failure stops reading at that line, but the start addresses below are still set
			// from what was read.
			println("Error reading "+chemin+" at line "+numero+" : "+e);
		}
		memoireDonnees.zoneDonnees=Math.max(premiereDonnee,0);
		processeur.pc=processeur.debut=Math.max(premiereInstruction,0);
	}

	public void resetAll(String s)
	{
		processeur.reset();
	}

	public void initStart(String adresse)
	{
		processeur.pc=processeur.debut=Integer.parseInt(adresse.trim());
	}

	private void bilan()
	{
		println("Cycles : "+processeur.cycle+"   PC : "+processeur.pc+"   Lost cycles : "+Instruction.getNbCyclesPerdus());
	}

	public void run(String s)
	{
		while(!executionTerminee())
			processeur.cycle();
		bilan();
	}

	public void lanceUNCycleProcesseur(String s)
	{
		processeur.cycle();
	}

	public void lanceNCyclesProcesseur(String n)
	{
		for(int i=Integer.parseInt(n.trim());i>0 && !executionTerminee();i--)
			processeur.cycle();
		bilan();
	}

	// Cycles jusqu'au chargement d'une instruction marquee d'un point d'arret
	public void ContinueToNextBreakPoint(String s)
	{
		Instruction chargee;
		// At least one cycle runs. The loop stops when the instruction just fetched into LI
		// carries a break point, before that instruction executes.
		do
			chargee=processeur.cycle();
		while((chargee==null || !chargee.withBreakPoint()) && !executionTerminee());
		bilan();
	}

	public boolean executionTerminee()
	{
		return processeur.termine();
	}

	public boolean getDebug()
	{
		return processeur.debug;
	}

	public void setDebug(boolean b)
	{
		processeur.debug=b;
	}

	public void setByPass(boolean b)
	{
		processeur.bypass=b;
	}

	public static void ConfigurationPipeline(String n)
	{
		processeur.nbEtagesExecution=Integer.parseInt(n.trim());
		// The pipeline has n execution stages plus LI, DI, MEM and ER; any instructions in flight
		// are dropped.
		processeur.etages=new Instruction[processeur.nbEtagesExecution+4];
	}

	public static void ConfigurationIntegerRegister(String n)
	{
		processeur.registresEntiers=Processeur.banc(Integer.parseInt(n.trim()));
	}

	public static void ConfigurationFloatRegister(String n)
	{
		processeur.registresFlottants=Processeur.banc(Integer.parseInt(n.trim()));
	}

	private void setTechnique(int t)
	{
		processeur.technique=t;
		processeur.initPrediction();
	}

	public void setNoPrediction(String s)
	{
		setTechnique(Processeur.AUCUNE);
	}

	public void setDelayedBranch(String s)
	{
		setTechnique(Processeur.DELAI);
	}

	public void setStaticPrediction(String s)
	{
		setTechnique(Processeur.STATIQUE);
	}

	public void setDynamicPrediction(String s)
	{
		setTechnique(Processeur.DYNAMIQUE);
	}

	// sens "-" (arriere) ou "+" (avant), choix "taken" ou "not taken"
	public void setSensStatiquePrediction(String sens, String choix)
	{
		// Any sense other than "-" sets the forward entry, and any choice other than "taken" means
		// not taken.
		processeur.sensPris[sens.trim().equals("-")?0:1]=choix.trim().equals("taken");
		processeur.initPrediction();
	}

	public void setNumberOfBitForDynamicPrediction(String b)
	{
		processeur.nbBitsDynamique=Integer.parseInt(b.trim());
		processeur.initPrediction();
	}

	// Choisir la taille de l'historique met en service le predicteur local
	public void setNumberOfBitOfPredictor(int k)
	{
		processeur.nbBitsLocal=k;
		// k bits give a table of 2^k counters; for example, 3 bits give 8.
		setTechnique(Processeur.LOCALE);
	}

	public void setTraceData(boolean b)
	{
		traceData=b;
	}

	public void setTraceInstructions(boolean b)
	{
		traceInstructions=b;
	}

	// Ligne de trace dinero : 0 lecture, 1 ecriture de donnee, 2 chargement d'instruction
	public static void trace(int type, int adresse)
	{
		// Type 2 follows the instruction flag, and types 0 and 1 follow the data flag; nothing is
		// written before a file is loaded.
		if(fichier==null || !(type==2?traceInstructions:traceData))
			return;
		try
		{
			FileWriter f=new FileWriter(fichier+".din",true);
			// The address is written in hex, so 255 gives ff, and the file is reopened in append
			// mode for each line.
			f.write(type+" "+Integer.toHexString(adresse)+"\n");
			f.close();
		}
		catch(IOException e)
		{
			println("Error writing "+fichier+".din : "+e);
		}
	}

	// Programme avec le nombre d'executions de chaque instruction en commentaire
	public void SauvegardeProgrammeAvecNbExecutions(String chemin)
	{
		try
		{
			PrintWriter f=new PrintWriter(chemin);
			int suivante=0;
			for(Instruction x:memoireProgramme.cases)
			{
				if(x.estVide())
					continue;
				// A .text directive is written only where addresses are not consecutive, so
				// instructions at 0, 1 and 10 get one before the third.
				if(x.getAdresse()!=suivante)
					f.println(".text "+x.getAdresse());
				suivante=x.getAdresse()+1;
				f.println((x.getLabel().isEmpty()?"":x.getLabel()+": ")+x.getMnemonique()+" ; "+x.getnbExecutions());
			}
			f.close();
			println("File saved : "+chemin);
		}
		catch(IOException e)
		{
			println("Error writing "+chemin+" : "+e);
		}
	}
}
