/*
 * Builds the simulator's main window as one panel holding seven sub-panels, and sends every widget
 * event through a single listener that configures or drives a shared Systeme. Startup in main must
 * run in this order: look and feel, file chooser, splash screen, the Systeme, then addWidgets,
 * because addWidgets calls ProcesseurSysteme and creates the static panels the handler uses. Each
 * handled event refreshes the views through upDateTables or resetProcesseur. It then enables or
 * disables the simulation buttons according to EtatInterface, which moves from START to CONFIG_OK
 * to SIMULATION_EN_COURS and back to CONFIG_OK on reset or reconfiguration.
 */
package lorbevo;

import instruction.Instruction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import processeur.Systeme;

/**
 * Fenetre principale du simulateur
 */

public class LorbeVo extends JPanel implements ActionListener
{    
	/**
	 * Bold 9-point font whose family name is null, so the platform default family is used; it is
	 * exposed statically to any class.
	 */
	public static  Font globaleFont = new Font(null, Font.BOLD, 9);
	
	/**
	 * Application identity strings, passed as one group to the splash screen by openSplashScreen.
	 */
	public static String nomApplication = "JSimRisc";
	public static String versionApplication = "1.2.0";
	public static String dateApplication = "14 novembre 2022";
	public static String auteursApplication = "Example Author";
	public static String urlApplication = "http://simulator.example";
	public static String emailAuteurs = "author@simulator.example";

	/**
	 * Image name given to the SplashScreen constructor in openSplashScreen.
	 */
	public static String imageSplashScreen = "JSimRisc.jpg";
	public static String TITREAPPLICATION = "RISC processor simulator";
	public static String COPYRIGHT = "Copyright : Example University - Example School - Example Team ";
	/**
	 * Created in main; also used as the parent of the open-file dialog in actionPerformed.
	 */
	public static JFrame FenetrePrincipale;
	
	/**
	 * Screen size read in main right after the frame is created; the two size getters dereference
	 * it, so they throw NullPointerException if called earlier.
	 */
	public static Dimension dimensionApplication;

	/**
	 * Created in main before addWidgets; every handler branch dereferences it, so no event may be
	 * handled before main has set it.
	 */
	public static Systeme ProcesseurSysteme;

	/**
	 * Created by addWidgets; actionPerformed, upDateTables, resetProcesseur and
	 * valideBoutonsSimulation all dereference these panels, so they must not run before
	 * addWidgets.
	 */
	public static PanelTitre panelTitre;
	public static PanelConfig panelConfig;
	public static PanelSimulation panelSimulation;
	public static PanelTerminal panelTerminal;
	public static PanelMemoire panelMemoire;
	public static PanelRegistres panelRegistres;
	public static PanelPipeline panelPipeline;

    public static SplashScreen spl;		    // le splashscreen de l'application

	//repertoire courant pour le selecteur de fichiers
    public static String REPERTOIRE;
    /**
     * Set by InitRepertoireCourant; FileChooser must be non-null before a LoadFile event arrives.
     */
    public static File FILE_REPERTOIRE_COURANT;
	public static JFileChooser FileChooser;

	/**
	 * Classe de fenetre d'aide
	 */
	public HelpFrame helpFrame;

    


    /**
     * Name and absolute path of the last program chosen; both stay null until a file is loaded,
     * which the Reset branch checks before reloading, and Save appends ".nbexe" to the path.
     */
    public static String fichierSource;
    public static String cheminFichierSource;
    
 	//Etat de l'interface graphique    
  	public final int START = 0;
  	public final int CONFIG_EN_COURS = 1;
    public final int CONFIG_OK = 2;
    public final int SIMULATION_EN_COURS = 3;

    /**
     * START has no branch in valideBoutonsSimulation, so while the state is START the simulation
     * buttons keep the disabled state set at the end of addWidgets.
     */
    public int EtatInterface = START;

    
 	//constante associee aux boutons
    public String COMMANDE = "Commande";
    public String LOADFICHIER = "LoadFile";
    public String CHOIXNBETAGES = "ChoixNbEtages";
	public String BYPASS = "ByPass";
	public String TAILLEFILESREGISTRES = "TailleFileRegistres";

    public String RESET = "Reset";
    public String COMPORTEMENTBRANCHEMENT = "Branchement";
    public String CONFIGURESTATIQUE = "Statique";
    public String CONFIGUREDYNAMIQUE = "Dynamique";
    public String CONFIGURELOCALPREDICTOR = "LocalPredictor";
    
    public String HELP = "Open help frame";
    
    /**
     * Help texts; none of them is read by actionPerformed.
     */
    public String HELPCHOIXNBETAGES = "Number of stages for the execution units";
	public String HELPFILE = "Program file";
	public String HELPBYPASS = "By pass";
	public String HELPCHOOSEFILE = "Choose a file in directory";
	public String HELPSAVEEFILE = "Save file with number of executions for each instruction ";

	public String HELPRESET = "Restart the processor, the register files and the pipeline";
    
    public String HELPTAILLEFILES = "Size of integer and float register files";
    public String HELPBRANCHEMENT = "Processor behavioral for branch instruction execution";
    public String HELPSTATIQUE = "Definition of prediction, + is forward branch, - is backward branch";
    public String HELPDYNAMIQUE = "Number of bits for the dynamic prediction";
    public String HELPPC = "Address of program counter";
    public String HELPCYCLE = "Num of cycle during the simulation";
    
    public String HELPRUN = "Execute the program from PC until pipeline empty";
    public String HELPNEXTCYCLE = "Execute one cycle";
    public String HELPNCYCLES = "Execute several simulation cycles";
    public String HELPDEBUG = "Switch debug on or debug off";
    public String HELPCONTINUE = "Launch cycles until break point";
    public String HELPTRACEDATA = "Trace memory access for data and format for dinero";
    public String HELPTRACEINSTRUCTIONS = "Trace memory access for instruction and format for dinero";
    public String HELPLOCALPREDICTOR = "Size of the local history predictor";
    public String HELPVIEWLOCALPREDICTOR = "State of local predictor";
    public String HELPLOCALPREDICTORVALUES = "List of values for local predictor";
	

	//configuration comportement branchement
	public String AUCUNETECHNIQUE = "Nothing";
	public String TECHNIQUEDELAY = "Delay";
	public String TECHNIQUESTATIQUE = "Static";
	public String TECHNIQUEDYNAMIQUE = "Dynamic";
	public String TECHNIQUEDYNAMIQUELOCALE = "Local history";

	//configuration statique
	public String TOUSBRANCHEMENTPRIS = "+/- taken";
	public String TOUSBRANCHEMENTNONPRIS = "+/- not taken";
	public String ARRIERENONPRIS_AVANTPRIS = "- not taken, + taken";
	public String ARRIEREPRIS_AVANTNONPRIS = "- taken, + not taken";


	//configuration dynamique
	public String DYNAMIQUE1BIT = "1 bit";
	public String DYNAMIQUE2BITS = "2 bits";

	public String CHAMPPC = "Modification PC";
	public String RUN = "Execute";
	public String NEXTCYCLE = "Next cycle";
	public String NBCYCLES = "Nombre de cycles";
	public String LANCENBCYCLES = "Lance nb cycles";
	public String DEBUG = "Debug";
	public String CONTINUE = "Continue";
	public String TRACEDATA = "Data trace for dinero";
	public String TRACEINSTRUCTIONS = "Instructions trace for dinero";
	
	public String SAVEFILE = "Save file with nb of executions";

	/**
	 * Set from the cycle-count field; the multi-cycle run uses it only when it is greater than
	 * zero.
	 */
	public int NbCyclesAExecuter = 0;


	//Gestionnaire d'appuis
	public void actionPerformed(ActionEvent e) 
  	{
	    // The branches are separate ifs rather than else-ifs; because the command strings differ,
	    // only one of them matches, and every event then reaches valideBoutonsSimulation.
	    if (e.getActionCommand().equals(LOADFICHIER)) 
	    {
			// The dialog is modal on the main frame; cancelling leaves the file, memories and
			// state unchanged.
			int returnVal = FileChooser.showOpenDialog(FenetrePrincipale);
	        if(returnVal == JFileChooser.APPROVE_OPTION) 
	        {
				// The short name is only for the configuration label; the absolute path is kept so
				// Reset can reload and Save can build its output name.
				File file = FileChooser.getSelectedFile().getAbsoluteFile();
	        	fichierSource = file.getName(); 
	        	cheminFichierSource = file.getAbsolutePath();
				panelConfig.setTextLoadFile(fichierSource);

				//suppression des donnees des memoires
	        	Systeme.memoireDonnees.deleteAll();
	        	// Both memories are emptied before LectureFichier, so no data or instructions from
	        	// a previous program stay mixed with the new one.
	        	Systeme.memoireProgramme.deleteAll();

				//Chargement d'un fichier source
				ProcesseurSysteme.LectureFichier(cheminFichierSource);    
				// Shows the PC set by the load and scrolls the program view to it and the data
				// view to the data zone.
				panelSimulation.setPCValeur(Systeme.processeur.getPC());
				panelMemoire.scrollRectToVisibleProgramme(Systeme.processeur.getPC(), 0);
				panelMemoire.scrollRectToVisibleDonnees(Systeme.memoireDonnees.getZoneDonnees(), 0);
				// Here the load happens first and the reset second, whereas the Reset branch
				// resets first and then reloads.
				resetProcesseur();

				// START and SIMULATION_EN_COURS both become CONFIG_OK, and CONFIG_OK stays as it
				// is, so a successful load always enables the simulation buttons.
				if (EtatInterface == SIMULATION_EN_COURS)
					EtatInterface = CONFIG_OK;
				if (EtatInterface == START)
					EtatInterface = CONFIG_OK;
	         }
	    }

	    if (e.getActionCommand().equals(CHOIXNBETAGES)) 
	    {
			// The source must be a JComboBox of strings, or the cast fails; for item "5", Systeme
			// receives the string "5" and the pipeline view receives the int 5.
			JComboBox jcombo = (JComboBox)e.getSource();
			String chaine = (String)jcombo.getSelectedItem();
			int n = Integer.parseInt(chaine);
			Systeme.ConfigurationPipeline(chaine);

			//mise a jour de l'image du pipeline
			panelPipeline.setTaillePipeline(n);

			//reset du processeur
			resetProcesseur();
			// A running simulation falls back to CONFIG_OK after the reset; START stays START, so
			// buttons remain disabled until a program is loaded.
			if (EtatInterface == SIMULATION_EN_COURS)
				EtatInterface = CONFIG_OK;
		}

	    if (e.getActionCommand().equals(BYPASS)) 
	    {
			// isSelected gives the box state after the click, so it gives the new setting.
			JCheckBox checkByPass = (JCheckBox)e.getSource();
			if(checkByPass.isSelected()) 
			{
				ProcesseurSysteme.setByPass(true);
				Systeme.println("By pass  : OK");
			}
			else
			{
				ProcesseurSysteme.setByPass(false);
				Systeme.println("By pass : Canceled ");
			} 
		}

	    if (e.getActionCommand().equals(TAILLEFILESREGISTRES)) 
	    {
			// The one chosen size is applied to both the integer and the float register files and
			// to both register views.
			JComboBox jcombo = (JComboBox)e.getSource();
			String chaine = (String)jcombo.getSelectedItem();
			int n = Integer.parseInt(chaine);
			Systeme.ConfigurationIntegerRegister(chaine);
			Systeme.ConfigurationFloatRegister(chaine);

			//mise a jour de l'image des registres
			panelRegistres.setTailleRegistresEntiers(n);
			panelRegistres.setTailleRegistresFlottants(n);
		}

	    if (e.getActionCommand().equals(COMMANDE)) 
	    {
			// The typed command is executed, the field is cleared for the next one, and all views
			// are redrawn so any state the command changed is shown.
			JTextField Jcmd = (JTextField)e.getSource();
			String cmd = Jcmd.getText();
			Systeme.terminal.execute(cmd);
			Jcmd.setText("");
			upDateTables();
		}

	    if (e.getActionCommand().equals(RESET)) 
	    {
			// Processor state is cleared whether or not a program was loaded.
			resetProcesseur();

			//si un programme a ete charge
			if (fichierSource !=null)
			{
				panelConfig.setTextLoadFile(fichierSource);

				//reset des memoires
				Systeme.memoireDonnees.deleteAll();
				Systeme.memoireProgramme.deleteAll();

				//chargement du programme dans les parties memoire
				ProcesseurSysteme.LectureFichier(cheminFichierSource);    
				panelSimulation.setPCValeur(Systeme.processeur.getPC());
				panelMemoire.scrollRectToVisibleProgramme(Systeme.processeur.getPC(), 0);
				panelMemoire.scrollRectToVisibleDonnees(Systeme.memoireDonnees.getZoneDonnees(), 0);
			}
			if (EtatInterface == SIMULATION_EN_COURS)
				EtatInterface = CONFIG_OK;
		}


	    //configuration du comportement des branchements
	    if (e.getActionCommand().equals(COMPORTEMENTBRANCHEMENT)) 
	    {
			JComboBox choix = (JComboBox)e.getSource();
			String Schoix = (String)choix.getSelectedItem();

			//aucune technique de branchement
			if (Schoix.equals(AUCUNETECHNIQUE)) 
			{
				ProcesseurSysteme.setNoPrediction("");
			 	panelConfig.setNoPrediction();
				Systeme.println("No branch technic configuration : OK");
			}
			//delai sur branchement
			if (Schoix.equals(TECHNIQUEDELAY)) 
			{
				ProcesseurSysteme.setDelayedBranch("");
			 	panelConfig.setNoPrediction();
				Systeme.println("Branch delay configuration : OK");
			}

			//prediction statique
			if (Schoix.equals(TECHNIQUESTATIQUE)) 
			{
				ProcesseurSysteme.setStaticPrediction("");
			 	panelConfig.setStaticPrediction();
				Systeme.println("Static branch configuration : OK");
			}
			
			//prediction dynamique
			if (Schoix.equals(TECHNIQUEDYNAMIQUE)) 
			{
				ProcesseurSysteme.setDynamicPrediction("");
			 	panelConfig.setDynamicPrediction();
				Systeme.println("Dynamic branch configuration : OK");
			}
			
			//prediction dynamique locale
			if (Schoix.equals(TECHNIQUEDYNAMIQUELOCALE)) 
			{
			 	panelConfig.setLocalPredictor();
				Systeme.println("Local history predictor configuration : OK");
			}
		}
		
	    //configuration de la prediction statique
	    if (e.getActionCommand().equals(CONFIGURESTATIQUE)) 
	    {
			JComboBox choix = (JComboBox)e.getSource();
			String Schoix = (String)choix.getSelectedItem();

			//tous branchements non pris ou pris
			if (Schoix.equals(TOUSBRANCHEMENTNONPRIS)) 
			{
				// Each static choice sets both directions, "-" for backward branches and "+" for
				// forward ones, e.g. "- not taken, + taken" sets "-" to "not taken" and "+" to
				// "taken".
				ProcesseurSysteme.setSensStatiquePrediction("-","not taken");
				ProcesseurSysteme.setSensStatiquePrediction("+","not taken");
			}

			if (Schoix.equals(TOUSBRANCHEMENTPRIS)) 
			{
				ProcesseurSysteme.setSensStatiquePrediction("-","taken");
				ProcesseurSysteme.setSensStatiquePrediction("+","taken");
			}

			//branchements arriere non pris et avant pris
			if (Schoix.equals(ARRIERENONPRIS_AVANTPRIS)) 
			{
				ProcesseurSysteme.setSensStatiquePrediction("-","not taken");
				ProcesseurSysteme.setSensStatiquePrediction("+","taken");
			}

			//branchements arriere pris et avant non pris
			if (Schoix.equals(ARRIEREPRIS_AVANTNONPRIS)) 
			{
				ProcesseurSysteme.setSensStatiquePrediction("-","taken");
				ProcesseurSysteme.setSensStatiquePrediction("+","not taken");
			}
			
			// This message is printed after the checks, whichever label was selected.
			Systeme.println("Configuration of static prediction : OK");
		}
		

	    //configuration de la prediction dynamique
	    if (e.getActionCommand().equals(CONFIGUREDYNAMIQUE)) 
	    {
			JComboBox choix = (JComboBox)e.getSource();
			String Schoix = (String)choix.getSelectedItem();


			//prediction dynamique simple : 1 bit
			if (Schoix.equals(DYNAMIQUE1BIT)) 
			{
				ProcesseurSysteme.setNumberOfBitForDynamicPrediction("1");
			}

			//prediction dynamique double : 2 bits
			if (Schoix.equals(DYNAMIQUE2BITS)) 
			{
				ProcesseurSysteme.setNumberOfBitForDynamicPrediction("2");
			}
			
			Systeme.println("Configuration of the number of bits for dynamic prediction : OK");
		}

	    //configuration de la prediction dynamique locale
	    if (e.getActionCommand().equals(CONFIGURELOCALPREDICTOR)) 
	    {
			JComboBox choix = (JComboBox)e.getSource();
			String Schoix = (String)choix.getSelectedItem();

			// The combo text is parsed to an int, e.g. "4" gives 4; after the resize the
			// simulation panel is given Instruction.localPredictor so its view matches.
			int size = Integer.parseInt(Schoix);
			
			ProcesseurSysteme.setNumberOfBitOfPredictor(size);
			Systeme.println("Configuration of the number of bits for local predictor : OK");
			panelSimulation.setLocalPredictor(Instruction.localPredictor);
		}
		
		if (e.getActionCommand().equals(HELP)) 
		{
			// Each press creates a new HelpFrame and replaces the reference held in helpFrame.
			helpFrame = new HelpFrame();
		}

	    if (e.getActionCommand().equals(CHAMPPC)) 
	    {
			JTextField valPC = (JTextField)e.getSource();
			// The raw field text goes to initStart, which parses it; the interface state is not
			// changed.
			ProcesseurSysteme.initStart(valPC.getText());
			Systeme.println("PC value modified : OK");
		}

	    if (e.getActionCommand().equals(NBCYCLES)) 
	    {
			JTextField valNBCycles = (JTextField)e.getSource();
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text, and then
			// valideBoutonsSimulation is not reached for this event.
			NbCyclesAExecuter = Integer.parseInt(valNBCycles.getText());
			upDateTables();
		}


	    if (e.getActionCommand().equals(RUN)) 
	    {
			// In debug mode the program runs one cycle at a time, with views redrawn after each
			// cycle, until executionTerminee is true; otherwise run executes it in one call and
			// the views are redrawn once. Neither path changes EtatInterface.
			if (ProcesseurSysteme.getDebug())
			{
				boolean fin= false;
				while (!fin)
				{
					ProcesseurSysteme.lanceUNCycleProcesseur("");
					fin = ProcesseurSysteme.executionTerminee();
					upDateTables();
				}
			}
			else
			{
				ProcesseurSysteme.run("");
				panelSimulation.setCycleNumber(Systeme.processeur.getCycle());
				panelSimulation.setPCValeur(Systeme.processeur.getPC());
				upDateTables();
				panelSimulation.setLocalPredictor(Instruction.localPredictor);
			}
		}

	    if (e.getActionCommand().equals(NEXTCYCLE)) 
	    {
			// One cycle, then a full redraw; the state becomes SIMULATION_EN_COURS, so
			// valideBoutonsSimulation applies the running-button layout.
			ProcesseurSysteme.lanceUNCycleProcesseur("");
			panelSimulation.setCycleNumber(Systeme.processeur.getCycle());
			panelSimulation.setPCValeur(Systeme.processeur.getPC());
			upDateTables();
			panelSimulation.setLocalPredictor(Instruction.localPredictor);
			EtatInterface = SIMULATION_EN_COURS;
		}

	    if (e.getActionCommand().equals(LANCENBCYCLES)) 
	    {
			// A zero or negative count does nothing and leaves the state unchanged.
			if (NbCyclesAExecuter>0)
			{
				if (ProcesseurSysteme.getDebug())
				{
					boolean fin= false;
					int n=0;
					// The loop stops at the count or earlier when execution ends; with a count of
					// 10 and a program finishing after 4 cycles, it runs 4 iterations.
					while (!fin && n<NbCyclesAExecuter)
					{
						ProcesseurSysteme.lanceUNCycleProcesseur("");
						fin = ProcesseurSysteme.executionTerminee();
						n++;
						upDateTables();
						panelSimulation.setLocalPredictor(Instruction.localPredictor);
					}
				}
				else
				{
					// The count is passed as a decimal string, e.g. 10 becomes "10".
					ProcesseurSysteme.lanceNCyclesProcesseur(""+NbCyclesAExecuter);
					panelSimulation.setCycleNumber(Systeme.processeur.getCycle());
					panelSimulation.setPCValeur(Systeme.processeur.getPC());
					upDateTables();
					panelSimulation.setLocalPredictor(Instruction.localPredictor);
				}
				EtatInterface = SIMULATION_EN_COURS;
			}
		}

	    if (e.getActionCommand().equals(DEBUG)) 
	    {
			// The same pattern as the by-pass box: the state after the click selects the debug or
			// silent mode.
			JCheckBox checkDebug = (JCheckBox)e.getSource();
			if(checkDebug.isSelected()) 
			{
				ProcesseurSysteme.setDebug(true);
				Systeme.println("Mode debug : OK");

			}
			else
			{
				ProcesseurSysteme.setDebug(false);
				Systeme.println("Mode silent : OK");
			}
		}

	    if (e.getActionCommand().equals(TRACEDATA)) 
	    {
			// Enables or disables the data memory-access trace.
			JCheckBox checkTraceData = (JCheckBox)e.getSource();
			if(checkTraceData.isSelected()) 
			{
				ProcesseurSysteme.setTraceData(true);
				Systeme.println("Data trace for dinero : valid");

			}
			else
			{
				ProcesseurSysteme.setTraceData(false);
				Systeme.println("Data trace for dinero : invalid");
			}
		}

	    if (e.getActionCommand().equals(TRACEINSTRUCTIONS)) 
	    {
			// Enables or disables the instruction memory-access trace.
			JCheckBox checkTraceInstructions = (JCheckBox)e.getSource();
			if(checkTraceInstructions.isSelected()) 
			{
				ProcesseurSysteme.setTraceInstructions(true);
				Systeme.println("Instructions trace for dinero : valid");

			}
			else
			{
				ProcesseurSysteme.setTraceInstructions(false);
				Systeme.println("Instructions trace for dinero : invalid");
			}
		}

	    if (e.getActionCommand().equals(CONTINUE)) 
	    {
			// Runs until the next breakpoint, then redraws and marks the simulation as running.
			ProcesseurSysteme.ContinueToNextBreakPoint("");
			upDateTables();
			EtatInterface = SIMULATION_EN_COURS;
		}

		
	    if (e.getActionCommand().equals(SAVEFILE)) 
	    {
			// The output path is the source path plus ".nbexe", e.g. prog.s gives prog.s.nbexe
			// next to the source.
			ProcesseurSysteme.SauvegardeProgrammeAvecNbExecutions(cheminFichierSource+".nbexe");
		}
		
	    // Runs after every event, including ones matching no branch, so the buttons always follow
	    // EtatInterface.
	    valideBoutonsSimulation();
  	} 

	/**
	 * CONFIG_EN_COURS disables the buttons, CONFIG_OK enables them, and SIMULATION_EN_COURS uses
	 * the panel's running layout; START matches none and changes nothing.
	 */
	public void valideBoutonsSimulation() 
	{ 
		if (EtatInterface==CONFIG_EN_COURS)
			 panelSimulation.setEnableBoutonsSimulation(false);
		if (EtatInterface==CONFIG_OK)
			 panelSimulation.setEnableBoutonsSimulation(true);
		if (EtatInterface==SIMULATION_EN_COURS)
			 panelSimulation.setEnableBoutonsSimulationEnCours();
	} 

	/**
	 * Resets the whole system, shows the new cycle and PC, sets the static lost-cycle counter in
	 * Instruction to zero so the redraw shows 0, then redraws every view.
	 */
	public void resetProcesseur() 
	{
		ProcesseurSysteme.resetAll("");
		panelSimulation.setCycleNumber(Systeme.processeur.getCycle());
		panelSimulation.setPCValeur(Systeme.processeur.getPC());
		Instruction.setCyclesPerdus(0);
		upDateTables();
	} 
	

	/**
	 * Redraws the pipeline, register and memory views, then the cycle, PC and lost-cycle counters.
	 * The memory view is given PC minus one, e.g. 11 when the PC is 12.
	 */
	public void upDateTables() 
	{ 
		panelPipeline.upDateTables();
		panelRegistres.upDateTables();
		panelMemoire.upDateTables(Systeme.processeur.getPC()-1);
		panelSimulation.setCycleNumber(Systeme.processeur.getCycle());
		panelSimulation.setPCValeur(Systeme.processeur.getPC());
		panelSimulation.setCyclesPerdus(Instruction.getNbCyclesPerdus());
 	} 


	/**
	 * Creates the seven panels, giving the first four this panel as their listener, and places
	 * them on a three-column grid: title on row 0, configuration, simulation, pipeline, terminal
	 * and memory on rows 1 to 3, and registers on row 4.
	 */
	private void addWidgets() 
	{
		//panneaux de la fenetre principale
		panelTitre = new PanelTitre(this);
		panelConfig = new PanelConfig(this);
		panelSimulation = new PanelSimulation(this);
		panelTerminal = new PanelTerminal(this);
		panelMemoire = new PanelMemoire();
		panelRegistres = new PanelRegistres();
		panelPipeline = new PanelPipeline();

		//Affichage
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		setLayout(gridbag);

		//titre
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTH;
		gridbag.setConstraints(panelTitre, c);
		add(panelTitre);

		//configuration
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		gridbag.setConstraints(panelConfig, c);
		panelConfig.setBorder( BorderFactory.createTitledBorder("Configuration") );
		add(panelConfig);

		//simulation
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		gridbag.setConstraints(panelSimulation, c);
		panelSimulation.setBorder( BorderFactory.createTitledBorder("Simulation") );
		add(panelSimulation);

		//boite terminal
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.SOUTH;
		gridbag.setConstraints(panelTerminal, c);
		panelTerminal.setBorder( BorderFactory.createTitledBorder("Terminal") );
		add(panelTerminal);

		//Pipeline
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 2;
		c.anchor = GridBagConstraints.SOUTH;
		gridbag.setConstraints(panelPipeline, c);
		panelPipeline.setBorder( BorderFactory.createTitledBorder("Pipeline view") );
		add(panelPipeline);

		//memoire
		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 3;
		gridbag.setConstraints(panelMemoire, c);
		panelMemoire.setBorder( BorderFactory.createTitledBorder("Memory views") );
		add(panelMemoire);

		//registres
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.SOUTH;
		gridbag.setConstraints(panelRegistres, c);
		panelRegistres.setBorder( BorderFactory.createTitledBorder("Register files") );
		add(panelRegistres);

		//activation du systeme en mode graphique
		ProcesseurSysteme.setGraphiqueSimulation(true);
		ProcesseurSysteme.setSortieTexteGraphique(panelTerminal);

		//desactivation des boutons de la simulation
		panelSimulation.setEnableBoutonsSimulation(false);
	}
	
	/**
	 * Screen width truncated to int.
	 */
	public static int getXSizeApplication() 
	{
		return (int)dimensionApplication.getWidth();
	} 

	/**
	 * Screen height truncated to int.
	 */
	public static int getYSizeApplication() 
	{
		return (int)dimensionApplication.getHeight();
	} 

	/**
	 * Methode de l'initialisation du "look and feel"
	 */
	public static void InitLookAndFeel()
	{
        // On failure the stack trace is printed and the current look and feel stays in place.
        try 
        {
            //initialisation avec le look par defaut du systeme
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } 
 		catch (Exception e) 
 		{
 		    e.printStackTrace();
        }
	}


    /**
     * Cette methode ouvre le splashScreen de l'application 
     */
	public static void openSplashScreen() 
	{
		// Creates the splash screen, gives it the identity strings, runs it and shows it;
		// closeSplashScreen later disposes it through the same static field.
		spl = new SplashScreen(imageSplashScreen);
		spl.set(nomApplication, versionApplication, dateApplication, auteursApplication, urlApplication, emailAuteurs);
		spl.run();
		spl.setVisible(true);
	}

    
    /**
     * Cette methode ferme le splashScreen de l'application 
     */
	public static void closeSplashScreen() 
	{
		spl.dispose();
	}

    
    /**
     * Cette methode initialise le repertoire courant pour jfileChooser
     */
	public static void InitRepertoireCourant() 
	{
		//repertoire courant
		REPERTOIRE = System.getProperty("user.dir");
		FILE_REPERTOIRE_COURANT = new File(REPERTOIRE);                
		FileChooser = new JFileChooser();
		FileChooser.setCurrentDirectory(FILE_REPERTOIRE_COURANT);

	}
	
  	/**
   	* <p><strong><em>M&eacute;thode :</em></strong> <code><strong>main(String[] args) :</strong></code> </p>
	* <br>M&eacute;thode d'entr&eacute;e dans le programme en tant qu'application.
  	*/
	public static void main(String[] args) 
	{
		// Look and feel is set before any component is created, so every component uses it.
		InitLookAndFeel();
		InitRepertoireCourant();

		//affichage du splashscreen
		openSplashScreen();
	
		//affectation de la fenetre principale
		LorbeVo panelPrincipal = new LorbeVo();                                   
		// The screen size comes from the frame's toolkit and is stored once.
		FenetrePrincipale = new JFrame("Processor simulator");
		dimensionApplication = FenetrePrincipale.getToolkit().getScreenSize();

		//initialisation du systeme et du systeme de visualisation
		ProcesseurSysteme = new Systeme();
		
		panelPrincipal.addWidgets();
		// The whole panel goes in the NORTH area of the content pane.
		FenetrePrincipale.getContentPane().add(panelPrincipal,BorderLayout.NORTH);

		// Closing the window ends the JVM with status 0.
		WindowListener l = new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				System.exit(0);
			}
		};
		FenetrePrincipale.addWindowListener(l);
		// pack sizes the frame to its panels' preferred sizes, and the size is then fixed.
		FenetrePrincipale.pack();
	   	FenetrePrincipale.setResizable(false);

	   	//derniere validation avant affichage
		panelPrincipal.valideBoutonsSimulation();

		//fermeture splashcreen
		closeSplashScreen();

		//affichage de la fenetre principale
		FenetrePrincipale.setVisible(true);
	}
}
