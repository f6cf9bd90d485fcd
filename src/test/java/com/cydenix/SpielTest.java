package com.cydenix;

import static com.cydenix.Spielhilfe.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydenix.fragmente.Frag_Game;
import com.cydenix.util.DatenbankHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpielTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void userIDSchonVergeben() {
        DatenbankHelper.setEinstellungen_userID(ctx, 7);
    }

    private static String text(Grundstruktur g, int id) {
        return ((TextView) g.findViewById(id)).getText().toString();
    }

    @Test
    public void startOeffnetSpielAmGespeichertenLevel() {
        DatenbankHelper.setEinstellungen_fortschritt(ctx, 3);
        Grundstruktur g = starte();

        assertTrue(gezeigt(g) instanceof Frag_Game);
        assertNotEquals(0, g.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals("Level 3", text(g, R.id.game_tvLevel));
        assertEquals(6, ((ViewGroup) g.findViewById(R.id.game_llFarbleiste)).getChildCount());
        assertNotNull("ad loaded into the banner", g.findViewById(R.id.game_adView).getBackground());
        assertEquals(9, zeigePlan(g).size());
    }

    @Test
    public void geloestesLevelHebtFortschrittUndLaedtGroesseresFeld() {
        Grundstruktur g = starte();
        assertEquals(4, loeseLevel(g).size());

        assertEquals(g.getString(R.string.game_tvFeldObenTextGeschafft), text(g, R.id.game_tvFeldOben));
        assertEquals(2, DatenbankHelper.getEinstellungen_Fortschritt(ctx));

        tippe(g.findViewById(R.id.game_flOben), 1, 1);
        assertEquals("Level 2", text(g, R.id.game_tvLevel));
        assertEquals(6, zeigePlan(g).size());
    }

    @Test
    public void falschesOderUnfertigesFeldZaehltNicht() {
        Grundstruktur g = starte();
        List<View> plan = zeigePlan(g);
        starteCountdown(g);
        for (int i = 0; i < plan.size() - 1; i++) {
            male(g, plan.get(i), farbe(plan.get(i)));
        }
        assertNotEquals(g.getString(R.string.game_tvFeldObenTextGeschafft), text(g, R.id.game_tvFeldOben));

        View letzte = plan.get(plan.size() - 1);
        male(g, letzte, farbe(letzte) == Color.RED ? Color.GREEN : Color.RED);
        assertNotEquals(g.getString(R.string.game_tvFeldObenTextGeschafft), text(g, R.id.game_tvFeldOben));
        assertEquals(1, DatenbankHelper.getEinstellungen_Fortschritt(ctx));
    }

    @Test
    public void niedrigeresLevelGeloestHebtFortschrittNicht() {
        DatenbankHelper.setEinstellungen_fortschritt(ctx, 2);
        Grundstruktur g = starte();
        g.findViewById(R.id.game_tvPfeilLinks).performClick();
        loeseLevel(g);
        assertEquals(2, DatenbankHelper.getEinstellungen_Fortschritt(ctx));

        tippe(g.findViewById(R.id.game_flOben), 1, 1);
        assertEquals("Level 2", text(g, R.id.game_tvLevel));
    }

    @Test
    public void pfeileBleibenZwischenEinsUndFortschritt() {
        DatenbankHelper.setEinstellungen_fortschritt(ctx, 2);
        Grundstruktur g = starte();
        g.findViewById(R.id.game_tvPfeilRechts).performClick();
        assertEquals("Level 2", text(g, R.id.game_tvLevel));
        g.findViewById(R.id.game_tvPfeilLinks).performClick();
        g.findViewById(R.id.game_tvPfeilLinks).performClick();
        assertEquals("Level 1", text(g, R.id.game_tvLevel));
        assertEquals(4, zeigePlan(g).size());
        g.findViewById(R.id.game_tvPfeilRechts).performClick();
        assertEquals("Level 2", text(g, R.id.game_tvLevel));
    }

    @Test
    public void neuerVersuchStopptLaufendenCountdown() {
        Grundstruktur g = starte();
        zeigePlan(g);
        tippe(g.findViewById(R.id.game_flOben), 1, 1);
        laufeZeit(0);
        assertEquals("3", text(g, R.id.game_tvFeldOben));

        g.findViewById(R.id.game_btNeuVersuchen).performClick();
        laufeZeit(5);
        assertEquals(g.getString(R.string.game_tvFeldObenTextStarten), text(g, R.id.game_tvFeldOben));
        assertEquals("a new plan is shown, not painted", 4, zeigePlan(g).size());
    }

    @Test
    public void zurueckUndBeendenSchliessenDieApp() {
        Grundstruktur g = starte();
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(g.isFinishing());

        g = starte();
        g.findViewById(R.id.game_btBeenden).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void zurueckWaehrendDesCountdownsStuerztNichtAb() {
        ActivityController<Grundstruktur> c = Robolectric.buildActivity(Grundstruktur.class).setup();
        Grundstruktur g = c.get();
        zeigePlan(g);
        tippe(g.findViewById(R.id.game_flOben), 1, 1);
        laufeZeit(0);
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.pause().stop().destroy();
        laufeZeit(5);
    }
}
