package instruction;

import java.util.Arrays;

import nombre.Nombre;

import processeur.Processeur;
import processeur.Systeme;

// Classe Instruction
// Une case de la memoire programme, l'instruction qu'elle contient et ses compteurs
public class Instruction 
{
	// Table de compteurs 2 bits du predicteur a historique local, null dans les autres modes
	public static int[] localPredictor;
	private static int nbCyclesPerdus=0;

	private int adresse;
	private String label="", mnemonique="", code="";
	private String[] operandes={};
	private boolean breakPoint;
	private int nbLectures, nbExecutions, nbBonnesPredictions;

	// Etat de prediction : compteur dynamique (-1 tant qu'il n'est pas initialise), historique local,
	// et prediction faite au chargement de l'instruction
	public int compteur=-1, historique;
	public boolean prediction;

	public Instruction(int a)
	{
		adresse=a;
	}

	public static void setCyclesPerdus(int n)
	{
		nbCyclesPerdus=n;
	}

	public static int getNbCyclesPerdus()
	{
		return nbCyclesPerdus;
	}

	// Chargement du texte d'une instruction : faux pour un mnemonique inconnu ou un mauvais nombre d'operandes
	// "lw r1, 4(r2)" donne les operandes r1, 4, r2
	public boolean charge(String l, String texte)
	{
		String[] mots=texte.split("[\\s,()]+");
		int nbOperandes=-1;
		if(est(mots[0],"nop"))
			nbOperandes=0;
		if(est(mots[0],"j"))
			nbOperandes=1;
		if(est(mots[0],"add sub mul addi fadd fsub fmul fdiv lw sw lf sf beq bne blt"))
			nbOperandes=3;
		if(nbOperandes!=mots.length-1)
			return false;
		label=l;
		mnemonique=texte;
		code=mots[0];
		operandes=Arrays.copyOfRange(mots,1,mots.length);
		return true;
	}

	// Case vide
	public void vider()
	{
		label=mnemonique=code="";
		breakPoint=false;
		razCompteurs();
	}

	public void razCompteurs()
	{
		nbLectures=nbExecutions=nbBonnesPredictions=historique=0;
		compteur=-1;
	}

	public boolean estVide()
	{
		return code.isEmpty();
	}

	private static boolean est(String mot, String liste)
	{
		return (" "+liste+" ").contains(" "+mot+" ");
	}

	public boolean isBranchementConditionnel()
	{
		return est(code,"beq bne blt");
	}

	public boolean isBranchement()
	{
		return isBranchementConditionnel() || code.equals("j");
	}

	public boolean isChargement()
	{
		return est(code,"lw lf");
	}

	// Registre ecrit par l'instruction, null si aucun
	public String destination()
	{
		return est(code,"add sub mul addi fadd fsub fmul fdiv lw lf")?operandes[0]:null;
	}

	// Vrai si l'instruction lit ce registre
	public boolean lit(String registre)
	{
		for(int i=(destination()==null?0:1);i<operandes.length;i++)
			if(operandes[i].equals(registre))
				return true;
		return false;
	}

	// Adresse cible d'un branchement, le label est cherche a l'execution
	public int cible()
	{
		return valeur(operandes[operandes.length-1]);
	}

	// Un nombre ou l'adresse d'un label
	private static int valeur(String s)
	{
		Integer a=Systeme.labels.get(s);
		return a!=null?a:Integer.parseInt(s);
	}

	private static Nombre registre(String nom)
	{
		Processeur p=Systeme.processeur;
		return (nom.charAt(0)=='f'?p.registresFlottants:p.registresEntiers)[Integer.parseInt(nom.substring(1))];
	}

	private static double lire(String nom, boolean flottant)
	{
		return flottant?registre(nom).getFloatValue():registre(nom).getIntValue();
	}

	private static void ecrire(String nom, double v)
	{
		// r0 vaut toujours 0
		if(!nom.equals("r0"))
			registre(nom).setValeur(v);
	}

	// Execution : lecture et ecriture des registres et de la memoire, vrai pour un branchement pris
	public boolean execute()
	{
		nbExecutions++;
		String[] o=operandes;
		if(code.equals("nop"))
			return false;
		if(code.equals("j"))
			return true;
		if(isBranchementConditionnel())
		{
			int a=registre(o[0]).getIntValue(), b=registre(o[1]).getIntValue();
			return code.equals("beq")?a==b:code.equals("bne")?a!=b:a<b;
		}
		boolean flottant=code.contains("f");
		if(est(code,"lw lf sw sf"))
		{
			int a=registre(o[2]).getIntValue()+valeur(o[1]);
			Nombre caseMemoire=Systeme.getCaseDataMemoire(a);
			if(isChargement())
				ecrire(o[0],flottant?caseMemoire.getFloatValue():caseMemoire.getIntValue());
			else
				caseMemoire.setValeur(lire(o[0],flottant));
			Systeme.trace(isChargement()?0:1,a);
			return false;
		}
		double a=lire(o[1],flottant), b=code.equals("addi")?valeur(o[2]):lire(o[2],flottant);
		String operation=code.substring(flottant?1:0);
		double r=operation.startsWith("add")?a+b:operation.equals("sub")?a-b:operation.equals("mul")?a*b:a/b;
		ecrire(o[0],flottant?(float)r:(int)r);
		return false;
	}

	// Chargement dans l'etage LI
	public void lecture()
	{
		nbLectures++;
	}

	public void bonnePrediction()
	{
		nbBonnesPredictions++;
	}

	public int getAdresse()
	{
		return adresse;
	}

	public String getAdresseHexa()
	{
		return Integer.toHexString(adresse);
	}

	public String getLabel()
	{
		return label;
	}

	public boolean withBreakPoint()
	{
		return breakPoint;
	}

	public void changeBreakPoint()
	{
		breakPoint=!breakPoint;
	}

	public String getMnemonique()
	{
		return mnemonique;
	}

	public int getnbLectures()
	{
		return nbLectures;
	}

	public int getnbExecutions()
	{
		return nbExecutions;
	}

	public int getnbBonnesPredictions()
	{
		return nbBonnesPredictions;
	}

	// Prediction actuelle d'un branchement conditionnel dans un mode predictif, vide sinon
	public String getStringHypothese()
	{
		if(!isBranchementConditionnel() || !Systeme.processeur.predictif())
			return "";
		return Systeme.processeur.predit(this)?"T":"NT";
	}
}
