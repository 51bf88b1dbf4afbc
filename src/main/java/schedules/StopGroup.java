/*
 * Pairs a group name with its stop names, as built by the parser from a slice of the stops file.
 */
package schedules;

public class StopGroup
{
	String stopGroupName;
	String[] stopNames;

	public StopGroup(String stopGroupName, String[] stopNames)
	{
		this.stopGroupName=stopGroupName;
		this.stopNames=stopNames;
	}

	public String getStopGroupName()
	{ return stopGroupName; }

	public String[] getStopNames()
	{ return stopNames; }
}
