package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

import schedules.CourseStop;

public class UtilitiesTest {
	private static CourseStop at(int hour, int minute) {
		return new CourseStop((byte) hour, (byte) minute, null);
	}

	@Test
	public void splitKeepsEmptyElementsAndFillingRepeatsPreviousOne() {
		assertArrayEquals(new String[] {"a", "", "b"}, StringUtilities.split("a##b", "#"));
		assertArrayEquals(new String[] {"7", "opis"}, StringUtilities.split("7^opis", '^'));
		assertArrayEquals(new String[] {"a", "a", "b", ""}, StringUtilities.splitAndFillEmptyElements("a;;b;", ';'));
	}

	@Test
	public void laterDeparturesStartAtNowAndStopAtCountOrEnd() {
		CourseStop[] day = {at(6, 0), at(7, 0), at(8, 0), at(9, 0)};
		Vector next = Utilities.getLaterDepartures(day, at(6, 30), 2);
		assertEquals(2, next.size());
		assertSame(day[1], next.elementAt(0));
		assertSame(day[2], next.elementAt(1));
		assertEquals(3, Utilities.getLaterDepartures(day, at(7, 0), 5).size());
		assertEquals(0, Utilities.getLaterDepartures(day, at(9, 30), 2).size());
		assertEquals(0, Utilities.getLaterDepartures(new CourseStop[] {at(6, 0)}, at(6, 30), 2).size());
		assertEquals(1, Utilities.getLaterDepartures(new CourseStop[] {at(7, 0)}, at(6, 30), 2).size());
	}

	@Test
	public void earliestHourPicksLastOfEqualEarliest() {
		Vector v = new Vector();
		v.addElement(at(12, 5));
		v.addElement(at(12, 3));
		v.addElement(at(12, 9));
		v.addElement(at(12, 3));
		assertEquals(3, Utilities.earliestHour(v));
	}
}
