/*
 * Tests helpers in Utilities and StringUtilities. The date rule has to see a chosen day instead of
 * today, so unusualScheduleTypeOn rewrites Utilities' bytecode with ASM, turning each
 * Calendar.setTime call into a call to the static setTime here. It then loads the rewritten class
 * through its own loader and calls getUnusualScheduleType on it. The other tests call Utilities
 * directly.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;
import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import schedules.CourseStop;

public class UtilitiesTest {
	private static CourseStop at(int hour, int minute) {
		return new CourseStop((byte) hour, (byte) minute, null);
	}

	/** Dzien, ktory widzi Utilities wczytane w unusualScheduleTypeOn. */
	private static Date day;

	/** Tu trafia calendar.setTime(new Date()) z Utilities: ustawia dzien testu. */
	public static void setTime(Calendar calendar, Date now) {
		calendar.setTime(day);
	}

	/** getUnusualScheduleType w podanym dniu: Utilities wczytane na nowo, z Calendar.setTime zamienionym na setTime testu. */
	private static char unusualScheduleTypeOn(int year, int month, int dayOfMonth) throws Exception {
		Calendar calendar = Calendar.getInstance();
		// Month is given from 1 and converted to Calendar's 0-based months; the time is set to
		// noon.
		calendar.set(year, month - 1, dayOfMonth, 12, 0);
		day = calendar.getTime();
		// With flag 0 the writer computes no frames or stack sizes; the swap leaves stack use
		// unchanged, so the original values still hold.
		ClassWriter writer = new ClassWriter(0);
		new ClassReader(UtilitiesTest.class.getResourceAsStream("Utilities.class")).accept(new ClassAdapter(writer) {
			public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
				return new MethodAdapter(super.visitMethod(access, name, desc, signature, exceptions)) {
					public void visitMethodInsn(int opcode, String owner, String name, String desc) {
						if (owner.equals("java/util/Calendar") && name.equals("setTime"))
							super.visitMethodInsn(Opcodes.INVOKESTATIC, "util/UtilitiesTest", name, "(Ljava/util/Calendar;Ljava/util/Date;)V");
						else
							super.visitMethodInsn(opcode, owner, name, desc);
					}
				};
			}
		}, 0);
		final byte[] code = writer.toByteArray();
		// The loader defines util.Utilities itself from the rewritten bytes and passes every other
		// class to the test's loader, so the normal Utilities is left alone; each call makes a new
		// loader and a fresh copy.
		Class utilities = new ClassLoader(UtilitiesTest.class.getClassLoader()) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.equals("util.Utilities"))
					return defineClass(name, code, 0, code.length);
				return super.loadClass(name, resolve);
			}
		}.loadClass("util.Utilities");
		// The method is static, so it is invoked with null, and its char result comes back boxed.
		return (Character) utilities.getMethod("getUnusualScheduleType").invoke(null);
	}

	@Test
	public void holidayScheduleOnSummerWeekdaysOnly() throws Exception {
		// 9 July 2027 is a Friday and gets 'W'; 10 July is a Saturday and gets '-'.
		assertEquals('W', unusualScheduleTypeOn(2027, 7, 9)); // piatek
		assertEquals('-', unusualScheduleTypeOn(2027, 7, 10)); // sobota: zwykly rozklad sobotni
	}

	@Test
	public void splitKeepsEmptyElementsAndFillingRepeatsPreviousOne() {
		// An empty element between two separators is kept. Filling replaces it with the previous
		// element, but the element after the trailing separator stays empty.
		assertArrayEquals(new String[] {"a", "", "b"}, StringUtilities.split("a##b", "#"));
		assertArrayEquals(new String[] {"7", "opis"}, StringUtilities.split("7^opis", '^'));
		assertArrayEquals(new String[] {"a", "a", "b", ""}, StringUtilities.splitAndFillEmptyElements("a;;b;", ';'));
	}

	@Test
	public void laterDeparturesStartAtNowAndStopAtCountOrEnd() {
		CourseStop[] day = {at(6, 0), at(7, 0), at(8, 0), at(9, 0)};
		// Departures at or after "now" are taken in order, up to the count: from 6:30 with 2 that
		// is 7:00 and 8:00, and from 7:00 with 5 only three remain.
		Vector next = Utilities.getLaterDepartures(day, at(6, 30), 2);
		assertEquals(2, next.size());
		assertSame(day[1], next.elementAt(0));
		assertSame(day[2], next.elementAt(1));
		assertEquals(3, Utilities.getLaterDepartures(day, at(7, 0), 5).size());
		assertEquals(0, Utilities.getLaterDepartures(day, at(9, 30), 2).size());
		assertSame(day[3], Utilities.getLaterDepartures(day, at(8, 30), 2).elementAt(0));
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
		// 12:03 appears at index 1 and at index 3, and the result is 3, the index of the last of
		// the equal earliest.
		assertEquals(3, Utilities.earliestHour(v));
	}
}
