/*
 * Declares an empty class in the schedules package, with no fields or methods.
 */
package schedules;

public class StopLinesMap {}
