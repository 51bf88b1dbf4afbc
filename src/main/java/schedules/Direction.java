package schedules;

import schedules.generators.ScheduleGenerator;

/**
* Wybor odpowiedzniego kierunku kursowania linii.
*/
public class Direction
{
	private int number;
	private String name;
	private Line line;

	public String getName()
	{ return name; }

	public int getNumber()
	{ return number; }

	/**
	 * number is the position the generator uses to find this direction's data.
	 */
	public Direction(Line line, String name, int number)
	{ this.line=line; this.number=number; this.name=name; }

	public Line getLine()
	{ return line; }

	/**
	* Pobiera listę przystakow wybranej linii z danego kierunku.
	* Wykorzystywana do wyswietlania listy odjazdow z calego kierunku.
	*@return Tablica opisujaca przystanki wybranego kierunku.
	*/
	public Stop[] getStops()
	{ return ScheduleGenerator.getInstance().getStops(this); }

	/**
	* Pobiera wszystkie typy rozkladow wybranego kierunku jako tablice linii charow.
	*@return Tablica z oznaczonymi typami rozkladow. Przykladowo tablica:{'A','B','C','<','>'}
	*/
	public char[] getTypes()
	{ return ScheduleGenerator.getInstance().getDirectionTypes(this); }

	/**
	* Pobiera legende wybranego kierunku.
	*/
	public String getLegend()
	{ return ScheduleGenerator.getInstance().getLegend(this); }
}
