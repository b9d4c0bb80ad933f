/*
 * Describes a pixel layout as bits per pixel plus an offset and a length for each of the red,
 * green, blue and alpha channels, and moves it through a Parcel as nine ints. writeToParcel and
 * the Parcel constructor use the same field order, and that order is the wire format, so
 * reordering either side shifts every later value.
 */
package com.galsario.streamer.platform.knox;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

/**
 * Keep and KeepClassMembers stop ProGuard from renaming or removing this class and its fields.
 */
@Keep
@KeepClassMembers
public class PixelFormatDetail implements Parcelable {
    public int bpp;
    public int redoffset;
    public int redlength;
    public int greenoffset;
    public int greenlength;
    public int blueoffset;
    public int bluelength;
    public int alphaoffset;
    public int alphalength;

    public PixelFormatDetail() {

    }

    protected PixelFormatDetail(Parcel in) {
        bpp = in.readInt();
        redoffset = in.readInt();
        redlength = in.readInt();
        greenoffset = in.readInt();
        greenlength = in.readInt();
        blueoffset = in.readInt();
        bluelength = in.readInt();
        alphaoffset = in.readInt();
        alphalength = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero, because only plain ints are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bpp);
        dest.writeInt(redoffset);
        dest.writeInt(redlength);
        dest.writeInt(greenoffset);
        dest.writeInt(greenlength);
        dest.writeInt(blueoffset);
        dest.writeInt(bluelength);
        dest.writeInt(alphaoffset);
        dest.writeInt(alphalength);
    }

    public static final Creator<PixelFormatDetail> CREATOR = new Creator<PixelFormatDetail>() {
        @Override
        public PixelFormatDetail createFromParcel(Parcel in) {
            return new PixelFormatDetail(in);
        }

        @Override
        public PixelFormatDetail[] newArray(int size) {
            return new PixelFormatDetail[size];
        }
    };
}
