package com.drasarel.easywallpaper.changer.dp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens a prebuilt database copied from assets as autowallpaperchanger.db and works on its
 * wallpaper table.
 */
public class DBhelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    public static String DATABASE_PATH = "";
    private static final String DATABASE_NAME = "autowallpaperchanger.db";
    public static final int DATABASE_VERSION = 1;
    public static String TABLE_NAME="wallpaper";
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    public DBhelper(Context context) {
        // Version 3 is passed here, not DATABASE_VERSION. onUpgrade compares the stored version
        // against this 3.
        super(context, DATABASE_NAME, null,3);
        // DATABASE_PATH is static but is only set here, so checkDataBase, copyDataBase and
        // openDatabase need an instance to have been constructed first.
        if (Build.VERSION.SDK_INT >= 15)
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DATABASE_PATH = Environment.getDataDirectory()
                    + "/data/" + context.getPackageName() + "/databases/";

        this.myContext = context;
    }

    /**
     * Copies the asset database only when no file exists yet. An existing file is never
     * overwritten, so rows added on the device are kept.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDataBase();

        if (dbExist)
            Log.v("DB Exists", "db exists");

        boolean dbExist1 = checkDataBase();
        if (!dbExist1) {
            // Opening once lets the framework create the databases directory. The helper is closed
            // before the copy writes over the file.
            this.getReadableDatabase();
            try {
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, so callers do not see a checked
                // exception from a failed copy.
                throw new Error("Error copying database");
            }
        }

    }   public void insertData(String uri, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Put key-value pairs into the values object
        values.put("uri", uri);  // Your first column name
        values.put("type", type); // Your second column name

        // Inserting the data into the database
        db.insert(TABLE_NAME, null, values);
    }
    /**
     * Updates only when a row with this id exists. Otherwise it logs and leaves the table
     * unchanged.
     */
    public void updateData(String uri, String type, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Put key-value pairs into the values object
        values.put("uri", uri);  // Update the first column
        values.put("type", type); // Update the second column

        // Check if the record with the specified ID exists
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE id = ?", new String[]{String.valueOf(id)});

        if (cursor.getCount() > 0) {
            String selection = "id" + " = ?";
            String[] selectionArgs = { String.valueOf(id) };

            // Record with the specified ID exists, update the data
            int rowsAffected = db.update(TABLE_NAME, values, selection, selectionArgs);
            Log.d("DB Update", "Update successful. Rows affected: " + rowsAffected);
        } else {
            // Record with the specified ID doesn't exist
            Log.d("DB Update", "Update failed. Record with ID " + id + " does not exist.");
        }

        // Close the cursor
        cursor.close();
    }public void updateData(String id, int fav) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Put key-value pairs into the values object
        values.put("checkFav", fav);  // Update the favourite flag column

        // Define the selection clause
        String selection = "id" + " = ?";

        // Specify the arguments for the selection clause
        String[] selectionArgs = { String.valueOf(id) };

        // Update the data in the database
        db.update(TABLE_NAME, values, selection, selectionArgs);

    }
    private boolean checkDataBase() {
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);
            return dbfile.exists();
        } catch (SQLiteException e) {
            // database does't exist yet.
        }
        return false;
    }

    private void copyDataBase() throws IOException {
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Each write copies only the bytes
        // actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
        Log.v("DB Exists", "db exists");

    }
    /**
     * Removes every row with this uri and closes the database. Later calls reopen it through
     * getWritableDatabase.
     */
    public void db_delete(String uri) {
        SQLiteDatabase db = this.getWritableDatabase();
        String del = "DELETE FROM " + TABLE_NAME + " WHERE uri=?";
        db.execSQL(del, new Object[]{String.valueOf(uri)});
        db.close();

    }
    /**
     * Removes every row in the table.
     */
    public void db_delete() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);

    }
    public void openDatabase() throws SQLException {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }
    public synchronized void closeDataBase() throws SQLException {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }
    /**
     * Returns the newest rows first, by descending id. Columns are read by position: 0 is id and 1
     * is uri. An empty table gives an empty list.
     */
    public ArrayList<Fav_model> getAllfav() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Fav_model> dataModels = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + DBhelper.TABLE_NAME + " ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Fav_model model = new Fav_model();
                model.setId(cursor.getInt(0));
                model.setUriData(cursor.getString(1));
                dataModels.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return  dataModels;
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase clears all rows instead of changing the schema. The database passed
        // in is used, since reopening it during an upgrade is not allowed.
        if (newVersion > oldVersion)
        {
            Log.v("Database Upgrade", "Database version higher than old.");

            // Use the database being upgraded; opening it again here is not allowed
            db.execSQL("delete from " + TABLE_NAME);
        }
    }
    /**
     * True when at least one row has this uri.
     */
    public boolean isExists(String uri){
        SQLiteDatabase d = this.getReadableDatabase();
        try (Cursor c=d.rawQuery("select * from " + TABLE_NAME + " where uri=?", new String[]{String.valueOf(uri)})) {
            if(c.getCount() > 0){
                return true;
            }
            else{
                return false;
            }
        }
    }
    /**
     * True when at least one row has this type.
     */
    public boolean isCheckType(String type){
        SQLiteDatabase d = this.getReadableDatabase();
        try (Cursor c=d.rawQuery("select * from " + TABLE_NAME + " where type=?", new String[]{String.valueOf(type)})) {
            if(c.getCount() > 0){
                return true;
            }
            else{
                return false;
            }
        }
    }
    /**
     * Matches only rows where both uri and type are equal to the arguments.
     */
    public boolean isCheckType2(String uri, String type){
        boolean isExists = false;

        // Get a readable database
        SQLiteDatabase db = this.getReadableDatabase();

        // Define the SQL query to check for a record with the specified uri and type
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + "uri" + "=? AND " + "type" + "=?";

        // Execute the query
        Cursor cursor = db.rawQuery(query, new String[]{uri, type});

        // Check if the cursor has any rows
        if (cursor.getCount() > 0) {
            isExists = true;
        }

        // Close the cursor
        cursor.close();

        return isExists;
    }

}
