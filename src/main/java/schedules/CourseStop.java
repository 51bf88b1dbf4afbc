package schedules;

/**
Zaleznie od wybranego typu rozkladu i kierunku, dany przystanek ma konkretne
godziny przyjazdu i odjazdu, ktore modeluje ta klasa.
*/
public class CourseStop
{
	private byte hour, minute;//sekundy zakladamy ze nie dotycza

	private String description;//bufer dla przez kogo, jaka linia itd.

	private ScheduleStop stop;//przechowuje informacje o swoim nadrzednym przystanku.

	/**
	* Godzina i dokladna minuta wybranego pzrystanku.
	*@param description ciekawostka, opis odjazdu wybranego
	*/
	public CourseStop(byte hour, byte minute, String description, ScheduleStop stop)
	{ this.hour=hour; this.minute=minute; this.description=description; this.stop=stop; }

	public CourseStop(byte hour, byte minute, ScheduleStop stop)
	{ this(hour, minute, "", stop); }

	/**
	 * The copy keeps time and stop but starts with an empty description.
	 */
	public CourseStop(CourseStop source)
	{ hour=source.hour; minute=source.minute; description=""; stop=source.stop; }

	/**
	* Dodaje podana liczbe minut do czasu odjazdu, zawijajac po polnocy.
	* Mozna ustawiac wczesniejsze czasy niz byly poprzednie.
	*/
	public void addMinutes(int minutes)
	{
		// Keeps the result in 0..1439 even for negative input: the second +1440 and modulo turn a
		// negative sum positive, e.g. 0:10 plus -30 gives -20, then 1420, i.e. 23:40.
		int c=((minute+hour*60+minutes)%1440+1440)%1440;

		hour=(byte)(c/60); minute=(byte)(c%60);
	}

	public CourseStop addMinutesNewCS(int minutes)
	{
		CourseStop n=new CourseStop(this);

		n.addMinutes(minutes);

		return n;
	}

	public void setDescription(String description) { this.description=description; }
	public ScheduleStop getStop() { return stop; }
	public String getDescription() { return description; }
	public byte getHour() { return hour; }
	public byte getMinute() { return minute; }

	public boolean isBefore(CourseStop o)
	{ return hour*60+minute<o.hour*60+o.minute; }

	public boolean isAfter(CourseStop o)
	{ return hour*60+minute>o.hour*60+o.minute; }

	/**
	 * Returns 1 when this time is earlier, -1 when later and 0 when equal; no day is stored, so
	 * times after midnight count as earlier.
	 */
	public int compareTo(CourseStop o)
	{
		int T1=hour*60+minute, T2=o.hour*60+o.minute;

		if(T1<T2) return 1; else if(hour==o.hour && minute==o.minute) return 0; else return -1;
	}

	public String toString()
	{ return hour+":"+minute; }
}
