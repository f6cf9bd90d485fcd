package com.cydenix;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydenix.util.Datenbank;
import com.cydenix.util.DatenbankHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatenbankTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void tabelleEntstehtMitIhrenVorgaben() {
        assertEquals(1, DatenbankHelper.getEinstellungen_Fortschritt(ctx));
        assertEquals(0, DatenbankHelper.getEinstellungen_UserID(ctx));
        assertEquals("", DatenbankHelper.getEinstellungen_Nickname(ctx));
        assertFalse(DatenbankHelper.getEinstellungen_highscoresSenden(ctx));
        assertTrue(DatenbankHelper.getEinstellungen_letzterHighscoreErfolgreichUebertragen(ctx));
    }

    @Test
    public void version1WirdAufVersion2GehobenUndBehaeltDenFortschritt() {
        SQLiteDatabase alt = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath(Datenbank.DATABASE_NAME), null);
        alt.execSQL("CREATE TABLE einstellungen (fortschritt int);");
        alt.execSQL("INSERT INTO einstellungen VALUES(5);");
        alt.setVersion(1);
        alt.close();

        assertEquals(5, DatenbankHelper.getEinstellungen_Fortschritt(ctx));
        assertEquals(0, DatenbankHelper.getEinstellungen_UserID(ctx));
        assertTrue(DatenbankHelper.getEinstellungen_letzterHighscoreErfolgreichUebertragen(ctx));
    }
}
