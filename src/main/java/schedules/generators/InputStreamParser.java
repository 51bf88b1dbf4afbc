package schedules.generators;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import schedules.StopGroup;

import util.StringUtilities;

/**
 * Reads forward only. Each method consumes the stream up to and including its end char, and the
 * last text read stays in tempBuildedString.
 */
public class InputStreamParser
{
	private StringBuffer tempBuildedString;
	private String bufferedDirectionsString;
	private String bufferedStopsString;
	private String bufferedScheduleTypesString;
	private String bufferedLegend;

	private int currentDirectionNumber;
	private int currentStopNumber;
	private int currentScheduleTypeNumber;	

	private int countOfDirections;
	private int countOfStops;
	private int countOfScheduleTypes;	

	private InputStream inputStream;

	public InputStreamParser(InputStream inputStream)
	{ this.inputStream=inputStream; }

	public static int isCharInCharArray(char c, char[] array)
	{ for(int i=0; i<array.length; i++) if(c==array[i]) return i; return -1; }
	
	private final char[] stopChars={'%', '$', '=', '|', '@'};
	private final char[] nextStopChars={'$','=','|','@',' '};
	private char expectedNextStopChar;

	/**
	* Bufferuje tekst z podanego miejsca az do natrafienia na dane znamy zakonczenia,
	* a nastepnie ustawia affter tym znacznikiem kiedy.
	*@param endingChar znak konczacy wczytywanie tekstu.
	*/
	public void goAndWriteToChar(char endingChar) throws IOException
	{
		// endingChar must occur before the stream ends.
		char actualChar=(char)inputStream.read();
		StringBuffer buffer=new StringBuffer("");

		while( actualChar!=endingChar )
		{ buffer.append(actualChar); actualChar=(char)inputStream.read(); }

		// Empty text leaves the earlier buffer in place, so getBuildedString may return text from
		// a previous call.
		if(buffer.length()!=0) tempBuildedString=buffer;
	}

	/**
	* Skacze na podane miejsce w pliku (odstepujac od biezacego).
	*@param endingChar znak do ktorego szukamy..
	*/
	public void skipToChar(char endingChar) throws IOException
	{
		char actualChar=(char)inputStream.read();
		
		while( actualChar!=endingChar ) { actualChar=(char)inputStream.read(); }
	}

	/**
	 * A count of zero or less skips nothing.
	 */
	public void skipToChar(char endingChar, int count) throws IOException
	{ for(int i=0; i<count; i++) { skipToChar(endingChar); } }

	/**
	* Skacze na konkretne miejsce w pliku, zliczajac po drodze wybrane znaki.
	*@param endingChar znak do ktorego szukamy.
	*@param countedChar Znak ktory zliczamy az do znaku endingChar.
	*@return Ilosc napotkanych znakow countedChar.
	*/
	public int skipAndCountCharToChar(char endingChar, char countedChar) throws IOException
	{
		char actualChar=(char)inputStream.read();
		int actualCount=0;
		
		while( actualChar!=endingChar )
		{
			// The end char itself is consumed and never counted.
			if(actualChar==countedChar) actualCount++;

			actualChar=(char)inputStream.read();
		}

		return actualCount;
	}

	/**
	* Bufferuje tekst z podanego miejsca az do natrafienia na dane znamy zakonczenia,
	* a nastepnie ustawia affter tym znacznikiem kiedy.
	* W tej wersji nawet jak mi tekst sie nie uda wczytac to ma wpisac pusty tekst do bufora!!
	*@param endingChar znak konczacy wczytywanie tekstu.
	*/
	public void goAndWriteAlsoEmptyToChar(char endingChar) throws IOException
	{
		char actualChar=(char)inputStream.read();
		StringBuffer buffer=new StringBuffer("");

		while( actualChar!=endingChar )
		{ buffer.append(actualChar); actualChar=(char)inputStream.read(); }

		// Unlike goAndWriteToChar, empty text replaces the buffer.
		tempBuildedString=buffer;
	}

	/**
	* Plus odczytuje mi do znaku wciagajac do stringa bufora.
	* Tak samo jak metoda ponizsaz nie wciaga do stringa bufora znaku ktory jest po ; lub =,
	* ale podaje ilosc.
	*@return Wywnioskowana ilosc przystankow.
	*/
	public int goWriteAndCountSemicolnsToChar(char endingChar) throws IOException
	{
		char actualChar=(char)inputStream.read();
		int counter=0;
		StringBuffer buffer=new StringBuffer("");

		while( actualChar!=endingChar )
		{ if(actualChar==';') counter++; buffer.append(actualChar); actualChar=(char)inputStream.read(); }

		if(buffer.length()!=0) tempBuildedString=buffer;

		return counter;
	}

	/**
	* Przesuwa do zadanego zankiem miejsca, wszystko co wczytywala zwraca jako Stringi.
	* Dobre dla inf o roznicach, no i ze moge latwo wyciagnac informacje ilu przystnkow jest.
	* Nie wciaga do stringa bufora znaku ktory jest po ; lub =.
	*/
	public String[] goAndSplitToChar(char destChar, char spliter) throws IOException
	{
		Vector strs=new Vector();
		// 'a' only has to differ from destChar; if destChar is 'a', nothing is read.
		char actualChar='a';
		StringBuffer buffer=new StringBuffer("");

		while( actualChar!=destChar )
		{
			buffer=new StringBuffer("");
			actualChar=(char)inputStream.read();

			// Empty pieces are kept, e.g. "a;;b$" gives {"a","","b"}, and a lone "$" gives {""},
			// so the result always has at least one element.
			while( actualChar!=spliter && actualChar!=destChar )
			{ buffer.append(actualChar); actualChar=(char)inputStream.read(); }

			strs.addElement(buffer.toString());
		}

		return convertStringsVectorToArray(strs);
	}

	public String[] getListOfDifferences() throws IOException
	{ return goAndSplitToChar('$', '\\'); }
		
	public StopGroup[] getListOfStopGroups() throws IOException
	{
		// Layout: the stop count up to '$', newline-separated "name;first;last" groups up to '$',
		// then one row per stop starting "name;".
		goAndWriteToChar('$');
		int stopCount=Integer.parseInt(getBuildedString());
		String[] stringInfo=goAndSplitToChar('$', '\n');
		String[] stopNames=new String[stopCount];
		
		for(int i=0; i<stopCount; i++)
		{ goAndWriteToChar(';'); stopNames[i]=getBuildedString(); skipToChar('\n'); }

		StopGroup[] stopGroups=new StopGroup[stringInfo.length];

		for(int i=0; i<stopGroups.length; i++)
		{
			String[] stopGroupInfo=StringUtilities.split(stringInfo[i],';');
			// first and last are inclusive indexes into stopNames, e.g. 3 and 5 give three names.
			int first=Integer.parseInt(stopGroupInfo[1]);
			int last=Integer.parseInt(stopGroupInfo[2]);

			stopGroups[i] = new StopGroup(stopGroupInfo[0], subArray(stopNames, first, last));
		}

		return stopGroups;
	}

	public String[] subArray(String[] array, int first, int last)
	{
		// last equal to first-1 gives an empty array; anything lower throws
		// NegativeArraySizeException.
		String[] result=new String[last-first+1];

		for(int i=0; i< result.length; i++)
		{ result[i] = array[first+i]; }

		return result;
	}

	/**
	* Metodka zamienia ten wektor od kierunow linii itd. jescze na zwykla normalna tablice.
	*/
  public String[] convertStringsVectorToArray(Vector stringsVector)
	{
		String[] result = new String[stringsVector.size()];

		for(int i=0; i<result.length; i++)
		{
			result[i]=(String)stringsVector.elementAt(i);
		}

		return result;
	}

	/**
	 * Throws NullPointerException if no text has been buffered yet.
	 */
	public String getBuildedString()
	{ return tempBuildedString.toString(); }
}
