package processeur;

import instruction.Instruction;

import nombre.Nombre;

// Classe Processeur
// Pipeline LI, DI, EX1..EXn, MEM, ER, registres et prediction des branchements
public class Processeur 
{
	// Techniques de branchement
	public static final int AUCUNE=0, DELAI=1, STATIQUE=2, DYNAMIQUE=3, LOCALE=4;
	public int technique=AUCUNE;
	// Prediction statique des branchements arriere [0] et avant [1]
	public boolean[] sensPris=new boolean[2];
	public int nbBitsDynamique=1, nbBitsLocal=1;

	public int pc, debut, cycle, nbEtagesExecution=1;
	public Instruction[] etages=new Instruction[5];
	// attente : le chargement attend la resolution d'un branchement
	// delai : la case de delai reste a charger
	public boolean attente, delai, bypass=true, debug;
	public Nombre[] registresEntiers=banc(Systeme.TAILLE_FILES_REGISTRES), registresFlottants=banc(Systeme.TAILLE_FILES_REGISTRES);

	public static Nombre[] banc(int n)
	{
		Nombre[] registres=new Nombre[n];
		for(int i=0;i<n;i++)
			registres[i]=new Nombre(0);
		return registres;
	}

	public int getPC()
	{
		return pc;
	}

	public int getCycle()
	{
		return cycle;
	}

	public String nomEtage(int i)
	{
		int n=nbEtagesExecution;
		return i==0?"LI":i==1?"DI":i==n+2?"MEM":i==n+3?"ER":"EX"+(i-1);
	}

	private void perdre()
	{
		Instruction.setCyclesPerdus(Instruction.getNbCyclesPerdus()+1);
	}

	// Un cycle, rend l'instruction chargee dans LI ou null
	public Instruction cycle()
	{
		int n=nbEtagesExecution;
		cycle++;
		// Alea : DI lit un registre qu'ecrit une instruction plus ancienne pas encore disponible
		Instruction di=etages[1];
		boolean bloque=false;
		for(int i=2;di!=null && i<=n+2;i++)
		{
			Instruction x=etages[i];
			if(x!=null && x.destination()!=null && di.lit(x.destination()) && (!bypass || i<=n || (i==n+1 && x.isChargement())))
				bloque=true;
		}
		// Avancement des etages
		Instruction sortie=etages[n+1];
		for(int i=n+3;i>2;i--)
			etages[i]=etages[i-1];
		if(bloque)
		{
			etages[2]=null;
			perdre();
		}
		else
		{
			etages[2]=etages[1];
			etages[1]=etages[0];
			etages[0]=null;
		}
		// Execution a la sortie du dernier etage EX
		if(sortie!=null)
			resout(sortie);
		// Chargement
		Instruction chargee=null;
		if(etages[0]==null)
		{
			if(attente)
				perdre();
			else if(pc>=0 && pc<Systeme.TAILLE_MEMOIRE_PROGRAMME && !Systeme.getInstructionPC(pc).estVide())
			{
				chargee=Systeme.getInstructionPC(pc);
				chargee.lecture();
				Systeme.trace(2,pc);
				etages[0]=chargee;
				pc++;
				if(delai)
				{
					delai=false;
					attente=true;
				}
				else if(chargee.isBranchement())
				{
					if(technique==AUCUNE)
						attente=true;
					if(technique==DELAI)
						delai=true;
					if(predictif())
					{
						chargee.prediction=!chargee.isBranchementConditionnel() || predit(chargee);
						if(chargee.prediction)
							pc=chargee.cible();
					}
				}
			}
		}
		if(debug)
		{
			String ligne="Cycle "+cycle+" :";
			for(int i=0;i<etages.length;i++)
				ligne+=" "+nomEtage(i)+"["+(etages[i]==null?"":etages[i].getMnemonique())+"]";
			Systeme.println(ligne);
		}
		return chargee;
	}

	// Execution et resolution d'un branchement
	private void resout(Instruction x)
	{
		boolean pris=x.execute();
		if(!x.isBranchement())
			return;
		int bonneAdresse=pris?x.cible():x.getAdresse()+(technique==DELAI?2:1);
		if(!predictif())
		{
			attente=delai=false;
			pc=bonneAdresse;
			return;
		}
		if(pris!=x.prediction)
		{
			// Vidage des instructions plus jeunes
			for(int i=0;i<=nbEtagesExecution+1;i++)
				if(etages[i]!=null)
				{
					etages[i]=null;
					perdre();
				}
			pc=bonneAdresse;
		}
		else if(x.isBranchementConditionnel())
			x.bonnePrediction();
		if(technique==DYNAMIQUE && x.isBranchementConditionnel())
			x.compteur=sature(compteur(x)+(pris?1:-1),(1<<nbBitsDynamique)-1);
		if(technique==LOCALE && x.isBranchementConditionnel())
		{
			int[] table=Instruction.localPredictor;
			table[x.historique]=sature(table[x.historique]+(pris?1:-1),3);
			x.historique=((x.historique<<1)|(pris?1:0))&(table.length-1);
		}
	}

	private static int sature(int v, int max)
	{
		return Math.max(0,Math.min(max,v));
	}

	public boolean predictif()
	{
		return technique>=STATIQUE;
	}

	// Prediction d'un branchement conditionnel : vrai pour pris
	public boolean predit(Instruction x)
	{
		if(technique==DYNAMIQUE)
			return compteur(x)>=1<<(nbBitsDynamique-1);
		if(technique==LOCALE)
			return Instruction.localPredictor[x.historique]>=2;
		return statique(x);
	}

	private boolean statique(Instruction x)
	{
		return sensPris[x.cible()<=x.getAdresse()?0:1];
	}

	// Compteur dynamique, initialise selon la prediction statique
	private int compteur(Instruction x)
	{
		if(x.compteur<0)
			x.compteur=statique(x)?(1<<nbBitsDynamique)-1:0;
		return x.compteur;
	}

	// Retour a l'etat initial de la prediction
	public void initPrediction()
	{
		for(int a=0;a<Systeme.TAILLE_MEMOIRE_PROGRAMME;a++)
		{
			Systeme.getInstructionPC(a).compteur=-1;
			Systeme.getInstructionPC(a).historique=0;
		}
		Instruction.localPredictor=technique==LOCALE?new int[1<<nbBitsLocal]:null;
	}

	public void reset()
	{
		cycle=0;
		pc=debut;
		etages=new Instruction[nbEtagesExecution+4];
		attente=delai=false;
		for(Nombre r:registresEntiers)
			r.setValeur(0);
		for(Nombre r:registresFlottants)
			r.setValeur(0);
		for(int a=0;a<Systeme.TAILLE_MEMOIRE_PROGRAMME;a++)
			Systeme.getInstructionPC(a).razCompteurs();
		initPrediction();
	}

	public boolean termine()
	{
		for(Instruction x:etages)
			if(x!=null)
				return false;
		return !attente && (pc<0 || pc>=Systeme.TAILLE_MEMOIRE_PROGRAMME || Systeme.getInstructionPC(pc).estVide());
	}
}
