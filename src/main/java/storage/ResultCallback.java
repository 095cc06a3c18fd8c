package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The CDP event store: one "events" table of JSON event data and creation times.
 */
public class ResultCallback extends SQLiteOpenHelper {
    private static final String CREATE_EVENTS = "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " data STRING NOT NULL, created_at INTEGER NOT NULL)";
    private static final String CREATE_TIME_INDEX = "CREATE INDEX time_idx ON events (created_at)";

    public ResultCallback(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS);
        db.execSQL(CREATE_TIME_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }
}
