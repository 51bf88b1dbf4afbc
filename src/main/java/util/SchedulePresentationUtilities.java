package util;

import javax.microedition.lcdui.List;

import schedules.CourseStop;
import schedules.ScheduleStop;

/**
 * Builds one list row per hour of one stop's timetable. The title shows the line number, the
 * series and the current time.
 */
public class SchedulePresentationUtilities {
	/**
     * Wyświetlanie wszystkich rozkładów dla jednego przystanku
     */    
	public static List schedulesOnList(ScheduleStop scheduleStop){
    	String actualTime = "" + Utilities.getCurrentHour() + ':' + SchedulePresentationUtilities.validHourElementFirstZero(Utilities.getCurrentMinute());
    	// The series must be R, W, S or N. An unknown series gives an empty name, which has no
    	// three letters to cut, e.g. 'R' gives "Rob".
    	List schedulesList = new List(scheduleStop.getStop().getDirection().getLine().getNumber() + " " + SchedulePresentationUtilities.getShortNameType(scheduleStop.getType()).substring(0,3) + " " + actualTime, List.IMPLICIT);
    	CourseStop[] schedule = scheduleStop.getCourseStops();
    	// The stop must have at least one course, and the courses must be in non-decreasing hour
    	// order for the hour walk below.
    	byte h = schedule[0].getHour();
    	byte lastHour = schedule[schedule.length - 1].getHour(); 
    	int scheduleId = -1; //oznaczenie id elementu Listy dla aktualnej godziny;
    	StringBuffer courseStopStringLine = new StringBuffer(SchedulePresentationUtilities.validHourElementLastSpace(h) + "|| ");
    	for (int i = 0; i < schedule.length; i++)
    	{
    		CourseStop courseStop = schedule[i];
    		
    		// Hours without departures still get their own empty row, so rows run from the first
    		// to the last hour with no gaps. Courses at 5 and 7 also produce a "6 || " row.
    		if (h != courseStop.getHour()){
    			while (h != courseStop.getHour()){
    				schedulesList.append(courseStopStringLine.toString(), null);
    				// The current hour's row is preselected so the list opens near the present
    				// time.
    				if (Utilities.getCurrentHour() == h) {
    				scheduleId = schedulesList.size() - 1; // id aktualnego wiersza
    				schedulesList.setSelectedIndex(scheduleId, true);
    				}
    				h++; //kolejna godzina
    				courseStopStringLine = new StringBuffer(SchedulePresentationUtilities.validHourElementLastSpace(h) + "|| "); //przejście do następnego wiersza
    			}
    		}
    		
    		// Minutes are zero-padded and followed directly by the course description, so a 5:07
    		// course adds "07" plus its description to the "5 || " row.
    		courseStopStringLine.append(SchedulePresentationUtilities.validHourElementFirstZero(courseStop.getMinute()) + courseStop.getDescription() + ' ');
    	} // przepisanie wszystkich wierszy
    	// The loop never appends the row of the last hour, so it is added here and checked against
    	// the current hour as well.
    	schedulesList.append(courseStopStringLine.toString(), null); //dodanie ostatniego wiersza
    	if (Utilities.getCurrentHour() == h) {
    		scheduleId = schedulesList.size() - 1; // id aktualnego wiersza
    		schedulesList.setSelectedIndex(scheduleId, true);
    	}
    	return schedulesList;
	}

    /**
     * Zamienia znak serii rozkładu na krótki opis
     * 
     * @param scheduleType znak serii rozkładu
     * @return krótki opis serii lub pusty String dla nieznanej serii
     */
    public static String getShortNameType(char scheduleType)
    {
    String scheduleTypeShortName = "";
        
        switch(scheduleType)
        {
            case 'R' : scheduleTypeShortName = "Robocze";
            break;
            case 'W' : scheduleTypeShortName = "Wakacyjne";
            break;
            case 'S' : scheduleTypeShortName = "Sobotnie";
            break;
            case 'N' : scheduleTypeShortName = "Niedz. i \u015bw.";
            break;
        }

        return scheduleTypeShortName;
    }
    public static String validHourElementFirstZero(byte x)
    {
    StringBuffer temporaryResult = new StringBuffer();
    // 7 gives "07" and 45 gives "45".
    temporaryResult = (x < 10) ? temporaryResult.append("0").append(x) : temporaryResult.append(x);
    return temporaryResult.toString();
    }
    /**
     * Poprawia format godziny
     * Konwertuje liczbę na string i dodaje pustą spację, aby ładnie komponowały się w wierszu
     *
     * @param x cyfra do przekonwertowania
     * @return cyfra ze spacją zapisana w formacie string, poprawna do wyświetlenia
     */
    public static String validHourElementLastSpace(byte x)
    {
    StringBuffer temporaryResult = new StringBuffer();
    temporaryResult.append(x);
    // One-digit hours get a trailing space so the minutes start in the same column: "7 || " and
    // "17|| ".
    return (x < 10) ? temporaryResult.append(' ').toString() : temporaryResult.toString();
    }


}
