/*
 * Parses a typed line into a command word and the rest as its argument, then dispatches it to the
 * matching Systeme method. Unknown words, including an empty line, print the command list held in
 * COMMANDES.
 */
package processeur;

import instruction.Instruction;

// Classe Terminal
// Commandes tapees dans le terminal : le premier mot est la commande, le reste son argument
public class Terminal 
{
	public static String COMMANDES="load FILE, reset, run, step, cycles N, continue, pc A, stages N, intregs N, floatregs N, none, delay, static, dynamic, predict -|+ taken|not taken, dynbits 1|2, save FILE";
	private Systeme systeme;

	public Terminal(Systeme s)
	{
		systeme=s;
	}

	public void execute(String ligne)
	{
		// Splitting into at most two pieces keeps spaces inside the argument, as in a file path.
		String[] mots=ligne.trim().split("\\s+",2);
		String argument=mots.length>1?mots[1]:"";
		switch(mots[0])
		{
			case "load":
				Systeme.fichier=argument;
			// load continue comme reset, avec le nouveau fichier
			case "reset":
				// The processor is reset first, then memory is emptied and the file reread, so the
				// file's start address replaces the one the reset restored. Without a file, only
				// the processor and the lost-cycle count are reset.
				systeme.resetAll("");
				Instruction.setCyclesPerdus(0);
				if(Systeme.fichier!=null)
				{
					Systeme.memoireDonnees.deleteAll();
					Systeme.memoireProgramme.deleteAll();
					systeme.LectureFichier(Systeme.fichier);
				}
				break;
			case "run":
				systeme.run(argument);
				break;
			case "step":
				systeme.lanceUNCycleProcesseur(argument);
				break;
			case "cycles":
				systeme.lanceNCyclesProcesseur(argument);
				break;
			case "continue":
				systeme.ContinueToNextBreakPoint(argument);
				break;
			case "pc":
				systeme.initStart(argument);
				break;
			case "stages":
				Systeme.ConfigurationPipeline(argument);
				break;
			case "intregs":
				Systeme.ConfigurationIntegerRegister(argument);
				break;
			case "floatregs":
				Systeme.ConfigurationFloatRegister(argument);
				break;
			case "none":
				systeme.setNoPrediction(argument);
				break;
			case "delay":
				systeme.setDelayedBranch(argument);
				break;
			case "static":
				systeme.setStaticPrediction(argument);
				break;
			case "dynamic":
				systeme.setDynamicPrediction(argument);
				break;
			case "predict":
				// For example, "predict + not taken" gives sense "+" and choice "not taken".
				String[] sens=argument.split("\\s+",2);
				systeme.setSensStatiquePrediction(sens[0],sens.length>1?sens[1]:"");
				break;
			case "dynbits":
				systeme.setNumberOfBitForDynamicPrediction(argument);
				break;
			case "save":
				systeme.SauvegardeProgrammeAvecNbExecutions(argument);
				break;
			default:
				Systeme.println("Unknown command: "+mots[0]);
				Systeme.println("Commands: "+COMMANDES);
		}
	}
}
