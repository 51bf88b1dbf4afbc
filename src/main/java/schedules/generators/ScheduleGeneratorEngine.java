package schedules.generators;

import schedules.Direction;
import schedules.Line;
import schedules.LineGroup;
import schedules.ScheduleStop;
import schedules.Stop;
import schedules.StopGroup;

/**
 * <p>Interfejs silnika dostarczającego dane o rozkładzie jazdy.</p>
 */
public interface ScheduleGeneratorEngine {

    /**
     * <p>Zwraca liste wszystkich linii dostepnych w rozkladzie bez wzgledu na ich typ.</p>
     */
    Line[] getLines();


    LineGroup[] getLineGroups();

    /**
     * The file engine returns null from these methods when its resource class can't be found, and
     * always returns null from getStopGroups.
     */
    Direction[] getDirections(final Line line);

    Stop[] getStops(final Direction dir);

    char[] getScheduleTypes(final Direction dir);

    ScheduleStop getScheduleStop(final Stop stop, final char type);

    String getLegend(final Direction direction);

    String getSchedulesInfo();

    String getScheduleChangedWarning();

    String getScheduleChangedInfo();

    Stop[] getStopLinesFromStop(final String stopName);

    StopGroup[] getStopGroups();

    String getInformation(byte infoCode);
}
