package schedules.generators;

import java.util.Vector;

import schedules.CourseStop;
import schedules.Direction;
import schedules.Line;
import schedules.LineGroup;
import schedules.ScheduleStop;
import schedules.Stop;
import schedules.StopGroup;

import util.StringUtilities;

/**
 * Klasa reprezentująca silnik pobierający wszystkie dane o rozkładzie
 * jazdy z pojedynczej lokalnej paczki "lines.scd" oraz lokalnych plików "XXX_SCH.scds".
 */
public class OneFileSimplyScheduleGenerator implements ScheduleGeneratorEngine {

    /**
     * Filled once by getLines and reused afterwards; it stays null until a read succeeds, and
     * getLineByNumber reads it directly.
     */
    Line[] bufferLines = null;
    LineGroup[] bufferLineGroups = null;

    public OneFileSimplyScheduleGenerator() {
    }

    public Line[] getLines() {
        // Only the first successful call parses lines.scd. If the class lookup fails, nothing is
        // cached, null is returned and the next call reads the file again.
        if (bufferLines == null) {
            // Resources are loaded through the class RozkladMZDiT; if it can't be found the error
            // is printed and the method falls through to return null.
            try {
                // pobieramy zawartość pliku (odzielamy go tym stringiem, tu prawie zawsze wystąpim dwa elementy)
                String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream("lines.scd")), "##");
                // należy stóstrzyć bufor na informacje o tramwajach
                Vector linie = new Vector(40);
                // teraz trzeba pokroić informacje z piwerwszej paczki, dzielarz to '\n'
                wynik = StringUtilities.split(wynik[0], "\n");
                // trzeba potworzyć pojedynica linie ale teraz to już pestka
                // mogą być albo (numer_do_pokazania_użytkownikowi) albo (np 7^1)
                for (int y = 0; y < wynik.length; ++y) {
                    // Each row is the group name followed by entries separated by ';'. An entry is
                    // either a plain number or two parts joined by '^'.
                    String[] wynik2 = StringUtilities.split(wynik[y], ";");
                    // pierwszy element to nazwa grupy, pomijamy go
                    for (int i = 1; i < wynik2.length; ++i) {
                        if (wynik2[i].indexOf('^') == -1) {
                            // prosta sprawa
                            linie.addElement(new Line(wynik2[i]));
                        } else {
                            String[] wynik3 = StringUtilities.split(wynik2[i], "^");
                            // Only the first two '^' parts are passed on.
                            linie.addElement(new Line(wynik3[0], wynik3[1]));
                        }
                    }
                }
                Line[] tablica = new Line[linie.size()];
                // wrzeniam wektor do tablicy i wyuczekuje.
                for (int i = 0; i < tablica.length; ++i) {
                    tablica[i] = (Line) linie.elementAt(i);
                }
                // Assigned only after every row is parsed, so an exception mid-parse leaves the
                // cache empty.
                bufferLines = tablica;
                return tablica;
            } catch (ClassNotFoundException ex) {
                System.out.println("Błąd z klasami");
            }
        } else {
            return bufferLines;
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    public LineGroup[] getLineGroups() {
        if (bufferLineGroups == null) {
            try {
                // Must run first: getLineByNumber scans bufferLines, which only getLines fills.
                getLines();
                // pobieramy zawartość pliku (odzielamy go tym stringiem, tu prawie zawsze wystąpim dwa elementy)
                String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream("lines.scd")), "##");
                // należy stóstrzyć bufor na informacje o tramwajach
                Vector linie_grupy = new Vector(40);
                // teraz trzeba pokroić informacje z piwerwszej paczki, dzielarz to '\n'
                wynik = StringUtilities.split(wynik[0], "\n");
                // trzeba potworzyć pojedynica linie ale teraz to już pestka
                // mogą być albo (numer_do_pokazania_użytkownikowi) albo (np 7^1)
                String nazwa_grupy;
                Line linie[];
                byte licznik_pom;
                // gl and licznik_pom are bytes, so the file must hold fewer than 128 group rows
                // and each row fewer than 128 entries.
                for (byte gl = 0; gl < wynik.length; ++gl) {
                    String[] wynik2 = StringUtilities.split(wynik[gl], ";");
                    nazwa_grupy = wynik2[0];
                    // One slot per entry; the group name in wynik2[0] is not counted.
                    linie = new Line[wynik2.length - 1];
                    // uzupełniam całkowie, wiem ile jest elemtów :-)
                    for (licznik_pom = 1; licznik_pom < wynik2.length; ++licznik_pom) {
                        String nrPom;
                        if (wynik2[licznik_pom].indexOf('^') == -1) {
                            nrPom = wynik2[licznik_pom];
                        } else {
                            // A '^' entry is looked up by its part before '^' only.
                            nrPom = StringUtilities.split(wynik2[licznik_pom], "^")[0];
                        }
                        // getLineByNumber returns the first buffered line whose number matches, or
                        // null, and that result is stored in the group as is.
                        linie[licznik_pom - 1] = getLineByNumber(nrPom);
                    }
                    linie_grupy.addElement(new LineGroup(nazwa_grupy, linie));
                }
                bufferLineGroups = new LineGroup[linie_grupy.size()];
                // wrzeniam wektor do tablicy i wyuczekuje.
                for (int i = 0; i < bufferLineGroups.length; ++i) {
                    bufferLineGroups[i] = (LineGroup) linie_grupy.elementAt(i);
                }
                return bufferLineGroups;
            } catch (ClassNotFoundException ex) {
                System.out.println("Błąd z klasami");
            }
        } else {
            return bufferLineGroups;
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    public Direction[] getDirections(final Line line) {
        try {
            // Each line has its own resource named after its number, e.g. line "7" reads
            // "7_SCH.scds". The part before the first "///" lists direction names separated by
            // ';'.
            StringBuffer sb = new StringBuffer(line.getNumber());
            sb.append("_SCH.scds");
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream(sb.toString())), "///");
            wynik = StringUtilities.split(wynik[0], ";");
            // wypełniamy
            Direction directions[] = new Direction[wynik.length];
            for (int i = 0; i < directions.length; i++) {
                // Index i becomes the direction number, which later picks the i-th "#_#" block of
                // the second "///" part. Name order must therefore match block order.
                directions[i] = new Direction(line, wynik[i], i);
            }
            return directions;
            // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    /**
     * A direction block split by "##" holds [0] stop names, [1] type characters, [2] legend and
     * [3] per-stop schedules.
     */
    public Stop[] getStops(final Direction direction) {
        try {
            StringBuffer sb = new StringBuffer(direction.getLine().getNumber());
            sb.append("_SCH.scds");
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream(sb.toString())), "///");
            // pobieramy informacje dotyczące kierunków
            wynik = StringUtilities.split(wynik[1], "#_#");
            // z konkretnej klasy kierunków pobieramy najpierw legende oraz listę przystankó.
            wynik = StringUtilities.split(wynik[direction.getNumber()], "##");
            // następnie dzielymy wyniki na przystanki
            wynik = splitBySemicolon(wynik[0]);
            // wypełniamy
            Stop stops[] = new Stop[wynik.length];
            for (int i = 0; i < stops.length; ++i) {
                // Position i is the stop number that getScheduleStop uses to pick the i-th "@\n"
                // block.
                stops[i] = new Stop(direction, wynik[i], i);
            }
            return stops;
            // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    /**
     * Each character is one schedule type; its position is the index of that type's entry inside
     * every stop's '@' list.
     */
    public char[] getScheduleTypes(final Direction direction) {
        try {
            StringBuffer sb = new StringBuffer(direction.getLine().getNumber());
            sb.append("_SCH.scds");
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream(sb.toString())), "///");
            // pobieramy informacje dotyczące kierunków
            wynik = StringUtilities.split(wynik[1], "#_#");
            // z konkretnej klasy kierunków pobieramy najpierw legende oraz listę przystankó.
            wynik = StringUtilities.split(wynik[direction.getNumber()], "##");
            // zwracamy rozwarzone informmacje o typach
            return wynik[1].toCharArray();
            // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    /**
     * Reads the stop's block from part [3]. Blocks are separated by "@\n", and within one block
     * entries are separated by '@', one per type in the order of the direction's types.
     */
    public ScheduleStop getScheduleStop(final Stop stop, final char type) {
        try {
            StringBuffer sb = new StringBuffer(stop.getDirection().getLine().getNumber());
            sb.append("_SCH.scds");
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream(sb.toString())), "///");
            // pobieramy informacje dotyczące kierunków
            wynik = StringUtilities.split(wynik[1], "#_#");
            // z konkretnej klasy kierunków pobieramy najpierw legende oraz listę przystankó.
            wynik = StringUtilities.split(wynik[stop.getDirection().getNumber()], "##");
            // pobieramy informacje dotyczące przystanku
            wynik = StringUtilities.split(StringUtilities.split(wynik[3], "@\n")[stop.getNumber()], "@");
            // trzeba stwierdzić jaki typ rozkładu kreujemy
            char[] typy = stop.getDirection().getTypes();
            // szukamy w tablicy konkretnego typu zeby okrelić do którego miejsca trzeba scrollowac zawartoszc wynik[]
            byte licznik_pomocniczy = -1;
            // If a type character repeats, the last matching position wins. i is a byte, so there
            // must be fewer than 128 types.
            for (byte i = 0; i < typy.length; i++) {
                if (typy[i] == type) {
                    licznik_pomocniczy = i;
                }
            }
            // An unknown type yields a ScheduleStop of type 'q' with no courses set, not null.
            if (licznik_pomocniczy == -1) {
                // nie znaleziono rozkładu jazdy o takim typie.
                return new ScheduleStop('q', stop);
            }
            // należy pobrać ciąg znaków zkaptualnego typu i zacząć go dzielić
            // pusty wpis oznacza, że trzeba cofnąć się do poprzedniego typu
            String wpis = wynik[licznik_pomocniczy];
            // An entry ending in '\n' means "same as the previous type", so walk back to the
            // nearest full entry. Example: types "ABC" with entries X, "\n", "\n" gives X for C.
            // Entry 0 must be full, or the index drops to -1.
            while (wpis.endsWith("\n")) {
                wpis = wynik[--licznik_pomocniczy];
            }
            wynik = StringUtilities.split(wpis, "\n");
            // teraz trzeba dzielic tego stringa.
            ScheduleStop stopS = new ScheduleStop(type, stop);
            stopS.setCourseStop(getCoursesStopsFromString(wynik[1], stopS));
            return stopS;
            // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    public String getLegend(final Direction direction) {
        try {
            StringBuffer sb = new StringBuffer(direction.getLine().getNumber());
            sb.append("_SCH.scds");
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream(sb.toString())), "///");
            // pobieramy informacje dotyczące kierunków
            wynik = StringUtilities.split(wynik[1], "#_#");
            // z konkretnej klasy kierunków pobieramy najpierw legende oraz listę przystankó.
            wynik = StringUtilities.split(wynik[direction.getNumber()], "##");
            return wynik[2];
        // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    /**
     * Metoda odpowiedzialna za pocięcie ciągu znaków zawierającego godziny (i ewentualnie opisy do tych godzin)
     * na tablicę, gdzie są zawarte pojedynicze elementy.
     */
    private String[] splitBySemicolon(final String hours) {
        return StringUtilities.split(hours, ";");
    }

    /**
     * Tworzy tablicę kursów na podstawie ciągu znaków: pierwsza godzina podana wprost,
     * kolejne jako różnice w minutach względem poprzedniego kursu.
     */
    public CourseStop[] getCoursesStopsFromString(final String hours, final ScheduleStop scheduleStop) {
        // Example: "5:10;15;;20?x" gives 5:10, 5:25, 5:40, and 6:00 with info "x".
        String[] godziny = splitBySemicolon(hours);
        CourseStop[] wynik = new CourseStop[godziny.length];
        CourseStop pomocnicza = parseSingleHour(godziny[0], scheduleStop);
        wynik[0] = pomocnicza;
        String desc = "";
        for (int i = 1; i < godziny.length; i++) {
            // pusty element powtarza poprzednią różnicę
            if (!godziny[i].equals("")) {
                // desc keeps the last non-empty element, so an empty element repeats the whole
                // previous difference, its info included. The element right after the first must
                // not be empty, since "" does not parse as a number.
                desc = godziny[i];
            }
            pomocnicza = parseDifference(pomocnicza, desc);
            wynik[i] = pomocnicza;
        }
        return wynik;
    }

    /**
     * Metoda zwracająca na podstawie ciągu znaków w postaci <b>XX:XX?opis</b> objekt CourseStopa.
     * Jest to podstawowy stop przenoszący objekt przechowujący informacje o godzinie z pliku.
     * Dalsze stopy będą tworzone na jego podstawie.
     * <br><br>
     *
     * @param hours Ciąg znaków zawierający objekt przechowujący informacje o godzinie
     *              . Informaja zakończona tylko i wyłącznie jeżeli taka istnieje (nie jest wymagana)
     * @return Objekt reperzentujący informacje o godzienie i minutach zawarte w podanym ciągu znaków
     */
    private CourseStop parseSingleHour(final String hours, final ScheduleStop scheduleStop) {
        String[] rozbite = StringUtilities.split(hours, ":");
        byte godzina, minuta;
        String info;
        // Hour and minute go through Byte.parseByte, so each must be a decimal within -128..127;
        // "07" parses as 7. The first element must contain ':'.
        godzina = Byte.parseByte(rozbite[0]);
        if (rozbite[1].indexOf("?") == -1) {
            minuta = Byte.parseByte(rozbite[1]);
            return new CourseStop(godzina, minuta, scheduleStop);
        } else {
            rozbite = StringUtilities.split(rozbite[1], "?");
            minuta = Byte.parseByte(rozbite[0]);
            info = rozbite[1];
            return new CourseStop(godzina, minuta, info, scheduleStop);
        }
    }

    /**
     * Metoda pozwla stworzyć nowej objekt CourseStop bazując na poprzednim oraz wyliczonej na
     * podstawie podanego ciągu znaków ilości minut.
     */
    private CourseStop parseDifference(final CourseStop previous, final String difference) {
        // czasem występuja tylko godziny...
        String[] rozbite = StringUtilities.split(difference, "?");
        // The difference is a whole number of minutes and may exceed 60. Everything after the
        // first '?' is the course info.
        int roznica = Integer.parseInt(rozbite[0]);
        String info = "";
        if (rozbite.length > 1) {
            info = rozbite[1];
        }
        // Dodawanie
        // Metoda zwraca nowy objekt klasy CourseStop uwzględniając roznicę w minutach
        CourseStop wynikowy = previous.addMinutesNewCS(roznica);
        // Set even when empty, so a description never carries over from the previous course.
        wynikowy.setDescription(info);
        return wynikowy;
    }

    public String getSchedulesInfo() {
        try {
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream("lines.scd")), "##");
            // The second "##" part of lines.scd is the general schedule info text.
            return wynik[1];
        // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    public String getScheduleChangedWarning() {
        try {
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream("info.txt")), "\n\n\n");
            return wynik[0];
        // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        return null;
    }

    public String getScheduleChangedInfo() {
        try {
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream("info.txt")), "\n\n\n");
            return wynik[1];
        // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    public String getInformation(byte infoCode) {
        try {
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream("info.txt")), "\n\n\n");
            // infoCode indexes the same parts, so it must be 0 or more and below the part count.
            return wynik[infoCode];
        // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        // requestor not supposed to try and do anything with the returned value :P
        return null;
    }

    // wyszukuje linię o podanym numerze wśród wczytanych linii
    private Line getLineByNumber(final String numer) {
        // Linear scan where the first match wins; bufferLines must already be filled by getLines.
        for (int i = 0; i < bufferLines.length; i++) {
            if (numer.equals(bufferLines[i].getNumber())) {
                return bufferLines[i];
            }
        }
        return null;
    }

    public Stop[] getStopLinesFromStop(final String stopName) {
        try {
            // pobieramy i dzielimy
            String[] wynik = StringUtilities.split(StringUtilities.split(StringUtilities.readFile(Class.forName("RozkladMZDiT").getResourceAsStream("stops.scd")), '$')[2], "\n");
            // szukamy konkretnej lini z przystankami
            String wiersz = wynik[0];
            int i = 0;
            // Prefix match: the first row starting with stopName is taken, so a shorter name can
            // match a longer stop's row. With no match the index runs past the array and throws
            // ArrayIndexOutOfBoundsException.
            while (!wiersz.startsWith(stopName)) {
                wiersz = wynik[++i];
            }
            final String[] dzielona = splitBySemicolon(wiersz);
            Stop[] stopy = new Stop[dzielona.length - 1];
            String[] pomocnicze;
            Line line;
            // zwracamy linie wraz z przystankami
            for (byte j = 1; j < dzielona.length; j++) {
                // div -> linia_kier_prz
                pomocnicze = StringUtilities.split(dzielona[j], "_");
                // znajdź linie
                line = getLineByNumber(pomocnicze[0]);
                // E.g. "7_1_4" gives stop 4 of direction 1 of line "7". Both indices must fit in a
                // byte and exist in that line.
                byte kier = Byte.parseByte(pomocnicze[1]);
                byte prze = Byte.parseByte(pomocnicze[2]);
                stopy[j - 1] = line.getDirections()[kier].getStops()[prze];
            }
            return stopy;
            // trzeba jednie obsłużyc wyjątek jakby w rzadkich sytuacja go nie było, nie powinno go być
        } catch (ClassNotFoundException ex) {
            System.out.println("Błąd z klasami");
        }
        return null;
    }

    /**
     * Callers get null, not an empty array.
     */
    public StopGroup[] getStopGroups() {
        // ten silnik nie dostarcza grup przystanków
        return null;
    }
}
