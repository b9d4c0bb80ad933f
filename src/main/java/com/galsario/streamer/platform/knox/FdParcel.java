/*
 * Carries a ParcelFileDescriptor plus an int mode through a Parcel. The descriptor is written
 * first and the mode second, and the Parcel constructor reads them back in that order, so both
 * sides must change together.
 */
package com.galsario.streamer.platform.knox;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class FdParcel implements Parcelable {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;


    public final ParcelFileDescriptor fileDescriptor;
    public final int mode;

    protected FdParcel(Parcel in) {
        this.fileDescriptor = in.readFileDescriptor();
        this.mode = in.readInt();
    }

    private FdParcel(ParcelFileDescriptor fd, int mode) {
        this.fileDescriptor = fd;
        this.mode = mode;
    }

    private void releaseFd() {
        fileDescriptor.detachFd();
    }

    @Override
    public final int describeContents() {
        // Reporting CONTENTS_FILE_DESCRIPTOR tells the framework that this parcelable carries a
        // file descriptor.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public final void writeToParcel(Parcel out, final int flags) {
        out.writeFileDescriptor(fileDescriptor.getFileDescriptor());
        out.writeInt(mode);

        // This runs only when the object is written as a Binder return value; detachFd then leaves
        // this object no longer owning the descriptor.
        if ((flags & PARCELABLE_WRITE_RETURN_VALUE) > 0) {
            releaseFd();
        }
    }

    public static final Creator<FdParcel> CREATOR = new Creator<FdParcel>() {
        @Override
        public FdParcel createFromParcel(Parcel in) {
            return new FdParcel(in);
        }

        @Override
        public FdParcel[] newArray(int size) {
            return new FdParcel[size];
        }
    };
}
