/*
 * Checks CourseStop time arithmetic and ordering: adding minutes makes a new object and wraps past
 * midnight, and compareTo returns 1 for an earlier time.
 */
package schedules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CourseStopTest {
	@Test
	public void addMinutesWrapsPastMidnight() {
		CourseStop late = new CourseStop((byte) 23, (byte) 50, null);
		CourseStop next = late.addMinutesNewCS(25);
		assertEquals("0:15", next.toString());
		assertEquals("23:50", late.toString());
		// Going back 20 minutes from 0:15 wraps to 23:55.
		assertEquals("23:55", next.addMinutesNewCS(-20).toString());
	}

	@Test
	public void compareToAnswersOneForEarlierAndMinusOneForLater() {
		CourseStop early = new CourseStop((byte) 7, (byte) 59, null);
		CourseStop late = new CourseStop((byte) 8, (byte) 0, null);
		assertEquals(1, early.compareTo(late));
		assertEquals(-1, late.compareTo(early));
		assertEquals(0, late.compareTo(new CourseStop((byte) 8, (byte) 0, null)));
	}
}
