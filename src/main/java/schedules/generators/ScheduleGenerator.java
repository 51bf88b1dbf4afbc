package schedules.generators;

import schedules.Direction;
import schedules.Line;
import schedules.LineGroup;
import schedules.ScheduleStop;
import schedules.Stop;
import schedules.StopGroup;

/**
 * Klasa repezentuje pojedyncza obsluge rozkładu jazdy klas generatorów.
 * Kale instancje zawsze preprowadza do klasy implenetującej ScheduleGeneratorEngine.
 *
 * <i>Definicja - umozliwia za posrednictwem jednej klasy odwołanie sie do próby innych,</i>
 * <i> ktore robia to samo, ale w inny sposob.</i>
 *
 * @see schedules.generators.ScheduleGeneratorEngine
 */
public class ScheduleGenerator {

    /**
     * Null until setScheduleGeneratorEngine is called; every delegating method throws
     * NullPointerException before that.
     */
    private ScheduleGeneratorEngine engine;

    /**
     * prywatny konstruktor
     */
    private ScheduleGenerator() {
    }

    /**
     * Leniwa inicjalizacja trzymana w delegacie
     */
    private static class ScheduleGeneratorHolder {

        /**
         * Holder idiom: INSTANCE is built when getInstance first loads this class. The JVM's class
         * initialisation makes that happen once, even across threads.
         */
        private static final ScheduleGenerator INSTANCE = new ScheduleGenerator();
    }

    /**
     * Zwraca jedyna instancje klasy obslugi rozkładu jazdy.
     */
    public static ScheduleGenerator getInstance() {
        return ScheduleGeneratorHolder.INSTANCE;
    }

    public void setScheduleGeneratorEngine(ScheduleGeneratorEngine sge) {
        engine = sge;
    }

    public Line[] getLines() {
        return engine.getLines();
    }

    public Direction[] getDirections(final Line line) {
        return engine.getDirections(line);
    }

    public Stop[] getStops(final Direction direction) {
        return engine.getStops(direction);
    }

    public ScheduleStop getScheduleStop(final Stop stop, final char type) {
        return engine.getScheduleStop(stop, type);
    }

    public String getLegend(final Direction direction) {
        return engine.getLegend(direction);
    }

    /**
     * Named differently from the engine method it forwards to, getScheduleTypes.
     */
    public char[] getDirectionTypes(final Direction direction) {
        return engine.getScheduleTypes(direction);
    }

    public String getSchedulesInfo() {
        return engine.getSchedulesInfo();
    }

    public String getScheduleChangedWarning() {
        return engine.getScheduleChangedWarning();
    }

    public String getScheduleChangedInfo() {
        return engine.getScheduleChangedInfo();
    }

    public LineGroup[] getLineGroups() {
        return engine.getLineGroups();
    }

    public String getInformation(byte infoCode) {
        return engine.getInformation(infoCode);
    }

    public Stop[] getStopLinesFromStop(final String stopName) {
        return engine.getStopLinesFromStop(stopName);
    }

    public StopGroup[] getStopGroups() {
        return engine.getStopGroups();
    }
}
