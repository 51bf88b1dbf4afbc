/*
 * Checks two parsing rules of the generators: how a course string becomes departures, and how stop
 * groups take ranges of stop rows.
 */
package schedules.generators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import schedules.CourseStop;
import schedules.StopGroup;

public class GeneratorRulesTest {
	@Test
	public void coursesFollowDifferencesAndEmptyElementRepeatsDifferenceWithNote() {
		// 6:10 carries note a; "20" adds 20 minutes and the empty element repeats it (6:50);
		// "15?b" adds 15 with note b (7:5), and the trailing empty element repeats that (7:20b);
		// minutes are not zero-padded.
		CourseStop[] courses = new OneFileSimplyScheduleGenerator().getCoursesStopsFromString("6:10?a;20;;15?b;", null);
		String[] expected = {"6:10a", "6:30", "6:50", "7:5b", "7:20b"};
		assertEquals(expected.length, courses.length);
		for (int i = 0; i < courses.length; ++i)
			assertEquals(expected[i], courses[i].toString() + courses[i].getDescription());
	}

	@Test
	public void stopGroupsTakeInclusiveRangesOfStopRows() throws Exception {
		// Groups are name;first;last stop-row indexes, both ends included: Centrum 0 to 1 takes
		// Dworzec and Rynek, Peryferie 2 to 2 takes Park.
		String file = "3$Centrum;0;1\nPeryferie;2;2$Dworzec;1_0_0\nRynek;1_0_1;7_0_1\nPark;7_0_3\n";
		StopGroup[] groups = new InputStreamParser(new ByteArrayInputStream(file.getBytes())).getListOfStopGroups();
		assertEquals(2, groups.length);
		assertEquals("Centrum", groups[0].getStopGroupName());
		assertArrayEquals(new String[] {"Dworzec", "Rynek"}, groups[0].getStopNames());
		assertEquals("Peryferie", groups[1].getStopGroupName());
		assertArrayEquals(new String[] {"Park"}, groups[1].getStopNames());
	}
}
