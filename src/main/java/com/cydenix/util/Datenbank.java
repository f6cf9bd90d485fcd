/*
 * Stores the app's settings in a single-row SQLite table: progress, user ID, nickname, whether
 * highscores are sent and whether the last upload succeeded. The constructor only creates the open
 * helper. open obtains a writable database and must be called before any getter or setter, since
 * db stays null until then; close releases it. Setters issue UPDATE statements without a WHERE
 * clause. Getters read the first row and fall back to -1, an empty string or false when no row
 * exists or the query fails. DataBaseHelper creates and seeds the table and migrates version 1
 * databases.
 */
package com.cydenix.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Datenbank {

    public static final String DATABASE_NAME = "RememberItEinstellungenDatenbank";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the old and new numbers, and
     * onUpgrade handles only the step from 1 to 2.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String TABELLENNAME_EINSTELLUNGEN = "einstellungen";

    public static final String EINSTELLUNGEN_FORTSCHRITT = "fortschritt";
    public static final String EINSTELLUNGEN_USERID = "userID";
    public static final String EINSTELLUNGEN_NICKNAME = "nickname";
    public static final String EINSTELLUNGEN_HIGHSCORESSENDEN = "highscoresSenden";
    public static final String EINSTELLUNGEN_LETZTERERFOLGREICHUEBERTRAGEN = "letzterHighscoreErolgreichUebertragen";

    private DataBaseHelper dbhelper;

    public Datenbank(Context ctx){
        dbhelper = new DataBaseHelper(ctx);
    }

    /**
     * Returns this so calls can be chained, as in new Datenbank(ctx).open().
     */
    public Datenbank open(){
        db = dbhelper.getWritableDatabase();
        return this;
    }

    public void close(){
        dbhelper.close();
    }

    private SQLiteDatabase db;

    /**
     * UPDATE without WHERE changes every row; the table holds the one row inserted by onCreate.
     */
    public void setEinstellungen_Fortschritt(int fortschritt){
        try{
            db.execSQL("UPDATE " + TABELLENNAME_EINSTELLUNGEN + " SET " + EINSTELLUNGEN_FORTSCHRITT + "="+fortschritt+";");
        } catch (SQLException s){
            s.printStackTrace();
        }
    }

    public void setEinstellungen_UserID(int userID){
        try {
            db.execSQL("UPDATE " + TABELLENNAME_EINSTELLUNGEN + " SET " + EINSTELLUNGEN_USERID + "="+userID+";");
        } catch (SQLException s){
            s.printStackTrace();
        }
    }

    public void setEinstellungen_Nickname(String nickname){
        try {
            // The nickname is passed as a bound argument, so quotes in it need no escaping; the
            // numeric setters concatenate ints directly.
            db.execSQL("UPDATE " + TABELLENNAME_EINSTELLUNGEN + " SET " + EINSTELLUNGEN_NICKNAME + "=?;", new Object[]{nickname});

        } catch (SQLException s){
            s.printStackTrace();
        }
    }

    public void setEinstellungen_highscoresSenden(boolean senden){
        try {
            // Booleans are stored as 1 or 0, matching the == 1 test in the getters.
            db.execSQL("UPDATE " + TABELLENNAME_EINSTELLUNGEN + " SET " + EINSTELLUNGEN_HIGHSCORESSENDEN + "="+ (senden ? 1 : 0) +";");
        } catch (SQLException s){
            s.printStackTrace();
        }
    }

    public void setEinstellungen_letzterHighscoreErfolgreichUebertragen(boolean uebertragen){
        try {
            db.execSQL("UPDATE " + TABELLENNAME_EINSTELLUNGEN + " SET " + EINSTELLUNGEN_LETZTERERFOLGREICHUEBERTRAGEN + "="+ (uebertragen ? 1 : 0) +";");

        } catch (SQLException s){
            s.printStackTrace();
        }
    }

    /**
     * -1 means no row was found or the query threw SQLException; a freshly created table yields 1.
     */
    public int getEinstellungen_Fortschritt(){
        int ergebnis = -1;
        try {
            Cursor c = db.query(TABELLENNAME_EINSTELLUNGEN, new String[]{EINSTELLUNGEN_FORTSCHRITT}, null, null, null, null, null);
            if (c.moveToFirst()) {
                ergebnis = c.getInt(0);
            }
            c.close();
        } catch (SQLException s){
            s.printStackTrace();
        }
        return ergebnis;

    }

    public int getEinstellungen_UserID(){
        int ergebnis = -1;
        try {
            Cursor c = db.query(TABELLENNAME_EINSTELLUNGEN, new String[]{EINSTELLUNGEN_USERID}, null, null, null, null, null);
            if (c.moveToFirst()) {
                ergebnis = c.getInt(0);
            }
            c.close();
        } catch (SQLException s){
            s.printStackTrace();
        }
        return ergebnis;
    }

    /**
     * The seeded row also holds an empty nickname, so "" cannot be told apart from a missing row.
     */
    public String getEinstellungen_Nickname(){
        String ergebnis = "";
        try {
            Cursor c = db.query(TABELLENNAME_EINSTELLUNGEN, new String[]{EINSTELLUNGEN_NICKNAME}, null, null, null, null, null);
            if (c.moveToFirst()) {
                ergebnis = c.getString(0);
            }
            c.close();
        } catch (SQLException s){
            s.printStackTrace();
        }
        return ergebnis;
    }

    public boolean getEinstellungen_highscoresSenden(){
        int ergebnis = -1;
        try {
            Cursor c = db.query(TABELLENNAME_EINSTELLUNGEN, new String[]{EINSTELLUNGEN_HIGHSCORESSENDEN}, null, null, null, null, null);
            if (c.moveToFirst()) {
                ergebnis = c.getInt(0);
            }
            c.close();
        } catch (SQLException s){
            s.printStackTrace();
        }
        // Anything but 1, including the -1 fallback, reads as false.
        return ergebnis == 1;
    }

    public boolean getEinstellungen_letzterHighscoreErfolgreichUebertragen(){
        int ergebnis = -1;
        try {
            Cursor c = db.query(TABELLENNAME_EINSTELLUNGEN, new String[]{EINSTELLUNGEN_LETZTERERFOLGREICHUEBERTRAGEN}, null, null, null, null, null);
            if (c.moveToFirst()) {
                ergebnis = c.getInt(0);
            }
            c.close();
        } catch (SQLException s){
            s.printStackTrace();
        }
        return ergebnis == 1;
    }

    /**
     * SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the stored
     * version is lower than DATABASE_VERSION.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper {
        public DataBaseHelper(Context ctx){
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Seeds the only row with progress 1, user ID 0, an empty nickname, sending off and
            // the last upload marked as transferred. A failure is only printed, leaving the table
            // absent or empty.
            try {
                //Erstelle Tabelle einstellungen: fortschritt, userID, nickname, highscoresSenden, letzterHighscoreErolgreichUebertragen
                db.execSQL("CREATE TABLE "+TABELLENNAME_EINSTELLUNGEN+" ("+EINSTELLUNGEN_FORTSCHRITT+" int," +
                        EINSTELLUNGEN_USERID + " int," +
                        EINSTELLUNGEN_NICKNAME + " char(15)," +
                        EINSTELLUNGEN_HIGHSCORESSENDEN + " int," +
                        EINSTELLUNGEN_LETZTERERFOLGREICHUEBERTRAGEN + " int);");

                //fuelle Tabelle einstellungen
                db.execSQL("INSERT INTO "+ TABELLENNAME_EINSTELLUNGEN +" VALUES(1,0,'',0,1);");

            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the step from 1 to 2 is handled; any other pair of versions leaves the schema
            // unchanged.
            if(oldVersion == 1 && newVersion == 2){//    Version 1 -> 2
                int fortschritt = 0;

                try {
                    //bisherigen Fortschritt uebernehmen und alte Tabelle loeschen
                    Cursor c = db.query(TABELLENNAME_EINSTELLUNGEN, new String[]{EINSTELLUNGEN_FORTSCHRITT}, null, null, null, null, null);
                    // Progress is the only value carried over; every other setting goes back to
                    // the onCreate defaults.
                    if (c.moveToFirst()) {
                        fortschritt = c.getInt(0);
                    }
                    c.close();

                    db.execSQL("drop table if exists einstellungen;");


                    // Recreates the table with the version 2 columns and the seeded row before the
                    // saved progress is written back.
                    onCreate(db);


                    // A progress of 0, which is also the value when the old table had no row,
                    // keeps the seeded default of 1.
                    if (fortschritt != 0) {
                        db.execSQL("UPDATE "+TABELLENNAME_EINSTELLUNGEN+" SET " + EINSTELLUNGEN_FORTSCHRITT + "=" + fortschritt + ";");
                    }

                } catch (SQLException s) {
                    s.printStackTrace();
                }
            }
        }
    }
}
