package schedules;

import schedules.generators.ScheduleGenerator;

/**
* Linia komunikacyjna, np. tramwaj 7 (opcjonalnie z opisem).
*/
public class Line
{
	private String number;
	private String description;

	public Line(String number)
	{ this(number, ""); }

	public Line(String number, String description)
	{ this.number=number; this.description=description; }

	public String getNumber()
	{ return number; }

	/**
	* Opis linii, pusty tekst gdy linia go nie ma.
	*/
	public String getDescription()
	{ return description; }

	/**
	* Pobiera kierunki kursowania wybranej linii.
	*@return Tablica kierunkow linii.
	*/
	public Direction[] getDirections()
	{ return ScheduleGenerator.getInstance().getDirections(this); }
}
