public class Configuration {

	RMSManager manager;

	private Configuration() {
		manager = RMSManager.getInstance();
	}

	public boolean isFirstRun() {
		manager.openRMSManager();
		boolean result = manager.getRecord("fr").equals("null");
		manager.closeRMSManager();
		return result;
	}

	public void setFirstRun() {
		manager.openRMSManager();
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
