/*
 * Runs a color-memory game in which a randomly colored grid is shown, hidden after a countdown,
 * and then repainted by the player from a six-color bar. Touches on the board move the state in
 * spielStatus from showing the plan to the countdown, then to painting, and finally to the next
 * level. The level sets the grid size, and solving the highest unlocked level stores a higher
 * progress value through DatenbankHelper and may start a highscore upload through Aktualisierer.
 * The arrow buttons move between level 1 and the stored progress, and each level change goes
 * through neuStarten, which rebuilds the board and cancels any running countdown.
 */
package com.cydenix.fragmente;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cydenix.Grundstruktur;
import com.cydenix.R;
import com.cydenix.util.Aktualisierer;
import com.cydenix.util.DatenbankHelper;
import com.cydenix.util.FarbView;
import com.cydenix.util.FeldAbbild;

import java.util.ArrayList;
import java.util.Random;

/**
 * One onClick handles the arrows and buttons, and one onTouch handles the board and the color bar.
 */
public class Frag_Game extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private View frag;
    private Grundstruktur g;

    private RelativeLayout.LayoutParams lpFlOben;
    private LinearLayout.LayoutParams lpLlFarbleiste;
    private TextView tvTextMitte;
    private TextView tvLevel;
    private FrameLayout flFeldOben;
    private LinearLayout llFarbleiste;
    /**
     * Color views added to the bar, so a new pick can reset every one of them to the normal look.
     */
    private ArrayList<FarbView> arrayFarben;

    /**
     * Cell size in pixels, computed by integer division and so always a whole number even though
     * the type is float.
     */
    private float kaechstchenBreite;
    private float kaechstchenHoehe;
    private int strichDickeFlOben;
    /**
     * Used both as the board's border thickness and as the gap between the color views in the bar.
     */
    private int randDickeFlOben;
    /**
     * Grid columns and rows for the current level, used as the bounds of plan and antworten.
     */
    private int anzFelderX;
    private int anzFelderY = 1;

    /**
     * Highest unlocked level, read from the database; the right arrow never goes past it.
     */
    private int fortschritt = 1;
    private int aktuellerLevel;
    /**
     * Countdown start value; neuStarten sets it back to 3.
     */
    private int timerCounter = 3;
    /**
     * Game phase: 1 waits to show the plan, 2 waits to start the countdown, 3 accepts painting,
     * and 4 waits to start the next level.
     */
    private int spielStatus = 1;
    private boolean timerLaeuft = false;
    /**
     * Color index from 1 to 6 that painting uses, as picked in the bar.
     */
    private int aktuelleFarbe = 1;


    /**
     * Target colors and pixel bounds of each cell, indexed [x][y], with coordinates relative to
     * flFeldOben.
     */
    private FeldAbbild plan[][];
    /**
     * Player's painted colors, also indexed [x][y]; 0 means the cell is unpainted, and only the
     * color field is set.
     */
    private FeldAbbild antworten[][];

    /**
     * Created at the first countdown, so it stays null until then, which is why every use checks
     * it.
     */
    private Handler timer;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        frag = inflater.inflate(R.layout.frag_game, container, false);
        // The cast requires the hosting activity to be Grundstruktur, because wechsleFragment is
        // called on it.
        g = (Grundstruktur) frag.getContext();
        //SCREENSHOT UNTERBINDEN
        g.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //FORTSCHRITT AUS DER DATENBANK LADEN
        fortschritt = DatenbankHelper.getEinstellungen_Fortschritt(g);
        // The game opens at the highest unlocked level.
        aktuellerLevel = fortschritt;

        // setup must come first, because spielfeldLaden uses the views and layout parameters it
        // looks up.
        setup();
        spielfeldLaden();

        //AKTUELLEN LEVEL AUF DER OBERFLÄCHE AKTUALISIEREN
        tvLevel.setText(getResources().getString(R.string.game_tvLevelText) + " " + aktuellerLevel);

        //HIGHSCORES NACHTRÄGLICH HOCHLADEN wenn bereits eine UserID generiert ist
        //und der Fortschritt mindestens bei 2 liegt
        //und der Highscore noch nicht erfolgreich übertragen wurde
        //und das Übertragen der Highscores in den Einstellungen erlaubt ist
        if (DatenbankHelper.getEinstellungen_UserID(g) != 0 && DatenbankHelper.getEinstellungen_Fortschritt(g) > 1 &&
                !DatenbankHelper.getEinstellungen_letzterHighscoreErfolgreichUebertragen(g) && DatenbankHelper.getEinstellungen_highscoresSenden(g)) {
            //HIGHSCORES MIT DEM AKTUALISIERER HOCHLADEN
            Aktualisierer akt = new Aktualisierer();
            // This retries a highscore upload that was left pending, for example one from a win
            // that happened before a user ID existed.
            akt.akt_uploadHighscore(g);
        }
        return frag;
    }

    @Override
    public void onDestroy() {
        // Pending countdown steps are dropped, so they do not run against a detached fragment.
        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void setup() {
        //ARRAYLIST
        arrayFarben = new ArrayList<>();
        //ADVIEW
        //Suchen des AdViews aus der frag_game.xml
        AdView werbung = (AdView) frag.findViewById(R.id.game_adView);
        //Laden der Werbung
        AdRequest adRequest = new AdRequest.Builder().build();
        werbung.loadAd(adRequest);
        //TEXTVIEWS
        TextView tvPfeilLinks = (TextView) frag.findViewById(R.id.game_tvPfeilLinks);
        tvPfeilLinks.setOnClickListener(this);
        TextView tvPfeilRechts = (TextView) frag.findViewById(R.id.game_tvPfeilRechts);
        tvPfeilRechts.setOnClickListener(this);
        tvLevel = (TextView) frag.findViewById(R.id.game_tvLevel);
        tvTextMitte = (TextView)frag.findViewById(R.id.game_tvFeldOben);
        //FLOBEN
        flFeldOben = (FrameLayout) frag.findViewById(R.id.game_flOben);
        // Board touches drive the game phases in onTouch.
        flFeldOben.setOnTouchListener(this);
        //FARBLEISTE
        llFarbleiste = (LinearLayout) frag.findViewById(R.id.game_llFarbleiste);
        llFarbleiste.setOnTouchListener(this);
        //RANDDICKE FLOBEN
        randDickeFlOben = (int) getResources().getDimension(R.dimen.game_feldObenHintergrundRandDicke);
        //RASTERDICKE FLOBEN
        strichDickeFlOben = (int) getResources().getDimension(R.dimen.game_feldObenRasterDicke);
        //LAYOUTPARAMETER
        lpFlOben = (RelativeLayout.LayoutParams) flFeldOben.getLayoutParams();
        // These are the views' own parameter objects, so spielfeldLaden changes the sizes by
        // editing them in place.
        lpLlFarbleiste = (LinearLayout.LayoutParams) llFarbleiste.getLayoutParams();
        //FONT
        Typeface font1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/ionicons.ttf");
        tvPfeilLinks.setTypeface(font1);
        tvPfeilRechts.setTypeface(font1);
        Typeface font2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/comicbd.ttf");
        tvLevel.setTypeface(font2);
        tvTextMitte.setTypeface(font2);
        //BUTTONS
        Button bt = (Button) frag.findViewById(R.id.game_btNeuVersuchen);
        bt.setOnClickListener(this);
        bt.setTypeface(font2);
        bt = (Button) frag.findViewById(R.id.game_btHighscores);
        bt.setOnClickListener(this);
        bt.setTypeface(font2);
        bt = (Button) frag.findViewById(R.id.game_btBeenden);
        bt.setOnClickListener(this);
        bt.setTypeface(font2);
    }

    /**
     * Builds the color bar and the grid for aktuellerLevel, then draws random target colors and
     * clears the answers. Previous plan and answers are discarded.
     */
    private void spielfeldLaden() {
        // Must match the number of cases in erzeugeFarbe, because random colors are drawn from 1
        // to this value.
        int anzahlFarben = 6;

        //ANZAHL DER FELDER FESTLEGEN
        anzFelderX = 2;
        // Level 1 starts at 2x2; each further level alternately adds a column (odd counter) or a
        // row (even counter).
        anzFelderY = 2;

        //Je nach Level wird die Anzahl der Felder erhöht
        for (int zaehler = 1; zaehler < aktuellerLevel; zaehler++)
        {
            // Example: level 4 runs counters 1, 2 and 3, giving X 2→3, Y 2→3, then X 3→4, so the
            // grid is 4x3.
            if (zaehler % 2 == 0) {
                anzFelderY++;
            } else {
                anzFelderX++;
            }
        }


        // Clears the color views from the previous load before the bar is rebuilt.
        llFarbleiste.removeAllViews();

        //FARBLEISTE LADEN
        int farbLaenge = (lpLlFarbleiste.width - (randDickeFlOben * (anzahlFarben - 1))) / anzahlFarben;

        for (int farbenZaehler = 1; farbenZaehler <= anzahlFarben; farbenZaehler++) {

            //Design der normalen View Farbe
            GradientDrawable gdFarbenHintergrundNormal = new GradientDrawable();
            // Both drawables use the same fill and differ only in border color, which marks the
            // selection.
            gdFarbenHintergrundNormal.setColor(Color.parseColor(erzeugeFarbe(farbenZaehler)));
            gdFarbenHintergrundNormal.setCornerRadius(getResources().getDimension(R.dimen.game_farbenEckenRadius));
            gdFarbenHintergrundNormal.setStroke((int) getResources().getDimension(R.dimen.game_farbenRandDicke),
                    ContextCompat.getColor(getContext(), R.color.game_farbenNormalRandFarbe));

            //Design der ausgewählten View Farbe
            GradientDrawable gdFarbenHintergrundAusgewaehlt = new GradientDrawable();
            gdFarbenHintergrundAusgewaehlt.setColor(Color.parseColor(erzeugeFarbe(farbenZaehler)));
            gdFarbenHintergrundAusgewaehlt.setCornerRadius(getResources().getDimension(R.dimen.game_farbenEckenRadius));
            gdFarbenHintergrundAusgewaehlt.setStroke((int) getResources().getDimension(R.dimen.game_farbenRandDicke),
                    ContextCompat.getColor(getContext(), R.color.game_farbenAusgewaehltRandFarbe));

            //FarbView mit den Farbe-Designs bekommt die Farbe  [1-6]
            FarbView v = new FarbView(getContext(), gdFarbenHintergrundNormal, gdFarbenHintergrundAusgewaehlt, farbenZaehler);

            //Die erste View die links erstellt wird bekommt die ausgewählte Farbe
            if(farbenZaehler == 1)
            {
                // The first color starts selected, so the painting color resets to 1 on every
                // reload.
                v.setAusgewaehlt();
            }
            else {
                v.setNormal();
            }
            aktuelleFarbe = 1;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(farbLaenge, LinearLayout.LayoutParams.MATCH_PARENT);

            //Außer die erste View bekommen alle anderen einen linken Rand.
            if(farbenZaehler != 1) {
                // The gap goes only between neighboring views, so five margins match the five gaps
                // subtracted in farbLaenge.
                lp.setMargins(randDickeFlOben, 0, 0, 0);
            }
            //AUSGEWÄHLTE FARBE AUF EINE NORMALE VIEW SETZEN
            //UND DANN DIE NEUE ANGEKLICKTE VIEW AUF AUSGEWÄHLT SETZEN
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Prüfe ob die neu ausgewählte View nicht die aktuelle ausgewählte View ist
                    if(!((FarbView) view).ausgewaehlt) {
                        // Deselects everything first, because only this list knows which view held
                        // the selection.
                        for (int i = 0; i < arrayFarben.size(); i++) {
                            arrayFarben.get(i).setNormal();
                        }
                        ((FarbView) view).setAusgewaehlt();
                        aktuelleFarbe = ((FarbView) view).farbe;
                    }
                }
            });
            arrayFarben.add(v);
            llFarbleiste.addView(v, lp);
        }

        //POSITION, HÖHE UND BREITE FESTLEGEN
        lpFlOben.width = (int) getResources().getDimension(R.dimen.game_feldBreite);
        lpFlOben.height = (int) getResources().getDimension(R.dimen.game_feldObenHoehe);

        //Das Spielfeld besteht aus der Breite des Spielfeldes und dem Rand
        kaechstchenBreite = (lpFlOben.width - (randDickeFlOben * 2)) / anzFelderX;
        kaechstchenHoehe = (lpFlOben.height - (randDickeFlOben * 2)) / anzFelderY;
        //VERÄNDERE WENN NÖTIG DIE BREITE DES SPIELFELDES
        //DA DURCH ABRUNDEN VIELLEICHT NOCH KLEINE
        //ZENTIMETER VERLOREN GEHEN KÖNNEN
        lpFlOben.width = (int) (kaechstchenBreite * anzFelderX + (randDickeFlOben * 2));
        lpFlOben.height = (int) (kaechstchenHoehe * anzFelderY + (randDickeFlOben * 2));

        // Removes the cell views and grid lines drawn for the previous level.
        flFeldOben.removeAllViews();

        erzeugeRaster();

        Random zufall = new Random();
        //PlAN FESTLEGEN
        //Neues 2D-Array von type feldAbbild erstellen

        plan = new FeldAbbild[anzFelderX][anzFelderY];
        for (int x = 0; x < anzFelderX; x++) {
            for (int y = 0; y < anzFelderY; y++) {
                if (x == 0 && y == 0) {
                    plan[x][y] = new FeldAbbild((int) (randDickeFlOben + (kaechstchenBreite * x)), (int) (randDickeFlOben + (kaechstchenHoehe * y)),
                            (int) (randDickeFlOben + (kaechstchenBreite * x) + kaechstchenBreite), (int) (randDickeFlOben + (kaechstchenHoehe * y) + kaechstchenHoehe),
                            zufall.nextInt(anzahlFarben) + 1);
                }
                if (x == 0 && y != 0) {
                    plan[x][y] = new FeldAbbild((int) (randDickeFlOben + (kaechstchenBreite * x)), (int) (randDickeFlOben + (kaechstchenHoehe * y) + strichDickeFlOben),
                            (int) (randDickeFlOben + (kaechstchenBreite * x) + kaechstchenBreite), (int) (randDickeFlOben + (kaechstchenHoehe * y) + kaechstchenHoehe),
                            zufall.nextInt(anzahlFarben) + 1);
                }
                if (x != 0 && y == 0) {
                    plan[x][y] = new FeldAbbild((int) (randDickeFlOben + (kaechstchenBreite * x) + strichDickeFlOben), (int) (randDickeFlOben + (kaechstchenHoehe * y)),
                            (int) (randDickeFlOben + (kaechstchenBreite * x) + kaechstchenBreite), (int) (randDickeFlOben + (kaechstchenHoehe * y) + kaechstchenHoehe),
                            zufall.nextInt(anzahlFarben) + 1);
                }
                if (x != 0 && y != 0) {
                    plan[x][y] = new FeldAbbild((int) (randDickeFlOben + (kaechstchenBreite * x) + strichDickeFlOben), (int) (randDickeFlOben + (kaechstchenHoehe * y) + strichDickeFlOben),
                            (int) (randDickeFlOben + (kaechstchenBreite * x) + kaechstchenBreite), (int) (randDickeFlOben + (kaechstchenHoehe * y) + kaechstchenHoehe),
                            zufall.nextInt(anzahlFarben) + 1);
                }
            }
        }
        //ANTWORTEN LEEREN
        // Fresh answers with color 0, meaning nothing has been painted yet.
        antworten = new FeldAbbild[anzFelderX][anzFelderY];
        // Every answer starts unpainted, so a fresh grid never matches a plan whose colors are 1
        // to 6.
        for (int x = 0; x < anzFelderX; x++) {
            for (int y = 0; y < anzFelderY; y++) {
                antworten[x][y] = new FeldAbbild(0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //LINKS KLICKEN UM EINEN LEVEL NACH UNTEN ZU GEHEN
            case R.id.game_tvPfeilLinks:
                // Level 1 is the lowest level.
                if (aktuellerLevel > 1) {
                    aktuellerLevel--;
                    neuStarten();
                }
                break;
            //RECHTS KLICKEN UM EINEN LEVEL NACH OBEN ZU GEHEN
            case R.id.game_tvPfeilRechts:
                // Only already unlocked levels can be reached.
                if (aktuellerLevel < fortschritt) {
                    aktuellerLevel++;
                    neuStarten();
                }
                break;
            case R.id.game_btNeuVersuchen:
                neuStarten();
                break;
            case R.id.game_btHighscores:
                // Stops the countdown before switching, so no pending step touches this fragment's
                // views afterwards.
                if (timer != null) {
                    timer.removeCallbacksAndMessages(null);
                }
                g.wechsleFragment(R.layout.frag_highscores, null);
                break;
            case R.id.game_btBeenden:
                if (timer != null) {
                    timer.removeCallbacksAndMessages(null);
                }
                getActivity().finish();
                break;
        }
    }

    /**
     * Resets the level to phase 1 with a new random plan; the countdown state is cleared, so a
     * later touch in phase 2 can start a new countdown.
     */
    private void neuStarten() {
        //STATUS VON DEM SPIEL FESTLEGEN
        spielStatus = 1;

        //SPIELFELD LADEN
        spielfeldLaden();

        //TVTEXTMITTE AUF STARTEN
        tvTextMitte.setText(getResources().getString(R.string.game_tvFeldObenTextStarten));

        //TEXT VOM TVLEVEL ÄNDERN
        tvLevel.setText(getResources().getString(R.string.game_tvLevelText) + " " + aktuellerLevel);

        timerLaeuft = false;
        timerCounter = 3;

        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Reports a click for every touch event, which lets accessibility services see the board
        // as clickable.
        view.performClick();
        switch (view.getId()) {
            case R.id.game_flOben:
                // Only finger-down events on the board change the game; other actions and
                // color-bar touches are consumed without effect.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (spielStatus) {
                        //AUF "ERINNERN" STELLEN
                        case 1:
                            // Shows the plan by laying one colored view over each cell at its
                            // stored bounds.
                            tvTextMitte.setText(getResources().getString(R.string.game_tvFeldObenTextErinneren));
                            for (int x = 0; x < anzFelderX; x++) {
                                for (int y = 0; y < anzFelderY; y++) {
                                    //FELDABBILDER LADEN
                                    View v = new View(getContext());
                                    //FARBE VOM GESPEICHERTEN PLAN HOLEN
                                    v.setBackgroundColor(Color.parseColor(erzeugeFarbe(plan[x][y].farbe)));
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(plan[x][y].xEnde - plan[x][y].xStart, plan[x][y].yEnde - plan[x][y].yStart);
                                    //ABBILDUNG POSITIONIEREN
                                    lp.leftMargin = plan[x][y].xStart;
                                    lp.topMargin = plan[x][y].yStart;
                                    flFeldOben.addView(v, lp);
                                }
                            }
                            spielStatus = 2;
                            break;

                        //AUF 3.. 2.. 1.. STELLEN
                        case 2:
                            // The flag keeps repeated touches during the countdown from starting a
                            // second chain of steps.
                            if (!timerLaeuft) {
                                // Hides the plan and leaves only the empty grid for painting.
                                flFeldOben.removeAllViews();
                                erzeugeRaster();
                                timer = new Handler();
                                timerLaeuft = true;
                                // Runs at once and then every second: it shows 3, 2 and 1, then
                                // the paint text, and one second later it clears the text and
                                // enables painting in phase 3.
                                timer.postDelayed(new Runnable() {
                                    public void run() {
                                        //TIMER NOCH NICHT BEI 0
                                        if (timerCounter > 0) {
                                            tvTextMitte.setText(String.valueOf(timerCounter));
                                            timerCounter--;
                                            timer.postDelayed(this, 1000);
                                        } else if (timerCounter == 0) {
                                            tvTextMitte.setText(getResources().getString(R.string.game_tvFeldObenTextMalen));
                                            timerCounter--;
                                            timer.postDelayed(this, 1000);
                                        }
                                        //TIMER IST ABGELAUFEN
                                        else {
                                            tvTextMitte.setText("");
                                            timerLaeuft = false;
                                            spielStatus = 3;
                                        }
                                    }
                                }, 0);
                            }
                            break;
                        //BENUTZER ZEICHNET NACH WIE ES GEWESEN IST
                        case 3:

                            // Finds the cell under the finger; strict comparisons mean touches on
                            // grid lines or borders paint nothing.
                            for (int x = 0; x < anzFelderX; x++) {
                                for (int y = 0; y < anzFelderY; y++) {
                                    if (event.getX() > plan[x][y].xStart && event.getX() < plan[x][y].xEnde &&
                                            event.getY() > plan[x][y].yStart && event.getY() < plan[x][y].yEnde) {

                                        //FELDABBILDER LADEN
                                        View v = new View(getContext());
                                        //AKTUELL AUSGEWÄHLTE FARBE VERWENDEN
                                        v.setBackgroundColor(Color.parseColor(erzeugeFarbe(aktuelleFarbe)));
                                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(plan[x][y].xEnde - plan[x][y].xStart, plan[x][y].yEnde - plan[x][y].yStart);
                                        //ABBILDUNG POSITIONIEREN
                                        lp.leftMargin = plan[x][y].xStart;
                                        lp.topMargin = plan[x][y].yStart;
                                        flFeldOben.addView(v, lp);

                                        //AUSWÄHLEN VOM ERKANNTEN ANTWORTEN PLAN
                                        antworten[x][y].farbe = aktuelleFarbe;

                                        //PRÜFEN OB DIE EINGABE KORREKT IST
                                        boolean geschafft = true;
                                        // Compares the whole grid after every stroke, so the level
                                        // is solved as soon as the last wrong cell is fixed.
                                        for (int xAntworten = 0; xAntworten < anzFelderX; xAntworten++) {
                                            for (int yAntworten = 0; yAntworten < anzFelderY; yAntworten++) {
                                                if (plan[xAntworten][yAntworten].farbe != antworten[xAntworten][yAntworten].farbe) {
                                                    geschafft = false;
                                                }
                                            }
                                        }
                                        //PRÜFEN OB VOLLSTÄNDIG RICHTIG GEZEICHNET WURDE
                                        if (geschafft) {
                                            tvTextMitte.setText(getResources().getString(R.string.game_tvFeldObenTextGeschafft));
                                            // Progress rises only when the highest unlocked level
                                            // is solved, so replaying a lower level never changes
                                            // it.
                                            if (aktuellerLevel == fortschritt) {
                                                DatenbankHelper.setEinstellungen_fortschritt(g, aktuellerLevel + 1);
                                            }
                                            spielStatus = 4;
                                            if (DatenbankHelper.getEinstellungen_highscoresSenden(g)) {
                                                // Marks the upload as pending before trying it;
                                                // onCreateView retries later while the flag stays
                                                // false.
                                                DatenbankHelper.setEinstellungen_letzterHighscoreErolgreichUebertragen(g, false);
                                                // Without a user ID, the upload is left pending
                                                // until one exists.
                                                if (DatenbankHelper.getEinstellungen_UserID(g) != 0) {
                                                    Aktualisierer akt = new Aktualisierer();
                                                    akt.akt_uploadHighscore(g);
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            break;

                        //NÄCHSTEN LEVEL STARTEN
                        case 4:
                            // Reloads progress, which may have just been raised, so the right
                            // arrow allows the new level.
                            fortschritt = DatenbankHelper.getEinstellungen_Fortschritt(g);
                            aktuellerLevel++;
                            neuStarten();
                            break;
                    }
                }
                break;
        }
        // Consumes every event on both views.
        return true;
    }

    //ERZEUGT DAS RASTER AUF DEM SPIELFELD
    private void erzeugeRaster() {
        // Draws one vertical line for each inner column boundary and one horizontal line for each
        // inner row boundary, inset by the border on both ends.
        for (int counterVertikal = 1; counterVertikal < anzFelderX; counterVertikal++) {
            View v = new View(getContext());
            v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.game_feldObenRasterFarbe));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(strichDickeFlOben, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each line's left edge is the same offset at which plan cells after it start drawing,
            // so cells begin after the line.
            lp.leftMargin = Math.round(randDickeFlOben + (counterVertikal * kaechstchenBreite));
            lp.topMargin = lp.bottomMargin = randDickeFlOben;
            flFeldOben.addView(v, lp);
        }

        for (int counterHorizontal = 1; counterHorizontal < anzFelderY; counterHorizontal++) {
            View v = new View(getContext());
            v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.game_feldObenRasterFarbe));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, strichDickeFlOben);
            lp.topMargin = (int) (randDickeFlOben + (counterHorizontal * kaechstchenHoehe));
            lp.leftMargin = lp.rightMargin = randDickeFlOben;
            flFeldOben.addView(v, lp);
        }
    }

    //GIBT ZU DEN 6 VERSCHIEDENEN FARBEN DIE PASSENDEN HEX WERTE AUS
    private static String erzeugeFarbe(int farbe) {
        // Maps color indices 1 to 6 to hex strings for Color.parseColor.
        String farbpfad;
        switch (farbe) {
            case 1:
                farbpfad = "#ff0000";
                break;
            case 2:
                farbpfad = "#ffff00";
                break;
            case 3:
                farbpfad = "#00ff00";
                break;
            case 4:
                farbpfad = "#00ffff";
                break;
            case 5:
                farbpfad = "#0000ff";
                break;
            case 6:
                farbpfad = "#ff00ff";
                break;
            // Any other index, including 0 for an unpainted answer, gives white.
            default:
                farbpfad = "#ffffff";
                break;
        }
        return farbpfad;
    }
}
