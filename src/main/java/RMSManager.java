/*
 * Keeps string settings as key=value records in the device record store named rjconfig, through
 * one shared instance. openRMSManager must be called before any lookup or write, and
 * closeRMSManager afterwards, because every other method uses the store it opens. Lookups by key
 * scan all records and compare the text before '='. Failures print a message and return -1, null
 * or false.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import util.StringUtilities;

public class RMSManager {

	RecordStore store;

	private RMSManager() {
	}

	public boolean openRMSManager() {
		try {
			// The true flag creates the store if it does not exist yet, so opening fails only on a
			// record store error.
			store = RecordStore.openRecordStore("rjconfig", true);
			return true;
		} catch (RecordStoreException rse) {
			System.out.println("B\u0142\u0105d z RSM");
			return false;
		}
	}

	public void closeRMSManager() {
		try {
			store.closeRecordStore();
		} catch (RecordStoreException rse) {
			System.out.println("B\u0142\u0105d z RSM");
		}
	}

	public int getRecordID(String key) {

		RecordEnumeration enumerator = null;
		try {
			enumerator = store.enumerateRecords(null, null,
					false);

			while (enumerator.hasNextElement()) {
				int id = enumerator.nextRecordId();
				String record = new String(store.getRecord(id));
				// The first record whose key matches wins, so duplicate keys resolve to whichever
				// one the enumeration returns first.
				if (StringUtilities.split(record, "=")[0].equals(key))
					return id;
			}
		} catch (RecordStoreNotOpenException rsnoe) {
			System.out.println("Nie otwarto rekordu");
			return -1;
		} catch (InvalidRecordIDException irie) {
			System.out.println("Z\u0142y ID rekordu");
			return -1;
		} catch (RecordStoreException rse) {
			System.out.println("B\u0142\u0105d z RSM");
			return -1;
		} finally {
			// Destroying the enumeration in finally releases it on every path, including the early
			// return on a match.
			if (enumerator != null)
				enumerator.destroy();
		}

		return -1;
	}

	public String getRecord(String key) {

		RecordEnumeration enumerator = null;
		try {
			enumerator = store.enumerateRecords(null, null,
					false);

			while (enumerator.hasNextElement()) {
				String[] stringSet = StringUtilities.split(new String(
						enumerator.nextRecord()), "=");
				if (stringSet[0].equals(key))
					return stringSet[1];
			}
		} catch (RecordStoreNotOpenException rsnoe) {
			System.out.println("Nie otwarto rekordu");
			return null;
		} catch (InvalidRecordIDException irie) {
			System.out.println("Z\u0142y ID rekordu");
			return null;
		} catch (RecordStoreException rse) {
			System.out.println("B\u0142\u0105d z RSM");
			return null;
		} finally {
			if (enumerator != null)
				enumerator.destroy();
		}

		// A missing key gives the string "null", not a null reference; null is returned only when
		// the store throws.
		return "null";
	}

	public String getRecord(int id) {
		try {
			byte[] bytes = store.getRecord(id);
			return new String(bytes);
		} catch (RecordStoreNotOpenException rsnoe) {
			System.out.println("Nie otwarto rekordu");
			return null;
		} catch (InvalidRecordIDException irie) {
			return null;
		} catch (RecordStoreException rse) {
			System.out.println("B\u0142\u0105d z RSM");
			return null;
		}
	}

	public boolean setRecord(int id, String data) {

		try {
			store.setRecord(id, data.getBytes(), 0, data.getBytes().length);
		} catch (InvalidRecordIDException irie) {
			// No record with this id yet, so create one
			try {
				// The store picks the new record's id, which may differ from the requested id.
				store.addRecord(data.getBytes(), 0, data.getBytes().length);
			} catch (Exception e) {
				System.out.println("Nie utworzono rekordu, " + e.getMessage());
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean setRecord(String key, String data) {

		try {
			// For example, key fr with data F is stored as fr=F, the form that getRecord(String)
			// splits apart.
			data = key + '=' + data;
			int id = getRecordID(key);

			if (id == -1)
				store.addRecord(data.getBytes(), 0, data.getBytes().length);
			else
				store.setRecord(id, data.getBytes(), 0, data.getBytes().length);
			
		} catch (Exception e) {
			System.out.println("B\u0142\u0105d przy dodawaniu rekordu, "
					+ e.getMessage());
			return false;
		}

		return true;
	}

	public static RMSManager getInstance() {
		return RMSManagerHolder.INSTANCE;
	}

	private static class RMSManagerHolder {
		private static final RMSManager INSTANCE = new RMSManager();
	}
}
