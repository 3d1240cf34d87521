/*
 * A menu entry of an int icon and a text label that travels through Parcels: writeToParcel writes
 * the int then the string, and CREATOR rebuilds items through the private Parcel constructor.
 */
package com.elvodex.healthandfitness.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SlidingMenuItem implements Parcelable {
	public int icon;
	public String text;

	// Empty constructor
	public SlidingMenuItem() {

	}

	public SlidingMenuItem(int icon, String text) {
		this.icon = icon;
		this.text = text;
	}
	
	/**
	 * Reads must follow writeToParcel's order exactly; a new field has to be added at the same
	 * position in both methods.
	 */
	private SlidingMenuItem(Parcel in) {
		icon = in.readInt();
		text = in.readString();
    }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(icon);
		out.writeString(text);
	}
	
	public static final Parcelable.Creator<SlidingMenuItem> CREATOR = new Parcelable.Creator<SlidingMenuItem>() {
        public SlidingMenuItem createFromParcel(Parcel in) {
            return new SlidingMenuItem(in);
        }
        
        public SlidingMenuItem[] newArray(int size) {
            return new SlidingMenuItem[size];
        }
    };
}
