package schedules;

import schedules.generators.ScheduleGenerator;

/**
* Przystanek wybranego kierunku linii.
*/
public class Stop
{
	private Direction direction;
	private String name;
	private int number;

	public Stop(Direction direction, String name, int number)
	{ this.direction=direction; this.name=name; this.number=number; }

	public Direction getDirection()
	{ return direction; }

	public String getName()
	{ return name; }

	public int getNumber()
	{ return number; }

	/**
	* Pobiera odjazdy z przystanku dla wybranego typu rozkladu.
	*@param type typ rozkladu, np. 'R' - robocze
	*/
	public ScheduleStop getScheduleStop(char type)
	{ return ScheduleGenerator.getInstance().getScheduleStop(this, type); }
}
