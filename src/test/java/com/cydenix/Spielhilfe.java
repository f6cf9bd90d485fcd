package com.cydenix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydenix.fragmente.Frag_Highscores;
import com.cydenix.util.FarbView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Drives the game as a player does: taps on the field and the colour bar. */
final class Spielhilfe {

    static Grundstruktur starte() {
        return Robolectric.buildActivity(Grundstruktur.class).setup().get();
    }

    static void tippe(View v, float x, float y) {
        long jetzt = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(jetzt, jetzt, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static void laufeZeit(int sekunden) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(sekunden));
    }

    /** Taps the field in its first state and returns the plan cells it then shows. */
    static List<View> zeigePlan(Grundstruktur g) {
        ViewGroup feld = g.findViewById(R.id.game_flOben);
        tippe(feld, 1, 1);
        List<View> plan = new ArrayList<>();
        for (int i = 0; i < feld.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = feld.getChildAt(i).getLayoutParams();
            if (lp.width > 0 && lp.height > 0) { // grid lines span the field
                plan.add(feld.getChildAt(i));
            }
        }
        return plan;
    }

    static void starteCountdown(Grundstruktur g) {
        tippe(g.findViewById(R.id.game_flOben), 1, 1);
        laufeZeit(5);
    }

    /** Picks the colour in the bar and taps the middle of the cell. */
    static void male(Grundstruktur g, View zelle, int farbe) {
        ViewGroup leiste = g.findViewById(R.id.game_llFarbleiste);
        for (int i = 0; i < leiste.getChildCount(); i++) {
            FarbView f = (FarbView) leiste.getChildAt(i);
            if (f.normal.getColor().getDefaultColor() == farbe) {
                f.performClick();
            }
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) zelle.getLayoutParams();
        tippe(g.findViewById(R.id.game_flOben), lp.leftMargin + lp.width / 2f, lp.topMargin + lp.height / 2f);
    }

    static int farbe(View zelle) {
        return ((ColorDrawable) zelle.getBackground()).getColor();
    }

    /** Plays a whole round at the shown level, paints every cell right and returns the plan. */
    static List<View> loeseLevel(Grundstruktur g) {
        List<View> plan = zeigePlan(g);
        starteCountdown(g);
        for (View zelle : plan) {
            male(g, zelle, farbe(zelle));
        }
        return plan;
    }

    /** Starts the app and opens the highscores screen from the game's button. */
    static Grundstruktur oeffneHighscores() throws InterruptedException {
        Grundstruktur g = Spielhilfe.starte();
        warteAufAktualisierer();
        g.findViewById(R.id.game_btHighscores).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (!(gezeigt(g) instanceof Frag_Highscores)) {
            throw new AssertionError("the highscores button opens no highscores screen");
        }
        return g;
    }

    /** The screen shown in the main container. */
    static Fragment gezeigt(Grundstruktur g) {
        return g.getSupportFragmentManager().findFragmentById(R.id.hauptContainer);
    }

    /** Waits until the Aktualisierer's server request has finished, then runs its result. */
    static void warteAufAktualisierer() throws InterruptedException {
        CountDownLatch fertig = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fertig::countDown);
        if (!fertig.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("the server request did not finish");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
