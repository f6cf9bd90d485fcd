/*
 * Shows the online highscore list and lets the player pick a nickname and whether scores are sent.
 * onCreateView reads the stored user ID and nickname through DatenbankHelper, wires views and
 * fonts in setup, then starts an Aktualisierer download that fills the table and hides the
 * progress bar. Checkbox clicks only change how the nickname field looks and whether it can be
 * edited; the settings are written only when OK is pressed, after which the host switches to the
 * game layout. While a finger is down, the inner scroll view takes touch control from enclosing
 * ScrollViews.
 */
package com.cydenix.fragmente;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenix.Grundstruktur;
import com.cydenix.R;
import com.cydenix.util.Aktualisierer;
import com.cydenix.util.DatenbankHelper;

public class Frag_Highscores extends Fragment implements View.OnClickListener {
    private View frag;

    private Grundstruktur g;

    private ScrollView svOuter, svInner;

    private int userID;
    private String nickname;

    private CheckBox cbSenden;
    private EditText etNickname;
    private TextView tvNickname;
    private TableLayout tlHighscores;
    private ProgressBar pbLaden;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        frag = inflater.inflate(R.layout.frag_highscores, container, false);
        // The cast throws ClassCastException unless the context is a Grundstruktur, which then
        // serves as context for settings, resources and fragment switching.
        g = (Grundstruktur)frag.getContext();

        // Clears FLAG_SECURE on the host window, so this screen may appear in screenshots and in
        // the recent-apps preview.
        g.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        userID = DatenbankHelper.getEinstellungen_UserID(g);
        nickname = DatenbankHelper.getEinstellungen_Nickname(g);

        // setup must run first, because it assigns tlHighscores and pbLaden, which the download
        // fills and hides.
        setup();

        new Aktualisierer().akt_getHighscores(g, tlHighscores, pbLaden);

        return frag;
    }

    private void setup(){
        cbSenden = (CheckBox)frag.findViewById(R.id.highscores_cbSenden);
        etNickname = (EditText)frag.findViewById(R.id.highscores_etNickname);
        tlHighscores = (TableLayout)frag.findViewById(R.id.highscores_tlHighscores);
        pbLaden = (ProgressBar)frag.findViewById(R.id.highscores_pbLaden);
        tvNickname = (TextView)frag.findViewById(R.id.highscores_tvNickname);
        svOuter = (ScrollView)frag.findViewById(R.id.highscores_svOuter);
        svInner = (ScrollView)frag.findViewById(R.id.highscores_svInner);

        //set font
        Typeface font1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/comicbd.ttf");
        ((TextView)frag.findViewById(R.id.highscores_tvUeberschrift)).setTypeface(font1);
        Button btZurueck = (Button)frag.findViewById(R.id.highscores_btOk);
        btZurueck.setTypeface(font1);
        btZurueck.setOnClickListener(this);
        cbSenden.setTypeface(font1);
        tvNickname.setTypeface(font1);
        etNickname.setTypeface(font1);

        cbSenden.setOnClickListener(this);

        //make scrollView smart
        makeMyScrollSmart();

        // The nickname field can be edited and is shown in the normal color only while sending is
        // on, the same rule onClick applies.
        if(DatenbankHelper.getEinstellungen_highscoresSenden(g)){
            cbSenden.setChecked(true);
            etNickname.setEnabled(true);
            etNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbe));
            tvNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbe));
        } else {
            cbSenden.setChecked(false);
            etNickname.setEnabled(false);
            etNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbeDeaktiviert));
            tvNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbeDeaktiviert));
        }

        // Fallback order is the stored nickname, then a name built from the user ID (ID 42 gives
        // "Player42"), then the hint string when the ID is 0, the value the settings table starts
        // with.
        if(!nickname.equals("")) {
            etNickname.setText(nickname);
        } else if(userID != 0){
            etNickname.setText("Player"+userID);
        } else {
            etNickname.setText(getResources().getText(R.string.highscores_etNicknameHint));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.highscores_cbSenden:
                // isChecked already holds the new state when the click arrives, and only checking
                // shows the toast.
                if(cbSenden.isChecked()){
                    Toast.makeText(g, R.string.highscores_toast_beimNaechstenLevel, Toast.LENGTH_LONG).show();
                    etNickname.setEnabled(true);
                    etNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbe));
                    tvNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbe));
                } else {
                    etNickname.setEnabled(false);
                    etNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbeDeaktiviert));
                    tvNickname.setTextColor(ContextCompat.getColor(g, R.color.standard_textFarbeDeaktiviert));
                }
                break;

            case R.id.highscores_btOk:
                //Nickname eingeben
                String eingelesenerNickname = etNickname.getText().toString();
                //ueberpruefen ob nicht leer und maximallaenge beachten
                if(!eingelesenerNickname.equals("") && eingelesenerNickname.length() <= getResources().getInteger(R.integer.maxNicknameLaenge)){
                    // Reached only for a non-empty nickname of at most maxNicknameLaenge
                    // characters; otherwise neither the nickname nor the checkbox state is saved,
                    // yet the screen still switches below.
                    DatenbankHelper.setEinstellungen_nickname(g, eingelesenerNickname);

                    if(cbSenden.isChecked()){
                        DatenbankHelper.setEinstellungen_highscoresSenden(g, true);
                    } else {
                        DatenbankHelper.setEinstellungen_highscoresSenden(g, false);
                    }
                }

                g.wechsleFragment(R.layout.frag_game, null);
                break;
        }
    }

    /**
     * Without this, svOuter intercepts vertical drags that start in svInner, and the inner table
     * cannot scroll.
     */
    private void makeMyScrollSmart() {
        svInner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Blocking starts on touch-down and ends on up or cancel, so svOuter scrolls again
                // once the gesture is over.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    requestDisallowParentInterceptTouchEvent(v, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    requestDisallowParentInterceptTouchEvent(v, false);
                }
                // Returning false leaves the event unconsumed, so svInner still does its own
                // scrolling.
                return false;
            }
        });
    }

    /**
     * Walks up from v and calls requestDisallowInterceptTouchEvent on each ancestor that is a
     * ScrollView; the loop stops at the first parent that is not a View, such as the window root.
     */
    private void requestDisallowParentInterceptTouchEvent(View v, Boolean disallowIntercept){
        while (v.getParent() != null && v.getParent() instanceof View) {
            if (v.getParent() instanceof ScrollView) {
                v.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
            }
            v = (View)v.getParent();
        }
    }
}
