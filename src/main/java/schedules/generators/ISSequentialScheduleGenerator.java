/*
 * Answers schedule queries by reading per-line resources, named from the line number plus
 * "_SCH.scds", and a shared "stops.scd", through InputStreamParser. Line lists, info texts and the
 * parsing of departure strings go to a OneFileSimplyScheduleGenerator. Each query opens a fresh
 * stream and moves forward by counting '$' separators: differences, direction names, then per
 * direction a stop list and a section of types, '=', legend, '|' and '@'-terminated stop entries.
 * Public readers catch any exception, print it and return null.
 */
package schedules.generators;

import java.io.IOException;
import java.io.InputStream;

import schedules.CourseStop;
import schedules.Direction;
import schedules.Line;
import schedules.LineGroup;
import schedules.ScheduleStop;
import schedules.Stop;
import schedules.StopGroup;

import util.StringUtilities;

public class ISSequentialScheduleGenerator implements ScheduleGeneratorEngine
{
	/**
	 * Turns the assembled departure strings into CourseStop arrays and serves everything not read
	 * from the per-line files.
	 */
	OneFileSimplyScheduleGenerator alternateGenerator;
	String bufferedLineNumber;
	/**
	 * Difference texts of the last file head read; getScheduleStop indexes them by the number
	 * after ';' in a stop entry.
	 */
	String[] bufferedDifferences;

	public ISSequentialScheduleGenerator()
	{
		alternateGenerator=new OneFileSimplyScheduleGenerator();
	}

	public Line[] getLines() { return alternateGenerator.getLines(); }

	public LineGroup[] getLineGroups() { return alternateGenerator.getLineGroups(); }

	/**Otwiera strumien pliku rozkladu danej linii.*/
	private InputStream prepareInputStream(String lineNumber)
	{
		InputStream inputStream=null;

		try {
			// The resource is looked up relative to the class named RozkladMZDiT; on failure null
			// is returned, the parser's first read then throws and the caller's catch yields null.
			inputStream=Class.forName("RozkladMZDiT").getResourceAsStream(lineNumber+"_SCH.scds");
		} catch (Exception e) { System.out.println("Błąd z plikiem "+e.getMessage()); }

		return inputStream;		
	}
	
	private InputStream prepareStopsListInputStream()
	{
		InputStream inputStream=null;

		try {
			inputStream=Class.forName("RozkladMZDiT").getResourceAsStream("stops.scd");
		} catch (Exception e) { System.out.println("Błąd z plikiem stops"+e.getMessage()); }

		return inputStream;
	}
	
	/**
	* Skacze w wybrane miejsce pliku, jesli sa jakies nowe roznice, to je przypisuje
	*/
	private InputStreamParser loadBufferedInformation(Line line) throws IOException
	{
		InputStreamParser inputParser=new InputStreamParser(prepareInputStream(line.getNumber()));
		// Both branches leave the stream just past the first '$', either by skipping the
		// differences or by reading them, split on backslashes, into bufferedDifferences.
		if(line.getNumber().equals(bufferedLineNumber))
		{
			inputParser.skipToChar('$');
		} else { bufferedDifferences=inputParser.getListOfDifferences(); }

		return inputParser;
	}

	//Pierwsze dwa $ sa o liniach i o roznicach.
	private InputStreamParser goToBeginOfDirection(Direction direction) throws IOException
	{
		InputStreamParser inputParser=loadBufferedInformation(direction.getLine());

		// Each direction owns two sections, so direction n starts past 2n+1 more '$'; direction 1
		// skips 3 and lands after the file's fourth '$'.
		inputParser.skipToChar('$', direction.getNumber()*2+1);

		return inputParser;
	}


	public Direction[] getDirections(Line line)
	{
		try {
			// The second section lists direction names separated by ';', and each name's position
			// becomes its direction number.
			String[] directionNames=loadBufferedInformation(line).goAndSplitToChar('$', ';');//dopoki nie ma sie kolejnej dolara.
			Direction[] directions=new Direction[directionNames.length];

			for(byte i=0; i<directions.length; i++) directions[i]=new Direction(line, directionNames[i], i);
			
			return directions;
		} catch( Exception e ) { System.out.println( "Blad z kierunkami, "+e.getMessage() ); return null;	}
	}

	public Stop[] getStops(Direction direction)
	{
		try {
			String[] stopNames=goToBeginOfDirection(direction).goAndSplitToChar('$', ';');
			Stop[] stops=new Stop[stopNames.length];
			
			for(byte i=0; i<stops.length; i++) stops[i]=new Stop(direction, stopNames[i], i);

			return stops;
		} catch( Exception e ) { System.out.println( "Blad z wczytywaniem listy przystanków, "+e.getMessage() ); return null; }
	}

	public char[] getScheduleTypes(Direction direction)
	{
		try {
			InputStreamParser inputParser=goToBeginOfDirection(direction);

			inputParser.skipToChar('$');//Czyli przeskakuje listę przystakow tego kierunku.
			// The characters before '=' are the type codes, one char per schedule type.
			inputParser.goAndWriteToChar('=');

			return inputParser.getBuildedString().toCharArray();
		} catch( Exception e ) { System.out.println( "Blad z wczytywaniem typów rozkładów, "+e.getMessage() ); return null; }		
	}

	public ScheduleStop getScheduleStop(Stop stop, char stopType)
	{
		try {
			InputStreamParser inputParser=goToBeginOfDirection(stop.getDirection());

			inputParser.skipToChar('$');
			inputParser.goAndWriteToChar('=');

			char[] types=inputParser.getBuildedString().toCharArray();
			
			inputParser.skipToChar('|');
			// After '|' each stop has one '@'-terminated entry per type, so stop k starts after
			// k*T '@'; with 3 types, stop 2 skips 6.
			inputParser.skipToChar('@', stop.getNumber()*types.length);

			String[] rawSchedules=new String[types.length];

			for(int i=0; i<rawSchedules.length; i++)
			{ inputParser.goAndWriteToChar('@'); rawSchedules[i]=inputParser.getBuildedString(); }

			ScheduleStop scheduleStop=new ScheduleStop(stopType, stop);

			int typeIndex=InputStreamParser.isCharInCharArray(stopType, types);

			if(typeIndex==-1) { return new ScheduleStop(stopType, new CourseStop[0], stop); }
			//Pilnuje ze jesli nie znajde wybranego typu rozkladu to zwracam pusty.

			//Do stworzenia pomocniczego stringu robionego ze stringa i roznicy.
			String rawScheduleString=rawSchedules[typeIndex];
			
			//Jezeli sa same myslniki bez zadnej roznicy
			if(rawScheduleString.equals("-")) {
				return new ScheduleStop(stopType, new CourseStop[0], stop);
			}
			// Any other entry reads times;index, and a non-empty difference at that index is
			// appended after ';', so entry X;2 with differences[2]=Y becomes X;Y.
			String[] correctedSchedulesInfo=StringUtilities.split(rawScheduleString, ";");
			StringBuffer scheduleStringBuffer=new StringBuffer();
			scheduleStringBuffer.append(correctedSchedulesInfo[0]);//Tu zawsze bedzie.

			// A missing or non-byte index throws here, and the catch returns null.
			String difference=bufferedDifferences[Byte.parseByte(correctedSchedulesInfo[1])];

			if(difference.length()!=0)//Przyjmuje ze pole z godzina nie jest puste.
			{ scheduleStringBuffer.append(';').append(difference); }

			scheduleStop.setCourseStop(alternateGenerator.getCoursesStopsFromString(scheduleStringBuffer.toString(), scheduleStop));
			
			return scheduleStop;
		} catch( Exception e ) { System.out.println( "Blad z wczytywaniem odjazdów, "+e.getMessage() ); return null; }		
	}

	private String[] splitBySemicolon(String text) { return StringUtilities.splitAndFillEmptyElements(text, ';'); }

	public String getLegend(Direction direction)
	{
		try {
			InputStreamParser inputParser=goToBeginOfDirection(direction);

			// Skipping to '=' passes the stop list and type codes; the legend is the text up to
			// '|'.
			inputParser.skipToChar('=');
			inputParser.goAndWriteToChar('|');

			return inputParser.getBuildedString();
		} catch( Exception e ) { System.out.println( "Blad z wczytywaniem odjazdów, "+e.getMessage() ); return null; }		
	}

	public String getSchedulesInfo()
	{ return alternateGenerator.getSchedulesInfo(); }

	public String getScheduleChangedWarning()
	{ return alternateGenerator.getScheduleChangedWarning(); }
	
	public String getScheduleChangedInfo()
	{ return alternateGenerator.getScheduleChangedInfo(); }//To narazie w celach informacyjnych.
	
	public Stop[] getStopLinesFromStop(String stopName)
	{
		try{
			InputStreamParser inputParser=new InputStreamParser(prepareStopsListInputStream());
			// The first two '$' sections hold the stop count and the groups; each later text line
			// is a stop name, ';', then ';'-separated references.
			inputParser.skipToChar('$', 2);

			Stop[] stops=null;
			
			while(stops==null)
			{
				inputParser.goAndWriteToChar(';');

				if(inputParser.getBuildedString().equals(stopName))
				{
					String[] actualStopsRaw=inputParser.goAndSplitToChar('\n', ';');
					stops=new Stop[actualStopsRaw.length];

					for(int i=0; i<actualStopsRaw.length; i++)
					{
						String[] linesDirs=StringUtilities.split(actualStopsRaw[i], '_');
						stops[i]=new Line(linesDirs[0]).getDirections()[Byte.parseByte(linesDirs[1])].getStops()[Byte.parseByte(linesDirs[2])];
					}
					
					return stops;
				} 

				inputParser.skipToChar('\n');
			}

			return stops;
		} catch( Exception e ) { System.out.println( "Blad z rozkladami na przystanku, "+e.getMessage() ); return null; }
	}
	
	public String getInformation(byte infoCode)
	{ return alternateGenerator.getInformation(infoCode); }
	
	public StopGroup[] getStopGroups()
	{
		try {
			InputStreamParser inputParser=new InputStreamParser(prepareStopsListInputStream());
			
			// The group lines read name;first;last, and each group takes names first through last
			// inclusive, so 0;3 gives four.
			return inputParser.getListOfStopGroups();
		} catch( Exception e ) { System.out.println( "Blad z grupami przystankow, "+e.getMessage() ); return null; }
	}
}
