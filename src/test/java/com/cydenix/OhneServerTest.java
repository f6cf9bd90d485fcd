package com.cydenix;

import static com.cydenix.Spielhilfe.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.cydenix.util.DatenbankHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void highscoresOhneNetzwerkMeldenEs() throws Exception {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Grundstruktur g = oeffneHighscores();
        warteAufAktualisierer();
        assertEquals(ctx.getString(R.string.aktualisierer_toast_keinNetzwerk), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, g.findViewById(R.id.highscores_pbLaden).getVisibility());
    }

    @Test
    public void highscoresOhneAntwortDesServersMeldenEs() throws Exception {
        Grundstruktur g = oeffneHighscores();
        warteAufAktualisierer();
        assertEquals(ctx.getString(R.string.aktualisierer_toast_serverfehler), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, g.findViewById(R.id.highscores_pbLaden).getVisibility());
        assertEquals("no user ID, no nickname: the hint", ctx.getString(R.string.highscores_etNicknameHint),
                g.<EditText>findViewById(R.id.highscores_etNickname).getText().toString());
    }
}
