/*
 * Stores Danmu objects in an SQLite table named danmu, each kept as Gson JSON next to its numeric
 * id. Every public operation first calls openDatabase, which creates the helper and a writable
 * database on demand. The work then runs under the static LOCK, so calls from several threads or
 * instances run one at a time. save updates or inserts by danmu_id through findRowId, loadAll
 * rebuilds objects from the JSON, and close drops both handles so the next call reopens them.
 * Failures are swallowed: reads return what was gathered so far and writes just stop.
 */
package app.danmu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.galreria.funny.danmu.bean.Danmu;

import java.util.ArrayList;

public class DanmuDatabase {

    /**
     * Order matters: index 0 is the id column and index 1 the JSON column, and the rest of the
     * class picks columns by these indexes.
     */
    public static final String[] COLUMNS = {
            "danmu_id", "danmu_text"
    };

    public SQLiteDatabase database;
    public DanmuDbHelper helper;

    /**
     * Static, so it is shared by every instance, while database and helper belong to each
     * instance.
     */
    public static final Object LOCK = new Object();

    /**
     * The id is written to its own column so rows can be found and deleted by id without parsing
     * the JSON.
     */
    public final ContentValues toValues(Danmu danmu) {
        ContentValues values = new ContentValues();
        String contents = new Gson().toJson(danmu);
        values.put(COLUMNS[0], danmu.id);
        values.put(COLUMNS[1], contents);
        return values;
    }

    public ArrayList<Danmu> loadAll(Context context) {
        openDatabase(context);
        ArrayList<Danmu> resultList = new ArrayList<>();
        synchronized (LOCK) {
            if (database == null) {
                return resultList;
            }

            try {
                Cursor cursor = database.query("danmu", COLUMNS, null, null, null, null, null);
                if (cursor == null) {
                    return resultList;
                }

                while (cursor.moveToNext()) {
                    int column = cursor.getColumnIndex(COLUMNS[1]);
                    if (column >= 0) {
                        String contents = cursor.getString(column);
                        // Rows that fail to parse are skipped
                        try {
                            Danmu danmu = new Gson().fromJson(contents, Danmu.class);
                            int idColumn = cursor.getColumnIndex(COLUMNS[0]);
                            if (idColumn >= 0) {
                                // Replaces any id from the JSON with the danmu_id column. If
                                // danmu_text was null, Gson returns null and this line throws, so
                                // the catch drops the row.
                                danmu.id = cursor.getInt(idColumn);
                            }
                            resultList.add(danmu);
                        } catch (Exception e) {
                        }
                    }
                }
                cursor.close();
            } catch (Throwable e) {
            }
        }
        return resultList;
    }

    public final void openDatabase(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (LOCK) {
            // Reopens if either handle is missing. If getWritableDatabase throws, database stays
            // null, callers see the null and return early, and the next call tries again.
            if (helper == null || database == null) {
                try {
                    helper = new DanmuDbHelper(appContext);
                    database = helper.getWritableDatabase();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Each item goes through save on its own and takes LOCK once per item, so there is no single
     * transaction and other calls can run between items.
     */
    public void saveAll(Context context, ArrayList<Danmu> danmuItems) {
        for (Danmu danmu : danmuItems) {
            save(context, danmu);
        }
    }

    public void save(Context context, Danmu danmu) {
        openDatabase(context);
        synchronized (LOCK) {
            try {
                if (database == null) {
                    return;
                }
                // Runs while LOCK is held. A result of -1 means no row has this danmu_id, so the
                // item is inserted; otherwise the row with that _id is replaced.
                long rowId = findRowId(danmu);
                if (rowId != -1) {
                    ContentValues values = toValues(danmu);
                    database.update("danmu", values, "_id=" + rowId, null);
                } else {
                    ContentValues values = toValues(danmu);
                    database.insert("danmu", null, values);
                }
            } catch (Exception e) {
            }
        }
    }

    public void delete(Context context, Danmu danmu) {
        openDatabase(context);
        synchronized (LOCK) {
            try {
                if (database == null) {
                    return;
                }
                database.delete("danmu", "danmu_id=?",
                        new String[]{String.valueOf(danmu.id)});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the _id of the first row whose danmu_id equals danmu.id, or -1 when the database is
     * closed, nothing matches or the query fails. For id 7 the bound argument is the string "7".
     * It takes no lock itself and relies on save holding LOCK.
     */
    public long findRowId(Danmu danmu) {
        if (database == null) {
            return -1;
        }

        long rowId = -1;
        try {
            Cursor cursor = database.query("danmu", new String[]{"_id"}, "danmu_id=?", new String[]{String.valueOf(danmu.id)}, null, null, null);
            if (cursor == null) {
                return -1;
            }

            int count = cursor.getCount();
            if (count > 0) {
                if (cursor.moveToNext()) {
                    rowId = cursor.getLong(0);
                }
            }
            cursor.close();
        } catch (Throwable e) {
        }
        return rowId;
    }

    /**
     * Closes both objects under LOCK and clears them, so a later call opens the database again.
     * Errors are ignored.
     */
    public void close() {
        synchronized (LOCK) {
            try {
                if (database != null) {
                    database.close();
                }
                if (helper != null) {
                    helper.close();
                }
            } catch (Throwable e) {
            }
            database = null;
            helper = null;
        }
    }

    public class DanmuDbHelper extends SQLiteOpenHelper {

        public DanmuDbHelper(Context context) {
            super(context, "danmu.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        public final void createTable(SQLiteDatabase db) {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE ").append("danmu").append("(");
            // In SQLite an INTEGER PRIMARY KEY column is the rowid, which findRowId reads and save
            // uses to target updates.
            builder.append("_id INTEGER PRIMARY KEY,");
            builder.append(COLUMNS[0] + " INTEGER,");
            builder.append(COLUMNS[1] + " TEXT");
            builder.append(");");
            db.execSQL(builder.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
