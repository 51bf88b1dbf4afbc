/*
 * A Java ME MIDlet for browsing transit timetables, built as a chain of screen controllers that
 * share the outer fields. Exactly one DisplayController is current at a time. commandAction passes
 * each command to it, and when it returns true, initCurrentDisplay rebuilds the screen: setDisplay
 * assigns content, then setMenu attaches commands to it. Screens drill down from line groups to
 * lines, directions, stops and a stop's schedule, or from stop groups to stop names, the lines
 * serving a stop, and a schedule. Each controller keeps the controller that created it, so "Wróć"
 * returns to it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import schedules.Direction;
import schedules.Line;
import schedules.LineGroup;
import schedules.ScheduleStop;
import schedules.Stop;
import schedules.StopGroup;
import schedules.generators.ISSequentialScheduleGenerator;
import schedules.generators.ScheduleGenerator;

import util.SchedulePresentationUtilities;
import util.StringUtilities;
import util.Utilities;

public class RozkladMZDiT extends MIDlet implements CommandListener {
    Display           dis;

    Line[]            lines;
    /**
     * Loaded from the generator the first time the start screen is shown, then reused.
     */
    LineGroup[]       lineGroups;
    Line              currentLine;
    Direction         currentDirection;
    Stop[]            stopListBuffer;
    /**
     * The stop whose schedule is shown; set by getControllerHandlesObject and by the
     * line-from-stop chooser before a schedule screen is created.
     */
    Stop              currentStop;
    ScheduleGenerator generator;
    ScheduleStop      currentScheduleStop;

    /**
     * The screen currently shown; every setDisplay replaces it, and setMenu and initCurrentDisplay
     * then attach commands and the listener to it.
     */
    Displayable       content;
    /**
     * Shared by every schedule screen, so a type picked on one stop stays selected for the next
     * stop viewed.
     */
    char              scheduleType;
    int               currentStopIndex;
    int               currentLineIndex;
    /**
     * Start-menu row to re-highlight when that menu is rebuilt; -1 means none.
     */
    int               currentGroupIndex;

    DisplayController currentDisplayController;

    Configuration     config;

    /**
     * The index fields start at -1, meaning nothing selected yet.
     */
    public RozkladMZDiT() {
    	generator = ScheduleGenerator.getInstance();
    	scheduleType = getTodayType();
    	currentStopIndex = -1;
    	currentLineIndex = -1;
    	currentGroupIndex = -1;
    	config = Configuration.getInstance();
    }

    public void startApp() {
        dis = Display.getDisplay(this);
        // Runs on every startApp call, so each start installs a fresh
        // ISSequentialScheduleGenerator engine before any screen queries the generator.
        generator.setScheduleGeneratorEngine(new ISSequentialScheduleGenerator());
        // On the first run the warning screen is shown first, with the start screen as the
        // controller its back command returns to.
        if (config.isFirstRun()) {
        	String changed = generator.getScheduleChangedWarning();
        	currentDisplayController = new ShowInfoDisplayController(null, new StartDisplayController(), changed, "UWAGA!!!");
        	config.setFirstRun();
        } else
        	currentDisplayController = new StartDisplayController();
    	initCurrentDisplay();
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}
    /**
     * Order matters: setDisplay must assign content before setMenu adds commands to it and before
     * the listener is attached.
     */
    public void initCurrentDisplay() {
		currentDisplayController.setDisplay();
		currentDisplayController.setMenu();
		content.setCommandListener(this);
	}

    /**
     * A false result leaves the screen as is; for example, the departure alert is shown without
     * rebuilding the list.
     */
    public void commandAction(Command c, Displayable d) {
        if (currentDisplayController.handleAction(c, d))
        	initCurrentDisplay();
	}
    /**
     * A non-'-' unusual type from Utilities overrides the weekday. Otherwise day values below 5
     * give 'R', 5 gives 'S', and any other value gives 'N'.
     */
    public char getTodayType() {
    	char type = Utilities.getUnusualScheduleType();
    	if (type != '-')
    		return type;
    	byte day = Utilities.getCurrentDayOfWeek();
		if (day < 5)
			return 'R';
		if (day == 5)
			return 'S';
		return 'N';
    }
	/**
	 * Linear search; an empty array gives false.
	 */
	public boolean hasType(char type, char[] types) {
		for (int i = 0; i < types.length; ++i)
			if (types[i] == type)
				return true;
		return false;
	}
	/**
	 * Each entry is the line number, '|' and the direction name, e.g. "12|" followed by the name.
	 * Since getNumber is a String, the char is appended as text.
	 */
	private String[] generateDirectionsList(Direction[] directions) {
		String[] result = new String[directions.length];
		for (int i = 0; i < directions.length; ++i)
			result[i] = directions[i].getLine().getNumber() + '|' + directions[i].getName();
		return result;
    }
    /**
     * A non-empty description is appended after the number in parentheses; an empty one leaves
     * just the number.
     */
    private String[] generateLinesList(Line[] lines) {
	String[] result = new String[lines.length];
	    for (int i = 0; i < lines.length; ++i) {
		result[i] = lines[i].getNumber();
		if (!lines[i].getDescription().equals(""))
		    result[i] += " (" + lines[i].getDescription() + " )";
	    }
	    return result;
	}

    private String[] generateStopGroupsList(StopGroup[] groups) {
		String[] list = new String[groups.length];
	for (int i = 0; i < list.length; ++i)
	    list[i] = groups[i].getStopGroupName();
	return list;
    }

    /**
     * Chooses the label builder by the array's runtime type. A String[] is returned as is, and any
     * other array type gives null.
     */
    public String[] getStringList(Object[] objects) {
    if (objects instanceof Line[])
		return generateLinesList((Line[])objects);
    if (objects instanceof Direction[])
	return generateDirectionsList((Direction[])objects);
    if (objects instanceof Stop[])
	return generateStopsList((Stop[])objects);
	if (objects instanceof StopGroup[])
	    return generateStopGroupsList((StopGroup[])objects);
	if (objects instanceof String[])
	    return (String[])objects;
	return null;
    }
    private String[] generateStopsList(Stop[] stops) {
    String[] result = new String[stops.length];
    for (int i = 0; i < stops.length; ++i)
	result[i] = stops[i].getName();
        return result;
    }
    /**
     * Shows the departures of currentStop for one schedule type, with one command per type the
     * stop's direction offers.
     */
    private class ShowScheduleDisplayController
	extends DisplayController {
	Command CMD_BACK, CMD_SETR, CMD_SETW, CMD_SETS, CMD_SETN, CMD_LEG, CMD_OTHER
	    , CMD_EXT;
	DisplayController next, prev;


	public ShowScheduleDisplayController() {}
	public ShowScheduleDisplayController(DisplayController next
					     , DisplayController prev) {
	    this.next = next;
	    this.prev = prev;
	}

	/**
	 * Commands are recreated on each call. handleAction compares by identity, so it always matches
	 * the instances attached to the current list.
	 */
	public void setMenu() {
	    CMD_BACK = new Command("Wróć", Command.BACK, 1);
	    content.addCommand(CMD_BACK);
	    char[] types = currentStop.getDirection().getTypes();
	    // Only types present in the direction get a command, so for a direction typed {'R','N'}
	    // the 'W' and 'S' commands stay null.
	    for (int i = 0; i < types.length; ++i)
		switch (types[i]) {
		case 'R':
		    CMD_SETR = new Command("Robocze", Command.SCREEN, 0);
		    content.addCommand(CMD_SETR);
		    break;
		case 'W':
		    CMD_SETW = new Command("Wakacyjne", Command.SCREEN, 0);
		    content.addCommand(CMD_SETW);
		    break;
		case 'S':
		    CMD_SETS = new Command("Soboty", Command.SCREEN, 0);
		    content.addCommand(CMD_SETS);
		    break;
		case 'N':
		    CMD_SETN = new Command("Niedz. i św.", Command.SCREEN, 0);
		    content.addCommand(CMD_SETN);
		    break;
		}
	    CMD_OTHER = new Command("Inne linie", Command.SCREEN, 0);
	    CMD_LEG = new Command("Legenda", Command.SCREEN, 0);
	    CMD_EXT = new Command("Pokaż odjazdy", Command.SCREEN, 0);
	    content.addCommand(CMD_OTHER);
	    content.addCommand(CMD_LEG);
	    content.addCommand(CMD_EXT);
	}
	/**
	 * Falls back to the direction's first type when the chosen one is absent or has no courses.
	 * For example, scheduleType 'S' with types {'R','N'} shows 'R'. scheduleType itself is not
	 * changed, so the choice still applies to other stops.
	 */
	public void setDisplay() {
	    char[] types = currentStop.getDirection().getTypes();
	    if (hasType(scheduleType, types)) {
	    	currentScheduleStop = currentStop.getScheduleStop(scheduleType);
	    	if (currentScheduleStop.getCourseStops().length == 0)
	    		currentScheduleStop = currentStop.getScheduleStop(types[0]);
	    } else
		currentScheduleStop = currentStop.getScheduleStop(types[0]);
	    List list = SchedulePresentationUtilities.schedulesOnList(currentScheduleStop);
	    content = list;
	    dis.setCurrent(content);
	}
	/**
	 * Type commands only change scheduleType and return true, so the same controller rebuilds the
	 * list for the new type.
	 */
	public boolean handleAction(Command c, Displayable d) {
	    if (c == CMD_BACK) {
		currentDisplayController = prev();
		return true;
	    } else
	    if (c == CMD_SETR) {
		scheduleType = 'R';
		return true;
	    } else
	    if (c == CMD_SETW) {
		scheduleType = 'W';
		return true;
	    } else
	    if (c == CMD_SETS) {
		scheduleType = 'S';
		return true;
	    } else
	    if (c == CMD_SETN) {
		scheduleType = 'N';
		return true;
	    } else
	    if (c == CMD_OTHER) {
		currentDisplayController = new ChoiceLineFromStopDisplayController(null, this, currentStop);
		return true;
	    } else
	    if (c == CMD_LEG) {
		currentDisplayController = new ShowInfoDisplayController(null, this, currentStop.getDirection().getLegend(), "Legenda " + currentStop.getName());
		return true;
	    } else
	    if (c == CMD_EXT || c == List.SELECT_COMMAND) {
		// The local name hides the outer field, so the outer list is reached through
		// RozkladMZDiT.this.
		List content = (List)RozkladMZDiT.this.content;
		String info = content.getString(content.getSelectedIndex());
		// The alert title uses the first piece StringUtilities.split returns for the row and "||";
		// the whole row text becomes the alert body.
		String time = StringUtilities.split(info, "||")[0];
		Alert alert = new Alert("Godzina " + time, info, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		// The alert stays until dismissed, then the display returns to the same list.
		dis.setCurrent(alert, RozkladMZDiT.this.content);
	    }
	    // Returning false here keeps the schedule list from being rebuilt behind the alert.
	    return false;
	}

	DisplayController next() { return null; }
	DisplayController prev() { return prev; }
    }

    /**
     * Shows a text in a Form under a title; its only command returns to prev.
     */
    private class ShowInfoDisplayController
	extends DisplayController {
	Command CMD_BACK;
	DisplayController next, prev;

	String text, title;
	public ShowInfoDisplayController(DisplayController next, DisplayController prev, String text, String title) {
	    this.next = next;
	    this.prev = prev;
	    this.text = text;
	    this.title = title;
	}

	public void setMenu() {
	    CMD_BACK = new Command("Wróć", Command.BACK, 1);
	    content.addCommand(CMD_BACK);
	}
	public void setDisplay() {
	    Form f = new Form(title);
	    f.append(text);
	    content = f;
	    dis.setCurrent(content);
	}
	public boolean handleAction(Command c, Displayable d) {
	    if (c == CMD_BACK) {
		currentDisplayController = prev();
		return true;
	    }
	    return false;
	}

	DisplayController next() { return next; }
	DisplayController prev() { return prev; }
    }

    /**
     * Lists every line and direction that stops at a given stop's name, letting the user open one
     * of them as a schedule.
     */
    private class ChoiceLineFromStopDisplayController
	extends DisplayController {
    Command  CMD_BACK, CMD_CH;
    DisplayController next, prev;

    Stop[]      stops;
    List        choiceList;
    Stop        previousStop;

    public ChoiceLineFromStopDisplayController(DisplayController next
					       , DisplayController prev
					       , Stop currentStop) {
	this.next = next;
	this.prev = prev;
	// The outer currentStop is replaced here, and previousStop takes that same value; back
	// restores currentStop from it.
	RozkladMZDiT.this.currentStop = currentStop;
	previousStop = RozkladMZDiT.this.currentStop;
    }

    public void setMenu() {
	CMD_BACK = new Command("Wróć", Command.BACK, 1);
	CMD_CH = new Command("Wybierz", Command.OK, 0);
	content.addCommand(CMD_BACK);
	content.addCommand(CMD_CH);
    }
    /**
     * The list is built once from generator.getStopLinesFromStop and cached. Returning from a
     * schedule therefore reuses it and keeps the previous selection.
     */
    public void setDisplay() {
	String name = RozkladMZDiT.this.currentStop.getName();
	if (choiceList == null) {
	    // stops is index-aligned with the rows appended below, which lets handleAction map a
	    // selected row straight to stops[i].
	    stops = RozkladMZDiT.this.generator.getStopLinesFromStop(name);
	    choiceList = new List(name, List.IMPLICIT);
	    for (int i = 0; i < stops.length; ++i) {
		StringBuffer sb = new StringBuffer(stops[i].getDirection().getLine().getNumber());
		sb.append("|");
		sb.append(stops[i].getDirection().getName());
		choiceList.append(sb.toString(), null);
	    }
	}
	// A non-null CMD_BACK means setMenu already ran on this cached list. The old commands are
	// removed so the next setMenu does not leave duplicates.
	if (CMD_BACK != null) {
	choiceList.removeCommand(CMD_BACK);
	choiceList.removeCommand(CMD_CH);
	}
	content = choiceList;
	dis.setCurrent(content);
    }
    public boolean handleAction(Command c, Displayable d) {
	if (c == CMD_BACK) {
	    currentDisplayController = prev();
	    currentStop = previousStop;
	    return true;
	} else
	if (c == CMD_CH || c == List.SELECT_COMMAND) {
	    int i = ((List)content).getSelectedIndex();
	    currentStop = stops[i];
	    currentStopIndex = -1;
	    currentDisplayController = new ShowScheduleDisplayController(null, this);
	    return true;
	}
	return false;
    }

    DisplayController next() { return new ShowScheduleDisplayController(); }
    DisplayController prev() { return prev; }
    }

    /**
     * Generic chooser over an array of model objects. It labels them with getStringList and hands
     * the chosen object to getControllerHandlesObject to get the next screen.
     */
    private class ListDisplayController
    extends DisplayController {
    Command  CMD_BACK, CMD_CH, CMD_EXT;
    DisplayController next, prev;
    String title;
    Object[] objects;
    /**
     * Remembered across rebuilds so that coming back from a deeper screen re-highlights the last
     * chosen row; -1 means none yet.
     */
    int    selectedItem = -1;

    public ListDisplayController(DisplayController next
				 , DisplayController prev
				 , Object[] objects
				 , String title) {
	this.next = next;
	this.prev = prev;
	this.objects = objects;
	this.title = title;
    }

    public void setMenu() {
	CMD_BACK = new Command("Wróć", Command.BACK, 1);
	CMD_CH = new Command("Wybierz", Command.OK, 0);
	// Shows the selected row's full text in a Form, under a command title built from this list's
	// title.
	CMD_EXT = new Command("Rozwiń " + title, Command.OK, 0);
	content.addCommand(CMD_BACK);
	content.addCommand(CMD_CH);
	content.addCommand(CMD_EXT);
    }
    public void setDisplay() {
	String[] list = getStringList(objects);
	List l = new List("Wybierz " + title, List.IMPLICIT);
	for (int i = 0; i < list.length; ++i)
	    l.append(list[i], null);
	if (selectedItem != -1)
	    l.setSelectedIndex(selectedItem, true);
	content = l;
	dis.setCurrent(content);
    }
    /**
     * Selecting a row both remembers it and stores the resulting controller in next. A selection
     * of a type getControllerHandlesObject does not map leaves next null.
     */
    public boolean handleAction(Command c, Displayable d) {
	if (c == CMD_BACK) {
	    currentDisplayController = prev();
	    currentLineIndex = -1;
	    return true;
	} else
	if (c == CMD_CH || c == List.SELECT_COMMAND) {
	    selectedItem = ((List)content).getSelectedIndex();
	    next = getControllerHandlesObject(objects[selectedItem], this);
	    currentDisplayController = next();
	    return true;
	} else
	if (c == CMD_EXT) {
	    selectedItem = ((List)content).getSelectedIndex();
	    currentDisplayController = new ShowInfoDisplayController(null, this, ((List)content).getString(selectedItem), title);
	    return true;
	}
	return false;
    }

    DisplayController next() { return next; }
    DisplayController prev() { return prev; }
    }

    /**
     * Root menu: one row per line group, then three fixed rows for stops, schedule changes and
     * help.
     */
    private class StartDisplayController
    extends DisplayController {
    Command CMD_EXIT, CMD_CH;
    DisplayController next;
    private StartDisplayController() {}

    public void setMenu() {
	CMD_EXIT = new Command("Wyjdź", Command.EXIT, 1);
	CMD_CH = new Command("Wybierz", Command.OK, 0);
	content.addCommand(CMD_EXIT);
	content.addCommand(CMD_CH);
    }
    public void setDisplay() {

    	if (lineGroups == null)
    		lineGroups = generator.getLineGroups();
    	String schedulesInfo = generator.getSchedulesInfo();
    	List list = new List(schedulesInfo, List.IMPLICIT);
    	for (int i = 0; i < lineGroups.length; ++i)
    		list.append(lineGroups[i].getLineGroupName(), null);
    	list.append(".:Przystanki:.", null);
    	list.append(".:Zmiany w rozkladzie:.", null);
    	list.append(".:Pomoc/O programie:.", null);
    	// Restores the row chosen before leaving, so returning from a group or info screen keeps
    	// the highlight.
    	if (currentGroupIndex != -1)
    		list.setSelectedIndex(currentGroupIndex, true);
    	content = list;
    	dis.setCurrent(content);
    }
    public boolean handleAction(Command c, Displayable d) {
    	if (c == CMD_EXIT) {
    		// Exit falls through to return false, so no screen is rebuilt after notifyDestroyed.
    		destroyApp(false);
    		notifyDestroyed();
    	} else
    	if (c == CMD_CH || c == List.SELECT_COMMAND) {
    		List content = (List)RozkladMZDiT.this.content;
    		int selected = content.getSelectedIndex();
    		int count = content.size();
    		// Fixed rows are found from the end. With 3 line groups the list has 6 rows: row 5 is
    		// help, 4 is changes, 3 is stops, and rows 0 to 2 index lineGroups directly.
    		if (selected == count - 1) { // Get help
    			// The help text joins generator.getInformation for codes 2 and 3 with a "---"
    			// separator line.
    			String help = generator.getInformation((byte)2) + "\n---\n" + generator.getInformation((byte)3);
    			currentDisplayController = new ShowInfoDisplayController(null, this, help, "Pomoc");
    			currentGroupIndex = selected;
    			return true;
    		} else
    		if (selected == count - 2) { // Show change schedule information
    			String changed = generator.getScheduleChangedInfo();
    			currentDisplayController = new ShowInfoDisplayController(null, this, changed, "Zmiany w rozkladzie");
    			currentGroupIndex = selected;
    			return true;
    		} else
    		if (selected == count - 3) { // Stops
    			// Unlike the other rows, choosing stops does not update currentGroupIndex, so the
    			// previous highlight is restored on return.
    			StopGroup[] groups = generator.getStopGroups();
    			currentDisplayController = getControllerHandlesObject(groups, this);
    			return true;
    		}
    		currentGroupIndex = selected;
    		next = getControllerHandlesObject(lineGroups[selected], this);
    		currentDisplayController = next();
    		return true;
    	}
    	return false;
    }

    DisplayController next() { return next; }
    DisplayController prev() { return null; }
    }
    /**
     * Maps the chosen object to its next screen: LineGroup to its lines, Line to its directions,
     * Direction to its stops, Stop to its schedule, StopGroup[] to the groups, StopGroup to its
     * stop names, and a stop-name String to the line-from-stop chooser. Anything else gives null.
     */
    private DisplayController getControllerHandlesObject(Object object, DisplayController displayController) {
    	if (object instanceof LineGroup) {
    		LineGroup result = (LineGroup)object;
    		return new ListDisplayController(null, displayController, result.getLines(), "linie");
    	} else
    	if (object instanceof Line) {
    		Line result = (Line)object;
    		return new ListDisplayController(null, displayController, result.getDirections(), "kierunek");
    	} else
    	if (object instanceof Direction) {
    		Direction result = (Direction)object;
    		return new ListDisplayController(null, displayController, result.getStops(), "przystanek " + result.getLine().getNumber());
    	} else
    	if (object instanceof Stop) {
    		// Setting currentStop here is what the new schedule screen reads in its setDisplay and
    		// setMenu.
    		currentStop = (Stop)object;
    		return new ShowScheduleDisplayController(null, displayController);
    	} else
    	if (object instanceof StopGroup[]) {
    		StopGroup[] result = (StopGroup[])object;
    		return new ListDisplayController(null, displayController, result, "grupe przystankow");
    	} else
    	if (object instanceof StopGroup) {
    		StopGroup result = (StopGroup)object;
    		return new ListDisplayController(null, displayController, result.getStopNames(), "przystanek");
    	} else
    	if (object instanceof String) {
    		// A Stop is built only to carry the name for the chooser. The result is also assigned
    		// to currentDisplayController, which callers then assign again.
    		return currentDisplayController = new ChoiceLineFromStopDisplayController(null, displayController, new Stop(null, (String)object, 0));
    	}
    	return null;
    }

    /**
     * Contract for a screen: setDisplay builds and shows content, setMenu adds commands to it, and
     * handleAction returns true when the current controller or screen must be rebuilt.
     */
    private abstract class DisplayController {
    public abstract void setMenu();
    public abstract void setDisplay();
    public abstract boolean handleAction(Command c, Displayable d);
    abstract DisplayController next();
    abstract DisplayController prev();
    }
}
