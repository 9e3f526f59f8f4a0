package processeur;

import instruction.Instruction;

// Classe MemoireProgramme
// Cases de la memoire programme, creees une fois et modifiees sur place
public class MemoireProgramme 
{
	public Instruction[] cases=new Instruction[Systeme.TAILLE_MEMOIRE_PROGRAMME];

	public MemoireProgramme()
	{
		for(int a=0;a<cases.length;a++)
			cases[a]=new Instruction(a);
	}

	public void deleteAll()
	{
		for(Instruction x:cases)
			x.vider();
	}
}
