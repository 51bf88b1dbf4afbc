/*
 * Runs the MIDlet end to end inside MicroEmulator's headless runner, reading and driving its
 * screens the way a user would. Each test starts a fresh MIDlet in start(), then steers it with
 * command() and choose(), which fire command events and then poll through shownAfter() until the
 * emulator's event thread shows a different screen. items() and text() read the current List or
 * Form, and info() reads sections of the bundled info.txt for the warning, changes and help
 * screens. Some tests swap private fields by reflection and call redisplay() to test lists longer
 * than the bundled data, or replace the emulator so record stores fail.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreFullException;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Headless;

import schedules.CourseStop;
import schedules.Stop;
import schedules.generators.ISSequentialScheduleGenerator;
import schedules.generators.ScheduleGenerator;
import util.StringUtilities;
import util.Utilities;

/** Prace MIDletu uruchomionego w MicroEmulatorze (Headless), na dolaczonym rozkladzie. */
public class RozkladMZDiTTest {
	private MIDlet midlet;
	private DisplayAccess display;

	@Before
	public void start() {
		// Headless.main launches the MIDlet named here, and the MIDlet and its display are then
		// taken from MIDletBridge; waiting for the first screen keeps tests from reading a null
		// current displayable.
		Headless.main(new String[] {"RozkladMZDiT"});
		midlet = MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		shownAfter(null);
	}

	/** Ekran ustawia watek zdarzen MicroEmulatora: czeka na nowy albo na koniec MIDletu. */
	private void shownAfter(Displayable before) {
		// Polls every 5 ms for up to 5 seconds. The loop also ends once MIDletBridge reports
		// another MIDlet, so the exit test does not sit out the timeout. After a timeout it
		// returns quietly, and the next assertion reports the failure.
		long end = System.currentTimeMillis() + 5000;
		while ((current() == null || current() == before) && MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end)
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of leaving the wait half done.
				throw new AssertionError(e);
			}
	}

	private Displayable current() {
		return display.getCurrent();
	}

	private void command(String label) throws Exception {
		// getCommands is reached by reflection with access forced, because only methods declared
		// on Displayable itself are searched; its Vector holds the commands in the order they were
		// added.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(current());
		for (int i = 0; i < commands.size(); ++i) {
			Command c = (Command) commands.elementAt(i);
			// Labels must match exactly, Polish letters included, and the first match is fired; an
			// unknown label fails with the title of the screen the test ended up on.
			if (c.getLabel().equals(label)) {
				Displayable before = current();
				display.commandAction(c, before);
				shownAfter(before);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current().getTitle());
	}

	private void choose(int index) {
		List list = (List) current();
		// The selection is set first because List.SELECT_COMMAND carries no index, so the MIDlet
		// has to read the chosen item from the list itself.
		list.setSelectedIndex(index, true);
		display.commandAction(List.SELECT_COMMAND, list);
		shownAfter(list);
	}

	private String[] items() {
		List list = (List) current();
		String[] result = new String[list.size()];
		for (int i = 0; i < result.length; ++i)
			result[i] = list.getString(i);
		return result;
	}

	private String text() {
		// Only the first Form item is read; the screens tested here put their whole text into that
		// one StringItem.
		return ((StringItem) ((Form) current()).get(0)).getText();
	}

	private String info(int section) {
		// Sections of info.txt are separated by three newlines: 0 is the first-run warning, 1 the
		// changes, 2 and 3 the help text.
		return StringUtilities.split(StringUtilities.readFile(getClass().getResourceAsStream("/info.txt")), "\n\n\n")[section];
	}

	private void mainMenu() throws Exception {
		// From the first-run warning, "Wróć" leads to the main menu, so every test that needs the
		// menu calls this first.
		command("Wróć");
	}

	/** Pole MIDletu albo jego biezacego kontrolera ekranu. */
	private Field field(Object owner, String name) throws Exception {
		// Only fields declared on the owner's own class are found, not inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Pokazuje biezacy ekran na nowo, po podmianie jego danych. */
	private void redisplay() throws Exception {
		Displayable before = current();
		// Rebuilds the current screen from the swapped data; the wait that follows expects a new
		// Displayable object in its place.
		midlet.getClass().getMethod("initCurrentDisplay").invoke(midlet);
		shownAfter(before);
	}

	/** Linia 7, kierunek Park, przystanek Rynek, rozklad roboczy. */
	private void scheduleOf7AtRynek() throws Exception {
		// Indexes follow the bundled data: Tramwaje, then line "7 (Dworzec - Park )", then
		// direction "7|Park", then stop Rynek.
		mainMenu();
		choose(0);
		choose(1);
		choose(0);
		choose(1);
		command("Robocze");
	}

	@Test
	public void firstStartShowsWarningOnceThenMainMenu() throws Exception {
		assertEquals("UWAGA!!!", current().getTitle());
		assertEquals(info(0), text());
		mainMenu();
		assertEquals("Rozklad MZDiT 2026/27", current().getTitle());
		// Configuration is loaded through the MIDlet's class loader, so the instance checked is
		// the one the running MIDlet uses.
		Object config = midlet.getClass().getClassLoader().loadClass("Configuration").getMethod("getInstance").invoke(null);
		assertEquals(Boolean.FALSE, config.getClass().getMethod("isFirstRun").invoke(config));
	}

	@Test
	public void warningShownAgainWhenRecordStoreCannotOpen() throws Exception {
		mainMenu();
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// Every call on this RecordStoreManager throws RecordStoreFullException; the emulator
		// proxy below returns it for getRecordStoreManager and forwards every other call to the
		// real emulator.
		final Object full = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {RecordStoreManager.class}, (proxy, method, args) -> {
			throw new RecordStoreFullException();
		});
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MicroEmulator.class},
				(proxy, method, args) -> method.getName().equals("getRecordStoreManager") ? full : method.invoke(emulator, args)));
		try {
			Displayable before = current();
			// Running startApp again while storage fails brings back the warning screen; the
			// finally block restores the emulator so later tests are not affected.
			midlet.getClass().getMethod("startApp").invoke(midlet);
			shownAfter(before);
			assertEquals("UWAGA!!!", current().getTitle());
		} finally {
			MIDletBridge.setMicroEmulator(emulator);
		}
	}

	@Test
	public void mainMenuListsLineGroupsThenStopsChangesAndHelp() throws Exception {
		mainMenu();
		assertEquals("Rozklad MZDiT 2026/27", current().getTitle());
		assertArrayEquals(new String[] {"Tramwaje", "Autobusy", ".:Przystanki:.", ".:Zmiany w rozkladzie:.", ".:Pomoc/O programie:."}, items());
		Object groups = field(midlet, "lineGroups").get(midlet);
		// Repeats the two bundled groups into 130 entries of the same element type; index 128 is
		// even, so it is Tramwaje, and it checks that an index above 127, the largest byte value,
		// still opens the right group.
		Object many = Array.newInstance(groups.getClass().getComponentType(), 130);
		for (int i = 0; i < 130; ++i)
			Array.set(many, i, Array.get(groups, i % 2));
		field(midlet, "lineGroups").set(midlet, many);
		redisplay();
		choose(128);
		assertArrayEquals(new String[] {"1", "7 (Dworzec - Park )"}, items());
	}

	@Test
	public void lineDirectionStopShowsDepartures() throws Exception {
		mainMenu();
		choose(0);
		assertArrayEquals(new String[] {"1", "7 (Dworzec - Park )"}, items());
		choose(1);
		assertArrayEquals(new String[] {"7|Park", "7|Dworzec"}, items());
		choose(0);
		assertArrayEquals(new String[] {"Dworzec", "Rynek", "Szpital", "Park"}, items());
		choose(1);
		command("Robocze");
		assertTrue(current().getTitle().startsWith("7 Rob "));
		String[] rows = items();
		// One row per hour, from 6 to 20, which gives 15 rows; a single-digit hour is padded with
		// a space ("6 ||"), a two-digit one is not ("10||").
		assertEquals(15, rows.length);
		assertEquals("6 || 03 23 43 ", rows[0]);
		assertEquals("10|| 03 23 43 ", rows[4]);
		assertEquals("20|| 03 ", rows[14]);
	}

	@Test
	public void typeCommandsSwitchScheduleAndFallBackToFirstType() throws Exception {
		scheduleOf7AtRynek();
		command("Soboty");
		assertTrue(current().getTitle().startsWith("7 Sob "));
		// A letter after the minutes, as in "08k", marks a departure explained on the Legenda
		// screen.
		assertEquals("7 || 08k 48 ", items()[0]);
		assertEquals("8 || 28 ", items()[1]);
		command("Wróć");
		command("Wróć");
		command("Wróć");
		choose(0);
		choose(0);
		choose(0);
		command("Niedz. i św.");
		String[] rows = items();
		assertEquals("6 || 10 ", rows[0]);
		assertEquals("21|| 10 55z ", rows[rows.length - 1]);
		command("Wakacyjne");
		assertArrayEquals(new String[] {"8 || 15 "}, items());
		command("Wróć");
		// Picking another stop after Wakacyjne opens its Rob schedule, the first type, with no
		// type command sent.
		choose(2);
		assertTrue(current().getTitle().startsWith("1 Rob "));
		assertEquals("5 || 10 40 ", items()[0]);
	}

	@Test
	public void legendShowsDirectionLegend() throws Exception {
		scheduleOf7AtRynek();
		command("Legenda");
		assertEquals("Legenda Rynek", current().getTitle());
		assertEquals("k - kurs przez ul. Kolejowa", text());
	}

	@Test
	public void departureDetailsShowAlertWithRow() throws Exception {
		scheduleOf7AtRynek();
		((List) current()).setSelectedIndex(1, true);
		command("Pokaż odjazdy");
		Alert alert = (Alert) current();
		assertEquals("Godzina 7 ", alert.getTitle());
		assertEquals("7 || 03 23 43 ", alert.getString());
	}

	@Test
	public void otherLinesAtStopOpenTheirDeparturesAndComeBack() throws Exception {
		scheduleOf7AtRynek();
		command("Inne linie");
		assertEquals("Rynek", current().getTitle());
		assertArrayEquals(new String[] {"1|Osiedle Polnoc", "1|Dworzec", "7|Park", "7|Dworzec", "12|Cmentarz", "12|Rynek"}, items());
		choose(4);
		command("Robocze");
		assertTrue(current().getTitle().startsWith("12 Rob "));
		assertEquals("5 || 45 ", items()[0]);
		command("Wróć");
		assertEquals("Rynek", current().getTitle());
		assertEquals(6, items().length);
		command("Wróć");
		assertTrue(current().getTitle().startsWith("7 Rob "));
	}

	@Test
	public void stopsMenuLeadsFromStopGroupToDepartures() throws Exception {
		mainMenu();
		choose(2);
		assertArrayEquals(new String[] {"Centrum", "Peryferie"}, items());
		choose(1);
		assertArrayEquals(new String[] {"Osiedle Polnoc", "Park", "Cmentarz"}, items());
		choose(2);
		assertEquals("Cmentarz", current().getTitle());
		assertArrayEquals(new String[] {"12|Cmentarz", "12|Rynek"}, items());
		choose(1);
		command("Robocze");
		assertEquals("6 || 10 55 ", items()[0]);
		command("Wróć");
		assertEquals("Cmentarz", current().getTitle());
		command("Wróć");
		assertEquals("Wybierz przystanek", current().getTitle());
		// 130 stop names with Cmentarz last, so index 129 tests the same byte limit; the final
		// back checks that selection 129 is restored.
		String[] names = new String[130];
		for (int i = 0; i < names.length; ++i)
			names[i] = "Park";
		names[129] = "Cmentarz";
		Object controller = field(midlet, "currentDisplayController").get(midlet);
		field(controller, "objects").set(controller, names);
		redisplay();
		choose(129);
		assertArrayEquals(new String[] {"12|Cmentarz", "12|Rynek"}, items());
		command("Wróć");
		assertEquals(129, ((List) current()).getSelectedIndex());
	}

	@Test
	public void changesAndHelpScreensShowInfoSections() throws Exception {
		mainMenu();
		choose(3);
		assertEquals("Zmiany w rozkladzie", current().getTitle());
		assertEquals(info(1), text());
		command("Wróć");
		choose(4);
		assertEquals("Pomoc", current().getTitle());
		assertEquals(info(2) + "\n---\n" + info(3), text());
	}

	@Test
	public void expandShowsFullItemAndExitDestroysMidlet() throws Exception {
		mainMenu();
		choose(0);
		((List) current()).setSelectedIndex(1, true);
		command("Rozwiń linie");
		assertEquals("linie", current().getTitle());
		assertEquals("7 (Dworzec - Park )", text());
		command("Wróć");
		assertEquals(1, ((List) current()).getSelectedIndex());
		command("Wróć");
		// Exiting destroys the MIDlet, so MIDletBridge no longer returns the same instance.
		command("Wyjdź");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void nearestDeparturesOfAllLinesAtStopComeEarliestFirst() {
		// Skips the UI and sets the generator engine directly. From 12:00 one next departure is
		// taken for each of the six line-directions at Rynek; they are sorted, trimmed to three
		// and shown as "HH:MM->line|direction".
		ScheduleGenerator.getInstance().setScheduleGeneratorEngine(new ISSequentialScheduleGenerator());
		Stop[] stops = ScheduleGenerator.getInstance().getStopLinesFromStop("Rynek");
		Vector next = Utilities.wrapManySchedulesToVector(stops, 'R', new CourseStop((byte) 12, (byte) 0, null), 1);
		assertEquals(6, next.size());
		List list = Utilities.manySchedulesOnList(Utilities.sortAndTrimVector(next, 3), "Rynek");
		assertEquals(3, list.size());
		assertEquals("12:03->7|Park", list.getString(0));
		assertEquals("12:04->1|Osiedle Polnoc", list.getString(1));
		assertEquals("12:06->1|Dworzec", list.getString(2));
		assertTrue(list.getTitle().startsWith("Rynek "));
	}
}
