import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saves a list of strings under a name, one RMS record store per name. The strings are kept
 * together in the store's first record. The loader threads and the game loop share it, so one call
 * runs at a time.
 */
final class SaveStore {
    private SaveStore() {
    }

    /**
     * The first string saved under name, or null when nothing is saved.
     */
    static synchronized String readRecord(String name) {
        String[] values = readRecordIfPresent(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    /**
     * All strings saved under name, or null when nothing is saved. A missing store is not created.
     */
    static synchronized String[] readRecordIfPresent(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                String[] values = new String[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readUTF();
                }
                return values;
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces whatever was saved under name with values.
     */
    static synchronized void writeRecord(String name, String[] values) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.length);
            for (int i = 0; i < values.length; i++) {
                out.writeUTF(values[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
