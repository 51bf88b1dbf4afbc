package schedules;

/**
* Odjazdy z jednego przystanku dla jednego typu rozkladu.
*/
public class ScheduleStop
{
	private char type;
	private CourseStop[] courseStops;
	private Stop stop;

	/**
	* Przystanek jeszcze bez odjazdow (pusta tablica).
	*/
	public ScheduleStop(char type, Stop stop)
	{ this(type, new CourseStop[0], stop); }

	public ScheduleStop(char type, CourseStop[] courseStops, Stop stop)
	{ this.type=type; this.courseStops=courseStops; this.stop=stop; }

	public void setCourseStop(CourseStop[] courseStops)
	{ this.courseStops=courseStops; }

	public CourseStop[] getCourseStops()
	{ return courseStops; }

	public char getType()
	{ return type; }

	public Stop getStop()
	{ return stop; }
}
