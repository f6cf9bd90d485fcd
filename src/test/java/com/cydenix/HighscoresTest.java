package com.cydenix;

import static com.cydenix.Spielhilfe.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydenix.fragmente.Frag_Game;
import com.cydenix.util.DatenbankHelper;
import com.cydenix.util.Finals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The highscores screen, opened from the game, with the highscore server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class HighscoresTest extends MitHighscoreServer {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void hochladen(int userID, String nickname, int level) {
        anServer(Finals.HIGHSCOREHINZUFUEGEN_URL, "userID", String.valueOf(userID), "nickname", nickname, "level", String.valueOf(level));
    }

    private static String zelle(TableRow zeile, int spalte) {
        return ((TextView) zeile.getChildAt(spalte)).getText().toString();
    }

    @Test
    public void listeZeigtDieEintraegeDesServersBesteZuerst() throws Exception {
        hochladen(11, "Cleo", 5);
        hochladen(12, "Dan", 9);
        DatenbankHelper.setEinstellungen_userID(ctx, 11);
        Grundstruktur g = oeffneHighscores();
        warteAufAktualisierer();

        TableLayout tabelle = g.findViewById(R.id.highscores_tlHighscores);
        assertEquals(2, tabelle.getChildCount());
        TableRow erste = (TableRow) tabelle.getChildAt(0);
        TableRow zweite = (TableRow) tabelle.getChildAt(1);
        assertEquals("1.|Dan|Level 9", zelle(erste, 0) + "|" + zelle(erste, 1) + "|" + zelle(erste, 2));
        assertTrue(zelle(erste, 3).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("2.|Cleo|Level 5", zelle(zweite, 0) + "|" + zelle(zweite, 1) + "|" + zelle(zweite, 2));

        int markiert = ctx.getColor(R.color.highscores_tabellenZeile_textFarbeMarkiert);
        assertEquals(markiert, ((TextView) zweite.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(markiert, ((TextView) erste.getChildAt(1)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, g.findViewById(R.id.highscores_pbLaden).getVisibility());
    }

    @Test
    public void nicknameWirdVorbelegt() throws Exception {
        EditText nickname = oeffneHighscores().findViewById(R.id.highscores_etNickname);
        int userID = DatenbankHelper.getEinstellungen_UserID(ctx);
        assertEquals("Player" + userID, nickname.getText().toString());

        DatenbankHelper.setEinstellungen_nickname(ctx, "Eva");
        nickname = oeffneHighscores().findViewById(R.id.highscores_etNickname);
        assertEquals("Eva", nickname.getText().toString());
    }

    @Test
    public void sendenSchaltetNicknameFeldUndZeigtHinweis() throws Exception {
        Grundstruktur g = oeffneHighscores();
        CheckBox senden = g.findViewById(R.id.highscores_cbSenden);
        EditText nickname = g.findViewById(R.id.highscores_etNickname);
        assertFalse(senden.isChecked());
        assertFalse(nickname.isEnabled());

        senden.performClick();
        assertTrue(nickname.isEnabled());
        assertEquals(ctx.getString(R.string.highscores_toast_beimNaechstenLevel), ShadowToast.getTextOfLatestToast());
        assertEquals(ctx.getColor(R.color.standard_textFarbe), nickname.getCurrentTextColor());

        senden.performClick();
        assertFalse(nickname.isEnabled());
        assertEquals(ctx.getColor(R.color.standard_textFarbeDeaktiviert), nickname.getCurrentTextColor());
    }

    /** Switches sending on, enters the nickname and presses OK, which returns to the game. */
    private void okMitNickname(String eingabe) throws InterruptedException {
        Grundstruktur g = oeffneHighscores();
        g.<CheckBox>findViewById(R.id.highscores_cbSenden).performClick();
        g.<EditText>findViewById(R.id.highscores_etNickname).setText(eingabe);
        g.findViewById(R.id.highscores_btOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gezeigt(g) instanceof Frag_Game);
    }

    @Test
    public void okSpeichertGueltigenNickname() throws Exception {
        okMitNickname("Fünfzehn Zeich.");
        assertEquals("Fünfzehn Zeich.", DatenbankHelper.getEinstellungen_Nickname(ctx));
        assertTrue(DatenbankHelper.getEinstellungen_highscoresSenden(ctx));
    }

    @Test
    public void okMitLeeremOderZuLangemNicknameSpeichertNichts() throws Exception {
        for (String ungueltig : new String[]{"", "Sechzehn Zeichen"}) {
            okMitNickname(ungueltig);
            assertEquals("", DatenbankHelper.getEinstellungen_Nickname(ctx));
            assertFalse(DatenbankHelper.getEinstellungen_highscoresSenden(ctx));
        }
    }

    @Test
    public void zurueckFuehrtZumSpiel() throws Exception {
        Grundstruktur g = oeffneHighscores();
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(g.isFinishing());
        assertTrue(gezeigt(g) instanceof Frag_Game);
    }
}
