package com.cydenix;

import static com.cydenix.Spielhilfe.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.cydenix.util.DatenbankHelper;
import com.cydenix.util.Finals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app against the highscore server stand-in, running on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HighscoreServerTest extends MitHighscoreServer {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The server's entry for the user, or null. */
    private JSONObject eintragVon(int userID) throws Exception {
        JSONArray liste = anServer(Finals.HIGHSCORES_URL).getJSONArray("highscores");
        for (int i = 0; i < liste.length(); i++) {
            if (liste.getJSONObject(i).getInt("userID") == userID) {
                return liste.getJSONObject(i);
            }
        }
        return null;
    }

    private void sendenEin(int userID, String nickname) {
        DatenbankHelper.setEinstellungen_userID(ctx, userID);
        DatenbankHelper.setEinstellungen_nickname(ctx, nickname);
        DatenbankHelper.setEinstellungen_highscoresSenden(ctx, true);
    }

    @Test
    public void ersterStartHoltUserIDUndFragtDannNichtMehr() throws Exception {
        Spielhilfe.starte();
        warteAufAktualisierer();
        int userID = DatenbankHelper.getEinstellungen_UserID(ctx);
        assertTrue(userID > 0);

        Spielhilfe.starte();
        warteAufAktualisierer();
        assertEquals(userID, DatenbankHelper.getEinstellungen_UserID(ctx));
    }

    @Test
    public void geloestesLevelWirdHochgeladen() throws Exception {
        sendenEin(4711, "Anna");
        loeseLevel(Spielhilfe.starte());
        assertFalse(DatenbankHelper.getEinstellungen_letzterHighscoreErfolgreichUebertragen(ctx));
        warteAufAktualisierer();

        assertTrue(DatenbankHelper.getEinstellungen_letzterHighscoreErfolgreichUebertragen(ctx));
        JSONObject eintrag = eintragVon(4711);
        assertEquals("Anna", eintrag.getString("nickname"));
        assertEquals(2, eintrag.getInt("level"));
    }

    @Test
    public void ausstehenderUploadWirdBeimOeffnenGesendet() throws Exception {
        sendenEin(4712, "Ben");
        DatenbankHelper.setEinstellungen_fortschritt(ctx, 4);
        DatenbankHelper.setEinstellungen_letzterHighscoreErolgreichUebertragen(ctx, false);
        Spielhilfe.starte();
        warteAufAktualisierer();

        assertTrue(DatenbankHelper.getEinstellungen_letzterHighscoreErfolgreichUebertragen(ctx));
        assertEquals(4, eintragVon(4712).getInt("level"));
    }
}
