/*
 * Pairs a group name with an array of lines; the getters hand back the stored array itself.
 */
package schedules;

public class LineGroup
{
	private String lineGroupName;
	private Line[] lines;

	public LineGroup(String lineGroupName, Line[] lines)
	{
		this.lineGroupName=lineGroupName;
		this.lines=lines;
	}

	public String getLineGroupName()
	{ return lineGroupName; }

	public Line[] getLines()
	{ return lines; }
}
