package util;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.List;

import schedules.CourseStop;
import schedules.Direction;
import schedules.Stop;

public class Utilities {
	public static byte getCurrentDayOfMonth()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new java.util.Date());
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		return (byte) dayOfMonth;		
	}
	public static byte getCurrentDayOfWeek()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new java.util.Date());
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		//1 - niedz. itd.;

		//przerabiamy na 0 - poniedziałek, ale zachowując koleność dni
		dayOfWeek += 5;
		dayOfWeek %= 7;


		return (byte) dayOfWeek;		
	}
	
	public static byte getCurrentMonth()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new java.util.Date());
		int currentMonth = calendar.get(Calendar.MONTH);
		currentMonth++; //bo jest 0 - styczeń
		return (byte) currentMonth;		
	}

	/**
	 * Metoda zwracająca serię "nietypowego" rozkładu służy ustaleniu który plik należy wczytać do porównywania rozkładów
	 * 
	 * @return 'N' dzień wolny z niedzielnym rozkładem jazdy
	 * 'S' dzień z sobotnim rozkładem jazdy
	 * 'W' dzień powszedni w wakacje z wakacyjnym rozkładem jazdy
	 * '-' zwykły dzień
	 *             (w tym przypadku nie będzie należało wcale iść do pliku z nietypowymi rozkładami jazdy)
	 */
	public static char getUnusualScheduleType()
	{
		//pobranie miesiąca, dnia miesiąca i dnia tygodnia z komórki
		byte currentMonth = Utilities.getCurrentMonth();
		byte currentDayOfMonth = Utilities.getCurrentDayOfMonth();
		byte currentDayOfWeek = Utilities.getCurrentDayOfWeek();

		//styczeń
		if (currentMonth == 1 && (currentDayOfMonth == 1 || currentDayOfMonth == 6))
		{
			return 'N';
		}
		//kwiecień
		else if (currentMonth == 4)
		{
			if (currentDayOfMonth == 1)
			{
				return 'N';
			}
		}
		//maj
		else if (currentMonth == 5)
		{
			if  (currentDayOfMonth == 1 || currentDayOfMonth == 3 || currentDayOfMonth == 30)
			{
				return 'N';
			}
			else if (currentDayOfMonth == 2 || currentDayOfMonth == 31)
			{
				return 'S';
			}
		}
		//lipiec i sierpień
		else if (currentMonth == 7 || currentMonth == 8)
		{
			// The 15th is checked before weekdays, so it gives 'N' even from Monday to Friday.
			if (currentDayOfMonth == 15)
			{
				return 'N';
				
			//wakacje
			}else if (currentDayOfWeek < 5)
			{
				return 'W';
			}
			
			else if (currentMonth == 8 && currentDayOfMonth == 16){
				// This is reached only on Saturday or Sunday, since weekdays already returned 'W'.
				// August 16 gives 'S' only on a weekend.
				return 'S';
			}
		}
		//listopad
		else if (currentMonth == 11)
		{
			if (currentDayOfMonth == 1){
				return 'S';
			}
			else if (currentDayOfMonth == 11)
			{
				return 'N';
			}
		}
		else if (currentMonth == 12)
		{
			if(currentDayOfMonth == 24 || currentDayOfMonth == 27 || currentDayOfMonth == 30 || currentDayOfMonth == 31){
				return 'S';
			}
			else if (currentDayOfMonth == 25 || currentDayOfMonth == 26)
			{
				return 'N';
			}
		}

		// Any date not listed above, including other days of the listed months, uses the regular
		// schedule.
		return '-';
		
	}
    /**
     * Zwraca aktualną godzinę z kalendarza
     *
     * @return zwraca godzinę
     */
    public static byte getCurrentHour()
    {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(new java.util.Date());
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	// HOUR_OF_DAY is 0 to 23, so the byte cast keeps the value.
	return (byte) hour;    	
    }
    
    /**
     * Zwraca aktualne minuty aktualnej godziny z kalendarza
     *
     * @return zwraca minuty aktualnej godziny
     */
    public static byte getCurrentMinute()
    {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(new java.util.Date());
	int minute = calendar.get(Calendar.MINUTE);
	// MINUTE is 0 to 59, so the byte cast keeps the value.
	return (byte) minute;    	
    }
    /**
     * Zwraca CourseStop z Aktualny czasem
     *
     * @return zwraca CourseStop do porównywania
     */
    public static CourseStop nowCourseStop()
    {
    	// Carries no description and serves only as the current time for compareTo.
    	return new CourseStop(Utilities.getCurrentHour(), Utilities.getCurrentMinute(), null);
    }

    /**
     * Zwraca wszytskie bazowe dane scheduleStop z danego przystanku i odpowiedniej serii
     */
    public static Vector wrapManySchedulesToVector(Stop[] allStopsGoesToSelectedStop, char cityScheduleType)
    {
    	// Courses are appended stop by stop, not in time order. sortAndTrimVector does the
    	// ordering.
    	Vector manySchedules = new Vector(); 
    	
    	for (int i = 0; i < allStopsGoesToSelectedStop.length; i++)
    	{
    		CourseStop[] schedule = allStopsGoesToSelectedStop[i].getScheduleStop(cityScheduleType).getCourseStops();
    		for (int j = 0; j < schedule.length; j++) {
    			manySchedules.addElement(schedule[j]);
    		}
    	}
    	
    	return manySchedules;
    }
    
    /**
     * Zwraca kolejne odjazdy ze wszystkich rozkładów, starsze wyrzuca
     * 
     * @param departuresNumber ile kolejnych odjazdów brać z każdego rozkładu
     */
    public static Vector wrapManySchedulesToVector(Stop[] allStopsGoesToSelectedStop, char cityScheduleType, CourseStop courseStopNow, int departuresNumber)
    {
    	Vector manySchedules = new Vector(); 
    	
    	for (int i = 0; i < allStopsGoesToSelectedStop.length; i++)
    	{
    		CourseStop[] schedule = allStopsGoesToSelectedStop[i].getScheduleStop(cityScheduleType).getCourseStops();
    		// Takes at most departuresNumber courses per stop, so 3 stops and 2 departures give up
    		// to 6 elements.
    		Vector actualSchedule = getLaterDepartures(schedule, courseStopNow, departuresNumber);
    		for (int j = 0; j < actualSchedule.size(); j++) {
    			manySchedules.addElement(actualSchedule.elementAt(j));
    		}
    	}
    	
    	return manySchedules;
    }
    /**
     * Zwraca "departuresNumber" CourseStopów, które odjada na podstawie aktualnego czasu
     * 
     * @param departuresNumber określenie ile kolejnych odjazdów ma być wyświetlonych
     */
    public static Vector getLaterDepartures(CourseStop[] courseStops, CourseStop courseStopNow, int departuresNumber){
    	Vector actuallyCourseStops = new Vector();
    	if (courseStops.length == 0){return actuallyCourseStops;} //jakby nie było odjazdów
    	if (courseStops.length == 1) //gdyby był tylko jeden element, sprawdzamy czy jest aktualny czy nie i ew. dodajemy
    	{
    		// A compareTo result of 1 against now counts as already departed. Any other result
    		// keeps the course.
    		if (courseStops[0].compareTo(courseStopNow) == 1) {return actuallyCourseStops;} //gdy odjazd jest spóźniony (bardzo)
    		else
    		{
    			actuallyCourseStops.addElement(courseStops[0]);
    			return actuallyCourseStops;
    		}
    	}
    	// Courses must be in time order, because everything after the first later course is taken
    	// as later too.
    	int firstLaterId = naiveFirstLaterSearch(courseStops, courseStopNow);
    	//w przypadku żadnego nie zwracamy nic
    	if (firstLaterId == -1) {return actuallyCourseStops;}
    	
    	// Takes up to departuresNumber consecutive courses and stops at the array end. With 5
    	// courses, the first later at index 3 and departuresNumber 4, only indices 3 and 4 are
    	// taken. A zero or negative departuresNumber gives an empty vector.
    	for (int i = firstLaterId; i < firstLaterId + departuresNumber; i++)
    	{
    		if (i >= courseStops.length) {return actuallyCourseStops;}
    		else {actuallyCourseStops.addElement(courseStops[i]);}
    	}
    	
    	return actuallyCourseStops;
    }
    
    /**
     * Naiwne przeszukiwanie tablicy w celu znalezienia pierwszego późniejszego elementu
     * 
     * @param courseStops Tablica z przedziału do sprawdzania
     * @param actuallyCourseStop wskazanie czasu do znalezienia pierwszego późniejszego elementu
     * @return zwraca id elementu
     */
    private static int naiveFirstLaterSearch(CourseStop[] courseStops, CourseStop actuallyCourseStop)
    {
    	for (int i = 0; i < courseStops.length; i++)
    	{
    		// A result of 0 or less counts as now or later, matching the single-course check
    		// above.
    		if (courseStops[i].compareTo(actuallyCourseStop) < 1) {return i;}
    	}
		return -1; //nie ma żadnego
    }

    /**
    * Bierze tablicę schedule i zostawia tylko maxNumberOfElements najbliższych
    * 
    * @param schedule wejściowa informacja z którą mamy pracować
    * @param maxNumberOfElements wybrane wiersze
    * @return tablica, która z odpowiednia ilością kolejnych najbliższych godzin
    */
    public static Vector sortAndTrimVector(Vector schedule, int maxNumberOfElements)
    {
    	Vector newVector = new Vector();
    	// Caps the count at the input size, so 10 elements and a maximum of 3 give 3.
    	int numberOfElements = maxNumberOfElements > schedule.size() ? schedule.size() : maxNumberOfElements;
    	
    	// The guard is needed because earliestHour reads element 0 and fails on an empty vector.
    	if (schedule.size() > 0)
    	{
    		for (int i = 0; i < numberOfElements; i++)
    		{
    			// Repeatedly picks the minimum and removes it from the caller's vector. Afterwards
    			// that vector holds only the unpicked elements, e.g. 7 of 10.
    			int idOfEarliest = Utilities.earliestHour(schedule);
    			newVector.addElement(schedule.elementAt(idOfEarliest));
    			schedule.removeElementAt(idOfEarliest);
    		}
    	}
    	return newVector;
    }    
    
    /** Metoda sprawdzająca która godzina jest najwcześniejsza
     * 
     * @return id najwcześniejszej godziny w schedule, jeśli są tam te same to ostatni z nich
     */
    public static int earliestHour(Vector schedule)
    {
    	//arrayList pewnie będzie lepszy,
    	//bo usuwamy pozycję
    	int idOfEarliest = 0;
    	// The vector must be non-empty.
    	CourseStop courseStopOfEarliest = (CourseStop) schedule.elementAt(0);
	    for (int i = 1; i < schedule.size(); i++)
	    {
	    	CourseStop courseNext = (CourseStop) schedule.elementAt(i);
	    	// When the current earliest compares at 0 or less against next, next becomes the
	    	// earliest, so among equal times the last one wins.
	    	if (courseStopOfEarliest.compareTo(courseNext) <= 0) { 
	    		courseStopOfEarliest = courseNext;
	    		idOfEarliest = i;
	    	}
	    }
	    return idOfEarliest;
    }
    
    /**
     * Wyciąga element Vector'a i jako zwraca go jako CourseStop'a
     */
    public static CourseStop getElement(Vector vec, int id)
    {
    	return (CourseStop) vec.elementAt(id);
    }
    
    /**
     * Wyświetlanie wielu części wielu rozkładów dla wszystkich podanych rozkładów
     */    
	public static List manySchedulesOnList(Vector manySchedulesVector, String selectedStop){
		//aktualny czas
    	String actualTime = "" + Utilities.getCurrentHour() + ':' + SchedulePresentationUtilities.validHourElementFirstZero(Utilities.getCurrentMinute());
    	
    	List manySchedulesList = new List(selectedStop + " " + actualTime, List.IMPLICIT);
    	
    	for (int i=0; i < manySchedulesVector.size(); i++)
    	{
    		CourseStop courseStop = (CourseStop) manySchedulesVector.elementAt(i);

    		// Hour unpadded, minutes padded, giving rows like "7:05->12|name".
    		String hour = "" + courseStop.getHour();
    		String validHour = SchedulePresentationUtilities.validHourElementFirstZero(courseStop.getMinute());
    		Direction direction = courseStop.getStop().getStop().getDirection();
    		String row = direction.getLine().getNumber()+ "|" + direction.getName();

    		
    		manySchedulesList.append(hour + ":" + validHour  + "->" + row, null);
    	}

    	return manySchedulesList;
	}
	
	/**
	 * Słuzy do konsolowego wyświetlania odcinków danych rozkładów w celu dłubania przy algorytmie sortującym :)
	 * 
	 * @param manySchedulesVector zestaw rozkładów do wyświetlenia
	 */
    private static void debugCourseStopList(Vector manySchedulesVector)
    {
    	for (int i=0; i < manySchedulesVector.size(); i++)
    	{
    		CourseStop courseStop = (CourseStop) manySchedulesVector.elementAt(i);

    		String hour = "" + courseStop.getHour();
    		String validHour = SchedulePresentationUtilities.validHourElementFirstZero(courseStop.getMinute());
    		Direction direction = courseStop.getStop().getStop().getDirection();
    		String row = direction.getLine().getNumber()+ "|" + direction.getName();

    		
    		// println adds its own line break after '\n', leaving an empty line between entries.
    		System.out.println(i + " " + hour + ":" + validHour  + "->" + row + '\n');
    	}
    }
}
