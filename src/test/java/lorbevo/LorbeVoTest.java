/*
 * Tests the simulator window by launching it once through LorbeVo.main and driving it only through
 * its Swing controls, which are found by their action command. Results are read back from the
 * tables and text fields of its panels. Before each test, a common configuration is set: one
 * execution stage, bypass on, debug and traces off, no branch technique. Programs are loaded by
 * writing a temporary file and answering the file chooser from a helper thread. Each action runs
 * through invokeAndWait, so the next read only happens once the queued handler has returned.
 */
package lorbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import processeur.Systeme;

// La fenetre demarree par LorbeVo.main, pilotee par ses controles
public class LorbeVoTest 
{
	/**
	 * Shared by all tests and set once in demarre; state such as the loaded program carries over
	 * from one test to the next.
	 */
	static LorbeVo fenetre;

	// Somme d'un tableau : chargements, calcul, rangement et branchement arriere
	static final String SOMME="""
		; somme d'un tableau
		.data 0
		tab: 1, 2, 3, 4
		res: 0
		.text 0
		addi r1, r0, tab
		addi r2, r0, 4
		loop: lw r3, 0(r1)
		add r4, r4, r3
		addi r1, r1, 1
		addi r2, r2, -1
		bne r2, r0, loop
		sw r4, res(r0)
		""";

	// Boucle de 10 tours fermee par bne, et beq en avant pris un tour sur deux
	static final String BRANCHES="""
		addi r1, r0, 10
		addi r6, r0, 1
		loop: sub r5, r6, r5
		beq r5, r0, saut
		addi r2, r2, 1
		saut: addi r1, r1, -1
		bne r1, r0, loop
		sw r2, 0(r0)
		nop
		""";

	@BeforeClass
	public static void demarre() throws Exception
	{
		LorbeVo.main(new String[0]);
		// The panel under test is taken as the first component of the frame's content pane, so
		// main must have built the frame before returning.
		fenetre=(LorbeVo)LorbeVo.FenetrePrincipale.getContentPane().getComponent(0);
	}

	/**
	 * Resets the controls before each test so results do not depend on test order; coche only
	 * clicks when the state differs.
	 */
	@Before
	public void configurationDeDepart() throws Exception
	{
		choix(fenetre.CHOIXNBETAGES,"1");
		coche(fenetre.BYPASS,true);
		coche(fenetre.DEBUG,false);
		coche(fenetre.TRACEDATA,false);
		coche(fenetre.TRACEINSTRUCTIONS,false);
		choix(fenetre.COMPORTEMENTBRANCHEMENT,fenetre.AUCUNETECHNIQUE);
	}

	static void edt(Runnable r) throws Exception
	{
		// Blocks until the runnable has finished on the event dispatch thread; an exception thrown
		// there comes back wrapped in InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

	// Composants de ce type dans un panneau, dans l'ordre
	static <T> List<T> tous(Container c, Class<T> type)
	{
		List<T> liste=new ArrayList<T>();
		// The walk is depth-first with each parent before its children, so the rank used by trouve
		// counts in that order. A matching container is both added and searched.
		for(Component x:c.getComponents())
		{
			if(type.isInstance(x))
				liste.add(type.cast(x));
			if(x instanceof Container)
				liste.addAll(tous((Container)x,type));
		}
		return liste;
	}

	static <T> T trouve(Container c, Class<T> type, int rang)
	{
		// Throws IndexOutOfBoundsException when fewer than rang+1 components of that type exist.
		return tous(c,type).get(rang);
	}

	// Controle de la fenetre portant cette commande
	static Component controle(String commande)
	{
		// Searches the whole frame and returns the first button or combo box whose action command
		// matches, or null when none does.
		for(Component x:tous(LorbeVo.FenetrePrincipale,Component.class))
			if(x instanceof AbstractButton && commande.equals(((AbstractButton)x).getActionCommand())
				|| x instanceof JComboBox && commande.equals(((JComboBox)x).getActionCommand()))
				return x;
		return null;
	}

	static void clic(String commande) throws Exception
	{
		// doClick runs the button's listeners synchronously, so the handler has finished when
		// invokeAndWait returns.
		edt(() -> ((AbstractButton)controle(commande)).doClick());
	}

	static void coche(String commande, boolean etat) throws Exception
	{
		AbstractButton b=(AbstractButton)controle(commande);
		if(b.isSelected()!=etat)
			edt(() -> b.doClick());
	}

	static void choix(String commande, String item) throws Exception
	{
		edt(() -> ((JComboBox)controle(commande)).setSelectedItem(item));
	}

	static void tape(JTextField champ, String texte) throws Exception
	{
		// postActionEvent fires the field's action listeners as pressing Enter would, so the typed
		// value is applied right away.
		edt(() -> { champ.setText(texte); champ.postActionEvent(); });
	}

	static void commande(String texte) throws Exception
	{
		// Terminal input is the first text field of panelTerminal, and its output is the first
		// text area.
		tape(trouve(LorbeVo.panelTerminal,JTextField.class,0),texte);
	}

	static String terminal()
	{
		return trouve(LorbeVo.panelTerminal,JTextArea.class,0).getText();
	}

	static Object programme(int ligne, int colonne)
	{
		return trouve(LorbeVo.panelMemoire,JTable.class,0).getValueAt(ligne,colonne);
	}

	static Object registre(int ligne)
	{
		return trouve(LorbeVo.panelRegistres,JTable.class,0).getValueAt(ligne,1);
	}

	static Object etage(int ligne)
	{
		return trouve(LorbeVo.panelPipeline,JTable.class,0).getValueAt(ligne,1);
	}

	// Donnee a l'adresse a dans la table des donnees (16 par ligne)
	static Object donnee(int a)
	{
		// Column 0 is skipped by the +1, so address 20 maps to row 1, column 5, and address 4 maps
		// to row 0, column 5.
		return trouve(LorbeVo.panelMemoire,JTable.class,1).getValueAt(a/16,a%16+1);
	}

	static void cycles(String nb, String perdus)
	{
		assertEquals(nb,LorbeVo.panelSimulation.TextCycle.getText());
		assertEquals(perdus,LorbeVo.panelSimulation.TextCyclesPerdus.getText());
	}

	// Chargement par le bouton "..." : le selecteur de fichiers recoit le fichier
	static File charge(String texte) throws Exception
	{
		// The selection is made from a separate thread because clic waits until the button handler
		// returns. That thread polls every 10,000,000 ns (10 ms) until the chooser is showing,
		// then approves the file through invokeLater.
		File f=File.createTempFile("programme",".s");
		f.deleteOnExit();
		Files.writeString(f.toPath(),texte);
		new Thread(() -> {
			while(!LorbeVo.FileChooser.isShowing())
				LockSupport.parkNanos(10000000);
			SwingUtilities.invokeLater(() -> { LorbeVo.FileChooser.setSelectedFile(f); LorbeVo.FileChooser.approveSelection(); });
		}).start();
		clic(fenetre.LOADFICHIER);
		return f;
	}

	@Test
	public void fenetreDemarreAvecSesPanneaux() throws Exception
	{
		assertEquals(7,fenetre.getComponentCount());
		assertTrue(LorbeVo.FenetrePrincipale.isShowing());
		assertFalse(LorbeVo.spl.isShowing());
	}

	@Test
	public void aideOuvreLaPage() throws Exception
	{
		clic(fenetre.HELP);
		JEditorPane page=trouve(fenetre.helpFrame.getContentPane(),JEditorPane.class,0);
		// Polls up to 200 times at 20 ms, about four seconds, because the page text may arrive
		// after the click has returned.
		for(int i=0;i<200 && !page.getText().contains("Terminal commands");i++)
			Thread.sleep(20);
		assertTrue(page.getText().contains("Terminal commands"));
		edt(() -> fenetre.helpFrame.dispose());
	}

	@Test
	public void chargementRemplitMemoiresEtPC() throws Exception
	{
		// .data 20 puts v's values at addresses 20 and 21 as floats, and .text 8 puts the first
		// instruction in row 8. The trailing comment is dropped from the stored text, and PC
		// starts at 8.
		charge(".data 20\nv: 1.5, 2\n.text 8\ndebut: addi r1, r0, v ; commentaire\nj debut\n");
		assertEquals("debut",programme(8,1));
		assertEquals("addi r1, r0, v",programme(8,3));
		assertEquals("j debut",programme(9,3));
		assertEquals(1.5f,donnee(20));
		assertEquals(2f,donnee(21));
		assertEquals("8",LorbeVo.panelSimulation.TextPC.getText());
		assertTrue(LorbeVo.panelSimulation.ButtonRun.isEnabled());
	}

	@Test
	public void mnemoniqueInconnuSignaleEtIgnore() throws Exception
	{
		// sub with only two operands is rejected like the unknown mnemonic. Ignored lines take no
		// slot, so nop lands in row 1 and row 2 stays empty.
		charge("add r1, r2, r3\nfrob r1\nsub r1, r2\nnop\n");
		assertTrue(terminal().contains("Line 2 ignored (unknown instruction or wrong operands) : frob r1"));
		assertTrue(terminal().contains("Line 3 ignored"));
		assertEquals("nop",programme(1,3));
		assertEquals("",programme(2,3));
	}

	@Test
	public void resetRelitLeFichier() throws Exception
	{
		File f=charge(SOMME);
		clic(fenetre.RUN);
		assertEquals(10f,donnee(4));
		// The file on disk is changed after the run, so finding the new text in row 0 shows that
		// RESET reads the file again. Data, counters and cycle counts go back to zero.
		Files.writeString(f.toPath(),SOMME.replace("addi r1, r0, tab","addi r1, r0, 1"));
		clic(fenetre.RESET);
		assertEquals("addi r1, r0, 1",programme(0,3));
		assertEquals(0f,donnee(4));
		assertEquals(0,programme(2,5));
		cycles("0","0");
	}

	@Test
	public void champPCChangePC() throws Exception
	{
		charge(SOMME);
		// Typing 3 in the PC field makes the first fetch take the instruction at address 3 instead
		// of 0.
		tape(LorbeVo.panelSimulation.TextPC,"3");
		clic(fenetre.NEXTCYCLE);
		assertEquals("add r4, r4, r3",etage(0));
	}

	@Test
	public void executionJusquALaFin() throws Exception
	{
		charge(SOMME);
		clic(fenetre.RUN);
		// tab is at address 0, so r1 ends at 0+4 after four increments, and r4 holds 1+2+3+4 = 10.
		assertEquals(4,registre(1));
		assertEquals(10,registre(4));
		assertEquals(10f,donnee(4));
		// 4 attentes d'un chargement, 4 branchements de 2 cycles
		cycles("40","12");
		// Columns 4 and 5 of row 2 both read 4 for the lw that runs once per loop turn.
		assertEquals(4,programme(2,4));
		assertEquals(4,programme(2,5));
		assertTrue(terminal().contains("Cycles : 40   PC : 8   Lost cycles : 12"));
	}

	@Test
	public void cycleParCycle() throws Exception
	{
		charge(SOMME);
		clic(fenetre.NEXTCYCLE);
		assertEquals("addi r1, r0, tab",etage(0));
		clic(fenetre.NEXTCYCLE);
		assertEquals("addi r2, r0, 4",etage(0));
		assertEquals("addi r1, r0, tab",etage(1));
		cycles("2","0");
	}

	@Test
	public void nombreDeCycles() throws Exception
	{
		charge(SOMME);
		tape(LorbeVo.panelSimulation.TextNbCycles,"5");
		clic(fenetre.LANCENBCYCLES);
		assertEquals("5",LorbeVo.panelSimulation.TextCycle.getText());
		// au plus jusqu'a la fin de l'execution
		tape(LorbeVo.panelSimulation.TextNbCycles,"100");
		clic(fenetre.LANCENBCYCLES);
		cycles("40","12");
	}

	@Test
	public void sansBypassLesDependancesAttendent() throws Exception
	{
		charge(SOMME);
		coche(fenetre.BYPASS,false);
		clic(fenetre.RUN);
		assertEquals(10,registre(4));
		cycles("53","33");
	}

	@Test
	public void troisEtagesExecution() throws Exception
	{
		choix(fenetre.CHOIXNBETAGES,"3");
		// With three execution stages, row 4 of the pipeline table is labelled EX3.
		assertEquals("EX3",trouve(LorbeVo.panelPipeline,JTable.class,0).getValueAt(4,0));
		charge(SOMME);
		clic(fenetre.RUN);
		assertEquals(10,registre(4));
		cycles("67","45");
	}

	@Test
	public void registresFlottantsEtR0() throws Exception
	{
		// r0 reste nul ; r3 et f3 sont deux registres : fadd n'attend pas lw r3
		charge(".data 0\na: 1.5\n.text 0\nlf f3, a(r0)\naddi r0, r0, 5\nlw r3, a(r0)\nfadd f2, f3, f3\nsf f2, 2(r0)\n");
		clic(fenetre.RUN);
		assertEquals(0,registre(0));
		assertEquals(1,registre(3));
		assertEquals(3f,donnee(2));
		cycles("10","0");
	}

	@Test
	public void continueJusquAuPointDArret() throws Exception
	{
		charge(SOMME);
		// Ticking column 2 of row 6, the bne, makes CONTINUE stop once bne reaches the first
		// stage, after 8 cycles.
		edt(() -> trouve(LorbeVo.panelMemoire,JTable.class,0).setValueAt(true,6,2));
		clic(fenetre.CONTINUE);
		assertEquals("bne r2, r0, loop",etage(0));
		cycles("8","1");
	}

	@Test
	public void debugAfficheChaqueCycle() throws Exception
	{
		charge(SOMME);
		coche(fenetre.DEBUG,true);
		clic(fenetre.NEXTCYCLE);
		clic(fenetre.NEXTCYCLE);
		// With DEBUG on, each cycle prints one line listing the instruction in every stage, with
		// empty brackets for idle stages.
		assertTrue(terminal().contains("Cycle 2 : LI[addi r2, r0, 4] DI[addi r1, r0, tab] EX1[] MEM[] ER[]"));
	}

	@Test
	public void tailleDesFilesDeRegistres() throws Exception
	{
		choix(fenetre.TAILLEFILESREGISTRES,"8");
		// The one size setting resizes both register tables.
		assertEquals(8,trouve(LorbeVo.panelRegistres,JTable.class,0).getRowCount());
		assertEquals(8,trouve(LorbeVo.panelRegistres,JTable.class,1).getRowCount());
	}

	// Programme BRANCHES : 2 branchements par tour, beq en 3, bne en 6
	static void branches(String perdus, int bonnesBeq, int bonnesBne) throws Exception
	{
		// Reset reloads BRANCHES so that each call starts from zero counters under the technique
		// currently chosen. Column 6 of rows 3 and 6 holds the good predictions for beq and bne.
		clic(fenetre.RESET);
		clic(fenetre.RUN);
		assertEquals(perdus,LorbeVo.panelSimulation.TextCyclesPerdus.getText());
		assertEquals(bonnesBeq,programme(3,6));
		assertEquals(bonnesBne,programme(6,6));
	}

	@Test
	public void sansTechniqueLeChargementAttend() throws Exception
	{
		charge(BRANCHES);
		// sub r5, r6, r5 turns r5 to 1, 0, 1, 0 and so on, so beq is taken on 5 of the 10 turns
		// and r2 ends at 5.
		branches("40",0,0);
		assertEquals("94",LorbeVo.panelSimulation.TextCycle.getText());
		assertEquals("",programme(6,7));
	}

	@Test
	public void branchementRetardeExecuteLaCaseDeDelai() throws Exception
	{
		charge(BRANCHES);
		choix(fenetre.COMPORTEMENTBRANCHEMENT,fenetre.TECHNIQUEDELAY);
		branches("20",0,0);
		// With a delay slot, the addi r2 after beq runs on all 10 turns, so r2 reaches 10. The sw
		// after bne sits in its delay slot and is counted 10 times.
		assertEquals(10,programme(7,5));
		assertEquals(10,registre(2));
	}

	@Test
	public void predictionStatique() throws Exception
	{
		charge(BRANCHES);
		choix(fenetre.COMPORTEMENTBRANCHEMENT,fenetre.TECHNIQUESTATIQUE);
		choix(fenetre.CONFIGURESTATIQUE,fenetre.ARRIEREPRIS_AVANTNONPRIS);
		// Backward taken, forward not taken is right for bne on 9 of 10 turns (wrong only on exit)
		// and for beq on the 5 turns where it is not taken.
		branches("12",5,9);
		assertEquals("66",LorbeVo.panelSimulation.TextCycle.getText());
		assertEquals("NT",programme(3,7));
		assertEquals("T",programme(6,7));
	}

	@Test
	public void predictionDynamique1Et2Bits() throws Exception
	{
		charge(BRANCHES);
		choix(fenetre.COMPORTEMENTBRANCHEMENT,fenetre.TECHNIQUEDYNAMIQUE);
		choix(fenetre.CONFIGURESTATIQUE,fenetre.TOUSBRANCHEMENTNONPRIS);
		choix(fenetre.CONFIGUREDYNAMIQUE,fenetre.DYNAMIQUE1BIT);
		branches("22",1,8);
		choix(fenetre.CONFIGUREDYNAMIQUE,fenetre.DYNAMIQUE2BITS);
		branches("16",5,7);
		// compteur de bne : 3, puis 2 apres la sortie de boucle
		assertEquals("T",programme(6,7));
	}

	@Test
	public void predicteurAHistoriqueLocal() throws Exception
	{
		charge(BRANCHES);
		choix(fenetre.COMPORTEMENTBRANCHEMENT,fenetre.TECHNIQUEDYNAMIQUELOCALE);
		choix(fenetre.CONFIGURELOCALPREDICTOR,"2");
		// beq alterne : appris a partir du 7e tour
		branches("16",7,5);
		// With 2 history bits the view lists 4 entries, and the third entry shows history 10 with
		// the value 3.
		JComboBox vue=LorbeVo.panelSimulation.ChoixLocalPredictor;
		assertEquals(4,vue.getItemCount());
		assertEquals("10 : 3",vue.getItemAt(2));
	}

	@Test
	public void commandesTapees() throws Exception
	{
		File f=File.createTempFile("programme",".s");
		f.deleteOnExit();
		Files.writeString(f.toPath(),SOMME);
		commande("load "+f);
		// The stage count can also be set by command: with 2 stages, row 3 of the pipeline table
		// is labelled EX2.
		commande("stages 2");
		commande("run");
		assertEquals("EX2",trouve(LorbeVo.panelPipeline,JTable.class,0).getValueAt(3,0));
		assertEquals(10,registre(4));
		cycles("53","28");
	}

	@Test
	public void commandeInconnue() throws Exception
	{
		commande("frobnicate now");
		// The message names only the first word of the unknown command, followed by the command
		// list.
		assertTrue(terminal().contains("Unknown command: frobnicate\nCommands: load FILE, reset"));
	}

	@Test
	public void fichierIllisibleSignale() throws Exception
	{
		// A missing file is reported in the terminal with its path instead of being loaded.
		commande("load /inexistant.s");
		assertTrue(terminal().contains("Error reading /inexistant.s"));
	}

	@Test
	public void traceDinero() throws Exception
	{
		File f=charge(".data 4\nx: 7\n.text 0\nlw r1, x(r0)\nsw r1, 5(r0)\n");
		coche(fenetre.TRACEDATA,true);
		coche(fenetre.TRACEINSTRUCTIONS,true);
		clic(fenetre.RUN);
		// le fichier repart vide a chaque chargement
		clic(fenetre.RESET);
		clic(fenetre.RUN);
		File din=new File(f+".din");
		din.deleteOnExit();
		// Only the second run's lines are kept, since the file is recreated at each load. In din
		// notation, 2 is an instruction fetch (addresses 0 and 1), 0 is the read of x at 4 and 1
		// is the write at 5.
		assertEquals(Arrays.asList("2 0","2 1","0 4","1 5"),Files.readAllLines(din.toPath()));
	}

	@Test
	public void sauvegardeDesNombresDExecutions() throws Exception
	{
		// r1 counts 1, 2, 3 against r2 = 3, so the loop body and blt each run 3 times while the
		// other lines run once.
		File f=charge(".text 2\naddi r2, r0, 3\nloop: addi r1, r1, 1\nblt r1, r2, loop\nnop\n");
		clic(fenetre.RUN);
		clic(fenetre.SAVEFILE);
		File sauvegarde=new File(f+".nbexe");
		sauvegarde.deleteOnExit();
		List<String> lignes=Files.readAllLines(sauvegarde.toPath());
		// The saved copy keeps the directive line unchanged and appends " ; count" to each
		// instruction line.
		assertEquals(Arrays.asList(".text 2","addi r2, r0, 3 ; 1","loop: addi r1, r1, 1 ; 3","blt r1, r2, loop ; 3","nop ; 1"),lignes);
		assertTrue(terminal().contains("File saved : "+sauvegarde));
	}
}
