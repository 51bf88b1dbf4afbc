/**
 * Remembers whether the application has run before by storing a marker under key fr through the
 * shared RMSManager. Each call opens the store, does one read or write, then closes it.
 */
public class Configuration {

	RMSManager manager;

	private Configuration() {
		manager = RMSManager.getInstance();
	}

	public boolean isFirstRun() {
		// bez magazynu nie da sie zapamietac, ze ostrzezenie juz bylo
		if (!manager.openRMSManager())
			return true;
		// The result is true only when no record has key fr, because getRecord returns the string
		// "null" in that case.
		boolean result = manager.getRecord("fr").equals("null");
		manager.closeRMSManager();
		return result;
	}

	public void setFirstRun() {
		if (!manager.openRMSManager())
			return;
		manager.setRecord("fr", "F");
		manager.closeRMSManager();
	}

	public static Configuration getInstance() {
		return ConfigurationHolder.INSTANCE;
	}

	private static class ConfigurationHolder {
		private static final Configuration INSTANCE = new Configuration();
	}
}
