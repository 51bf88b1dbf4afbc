package util;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

/**
 * Klasa pomocniczna, przeznaczona do pracy ze Stringiem użyteczne metody 
 */
public class StringUtilities {
    /**
     * Dzieli dowolnego Stringa na Array'a (tablicę obiektów String)
     * Wystarczy podać separator podzielenia
     * 
     * @param source String do podzielenia
     * @param separator Separator do podirzalenia String'a
     * @return Tablicę elementów String ze stringa bazowego
     */
	public static String[] split(String source, String separator) {
		// Empty pieces are kept, so "a,,b" split on "," gives a, an empty string and b. A source
		// without the separator gives one element, so the result is never empty. The separator
		// must be non-empty.
		Vector v = new Vector();
		String work = new String(source);
		int n = work.indexOf(separator);
		while (n >= 0) {
			v.addElement(work.substring(0, n));
			work = work.substring(n + separator.length());
			n = work.indexOf(separator);
		}
		v.addElement(work);
		String[] results = new String[v.size()];
		if (results.length > 0) {
			for (int i = 0; i < v.size(); i++) {
				results[i] = (String) v.elementAt(i);
			}
		}
		return results;
	}
	
    /**
     * Dzieli dowolnego Stringa na Array'a (tablicę obiektów String)
     * Wystarczy podać separator podzielenia
     *
     * @param source String do podzielenia
     * @param separator Separator do podirzalenia String'a
     * @return Tablicę elementów String ze stringa bazowego
     */
    public static String[] split(String source, char separator) {
	    Vector v = new Vector();
	    String work = new String(source);
	    int n = work.indexOf(separator);
	    while (n >= 0) {
	        v.addElement(work.substring(0, n));
	        // Same splitting as the String version, but it skips exactly one char after each
	        // match.
	        work = work.substring(n+1);
	        n = work.indexOf(separator);
	    }
	    v.addElement(work);
	    String[] results = new String[v.size()];
	    if (results.length > 0) {
	        for (int i = 0; i < v.size(); i++) {
	            results[i] = (String)v.elementAt(i);
	        }
	    }
	    return results;
	}
    
    /**
     * Dzieli dowolnego Stringa na Array'a (tablicę obiektów String)
     * Wystarczy podać separator podzielenia
     * Puste elementy (poza ostatnim) są wypełniane poprzednim niepustym elementem
     * 
     * @param source String do podzielenia
     * @param separator Separator do podirzalenia String'a
     * @return Tablicę elementów String ze stringa bazowego
     */
	public static String[] splitAndFillEmptyElements(String source, char separator) {
		Vector v = new Vector();
		String work = new String(source);
		int n = work.indexOf(separator);
		String pomoc = "";
		String pomoc_poprzednie = "";
		// Each empty piece repeats the last non-empty one, so "a;;b;c" gives a, a, b, c. A leading
		// empty piece stays empty. The final piece is added as it is, so "a;" ends with an empty
		// element.
		while (n >= 0) {
			pomoc = work.substring(0, n);
			if (!(pomoc.equals(""))) {
				pomoc_poprzednie = pomoc;
			}
			v.addElement(pomoc_poprzednie);
			work = work.substring(n + 1);
			n = work.indexOf(separator);
		}
		v.addElement(work);

		String[] results = new String[v.size()];
		if (results.length > 0) {
			for (int i = 0; i < v.size(); i++) {
				results[i] = (String) v.elementAt(i);
			}
		}
		return results;
	}
	/**
	 * Wczytuje plik i zwraca string który następnie możemy zamienić na tablice 
	 * 
	 * @return String z plikiu lub null w przypadku błędu
	 */
	public static String readFile(InputStream is)
	{
		StringBuffer s = new StringBuffer();
		try {
			int character = 0;
			// Each byte becomes one char with no character decoding.
			while ((character = is.read()) != -1 )
			{
				s.append((char) character);
			}
		} catch (Exception e) {
			System.out.println("B\u0142\u0105d z wczytywaniem pliku");
			return null;
		}
		
		return s.toString();
	}
    
    public static Calendar parseToTime(String s)
    {
    	// Expects "H:M" with both parts in byte range, e.g. "7:05" gives 7 and 5. A missing colon
    	// or a part that is not a number throws.
    	String[] splitted = StringUtilities.split(s, ":");
    	byte h = Byte.parseByte(splitted[0]);
    	byte m = Byte.parseByte(splitted[1]);
    	
    	//zamiana Stringa na polaczenie godziny i minuty
    	Calendar time = Calendar.getInstance();
    	time.set(Calendar.HOUR_OF_DAY, h);
    	time.set(Calendar.MINUTE, m);
    	
    	return time;
    }
    
    public static String timeToString(Calendar time)
    {
    	//zamiana Calendar na formaty godziny i minuty 
    	int h = time.get(Calendar.HOUR_OF_DAY);
    	int m = time.get(Calendar.MINUTE);
    	
    	// No zero padding: 7:05 gives "7:5".
    	return "" + h + ':' + m;
    }
}
