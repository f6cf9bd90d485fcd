package com.cydenix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cydenix.fragmente.Frag_Game;
import com.cydenix.fragmente.Frag_Highscores;
import com.cydenix.util.Aktualisierer;
import com.cydenix.util.DatenbankHelper;

//Grundklasse für den gesamten Ablauf der App
public class Grundstruktur extends AppCompatActivity {

    private Grundstruktur g;
    private int aktFragment = 0;
    private Aktualisierer akt;


    /**
     * Screenshots are blocked for the whole window before the layout is set, and the app always
     * opens on the game fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Screenshots unterbinden
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.grundlayout);
        g = this;
        akt = new Aktualisierer();

        //Wenn noch keine User ID generiert wurde dann tue dies nach dem öffnen der App
        if (DatenbankHelper.getEinstellungen_UserID(g) == 0) {
            // A stored user ID of 0 counts as none yet, so the request is made on every start
            // while it stays 0.
            akt.akt_getUserID(g);
        }

        //Starte App mit dem Spiel
        wechsleFragment(R.layout.frag_game, null);

    }

    //Wechsel von einem Fragment zum anderen
    public void wechsleFragment(final int layoutID, Bundle bundle) {
        //Bundle mit leerer Bundle überschreiben wenn es null ist
        if (bundle == null) {
            bundle = new Bundle();
        }
        // An unknown layout ID creates no fragment and leaves the shown screen and aktFragment
        // unchanged.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment frag = null;
        switch (layoutID) {
            case R.layout.frag_game:
                frag = new Frag_Game();
                break;
            case R.layout.frag_highscores:
                frag = new Frag_Highscores();
                break;
            default:
                break;
        }
        if (frag != null) {
            //Frag wird das Bundle mitgegeben
            frag.setArguments(bundle);
            transaction.replace(R.id.hauptContainer, frag);
            transaction.commit();
            // The shown screen is recorded by its layout ID so the back key knows where to go.
            aktFragment = layoutID;
        }
    }

    @Override
    //Funktion für die "Zurück"- Taste
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from highscores returns to the game, and back in the game closes the app. Other
        // keys go to super, yet false is returned either way.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(aktFragment == R.layout.frag_highscores)
            {
                wechsleFragment(R.layout.frag_game, null);
                return true;
            }
            if(aktFragment == R.layout.frag_game)
            {
                //finish() - > Beendet App wenn man in dem Game fragment ist
                finish();
                return true;
            }
        }
        else
        {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
