/*
 * View used as a colour swatch: setNormal and setAusgewaehlt switch its background between two
 * drawables and keep the ausgewaehlt flag in step.
 */
package com.cydenix.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class FarbView extends View{
	public GradientDrawable normal;
	public GradientDrawable gedrueckt;
	public int farbe;
	public boolean ausgewaehlt;
	
	/**
	 * Leaves normal, gedrueckt and farbe unset, so the setters would apply a null background.
	 */
	public FarbView(Context context){
        super(context);
        this.ausgewaehlt = false;
    }
	
	/**
	 * Neither constructor applies a background; it appears only after setNormal or setAusgewaehlt
	 * is called.
	 */
	public FarbView(Context context, GradientDrawable normal, GradientDrawable gedrueckt, int farbe){
        super(context);
        this.normal = normal;
        this.gedrueckt = gedrueckt;
        this.ausgewaehlt = false;
        this.farbe = farbe;
    }
	
	public void setNormal(){
		this.setBackgroundDrawable(normal);
		this.ausgewaehlt = false;
	}
	
	public void setAusgewaehlt(){
		this.setBackgroundDrawable(gedrueckt);
		this.ausgewaehlt = true;
	}
}
