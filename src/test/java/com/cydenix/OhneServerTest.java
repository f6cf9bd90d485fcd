package com.cydenix;

import static com.cydenix.Spielhilfe.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.cydenix.util.DatenbankHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No highscore server listens at the address the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public class OhneServerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void ohneServerWirdNichtsGespeichert() throws Exception {
        Spielhilfe.starte();
        warteAufAktualisierer();
        assertEquals(0, DatenbankHelper.getEinstellungen_UserID(ctx));

        DatenbankHelper.setEinstellungen_userID(ctx, 9);
        DatenbankHelper.setEinstellungen_highscoresSenden(ctx, true);
        loeseLevel(Spielhilfe.starte());
        warteAufAktualisierer();
        assertEquals(2, DatenbankHelper.getEinstellungen_Fortschritt(ctx));
        assertFalse(DatenbankHelper.getEinstellungen_letzterHighscoreErfolgreichUebertragen(ctx));
    }
}
