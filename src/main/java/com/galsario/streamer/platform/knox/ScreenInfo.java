/*
 * Holds a screen's width, height, bytes per pixel and pixel format code, and copies them to and
 * from a Parcel as four ints. The private Parcel constructor reads them in the same order that
 * writeToParcel writes them, so the two lists must stay aligned.
 */
package com.galsario.streamer.platform.knox;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public class ScreenInfo implements Parcelable {
    public int width;
    public int height;
    public int bytesPerPixel;
    public int pixelFormat;

    /**
     * The public no-argument constructor leaves every field at zero for callers to fill in.
     */
    public ScreenInfo() {

    }

    private ScreenInfo(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        bytesPerPixel = in.readInt();
        pixelFormat = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bytesPerPixel);
        dest.writeInt(pixelFormat);
    }

    public static final Creator<ScreenInfo> CREATOR = new Creator<ScreenInfo>() {
        @Override
        public ScreenInfo createFromParcel(Parcel in) {
            return new ScreenInfo(in);
        }

        @Override
        public ScreenInfo[] newArray(int size) {
            return new ScreenInfo[size];
        }
    };
}
