// Stand-in for the Tingyun APM agent (com.networkbench), written from the app's calls.
// Pass-through wrapper: runs the SQL on the database, no measuring.
package com.networkbench.agent.impl.instrumentation;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) throws SQLException {
        db.execSQL(sql);
    }
}
