package processeur;

import nombre.Nombre;

// Classe MemoireDonnees
// Cases de la memoire de donnees, creees une fois et modifiees sur place
public class MemoireDonnees 
{
	public Nombre[] cases=new Nombre[Systeme.TAILLE_MEMOIRE_DONNEES];
	// Premiere adresse de donnees du programme charge
	public int zoneDonnees;

	public MemoireDonnees()
	{
		for(int a=0;a<cases.length;a++)
			cases[a]=new Nombre(0);
	}

	public void deleteAll()
	{
		for(Nombre n:cases)
			n.setValeur(0);
	}

	public int getZoneDonnees()
	{
		return zoneDonnees;
	}
}
