package com.galsario.streamer.platform.knox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnoxParcelablesTest {

    private static Parcel written(android.os.Parcelable value) {
        final Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void screenInfoComesBackFieldForField() {
        final ScreenInfo info = new ScreenInfo();
        info.width = 1080;
        info.height = 1920;
        info.bytesPerPixel = 4;
        info.pixelFormat = 1;
        final ScreenInfo read = ScreenInfo.CREATOR.createFromParcel(written(info));
        assertEquals(1080, read.width);
        assertEquals(1920, read.height);
        assertEquals(4, read.bytesPerPixel);
        assertEquals(1, read.pixelFormat);
    }

    @Test
    public void pixelFormatDetailComesBackFieldForField() {
        final PixelFormatDetail detail = new PixelFormatDetail();
        detail.bpp = 32;
        detail.redoffset = 1;
        detail.redlength = 2;
        detail.greenoffset = 3;
        detail.greenlength = 4;
        detail.blueoffset = 5;
        detail.bluelength = 6;
        detail.alphaoffset = 7;
        detail.alphalength = 8;
        final PixelFormatDetail read = PixelFormatDetail.CREATOR.createFromParcel(written(detail));
        assertEquals(32, read.bpp);
        assertEquals(1, read.redoffset);
        assertEquals(2, read.redlength);
        assertEquals(3, read.greenoffset);
        assertEquals(4, read.greenlength);
        assertEquals(5, read.blueoffset);
        assertEquals(6, read.bluelength);
        assertEquals(7, read.alphaoffset);
        assertEquals(8, read.alphalength);
    }

    @Test
    public void fdParcelBringsDescriptorAndModeAndWritesThemBack() throws Exception {
        final File file = File.createTempFile("fdparcel", null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            final Parcel parcel = Parcel.obtain();
            parcel.writeFileDescriptor(out.getFD());
            parcel.writeInt(FdParcel.MODE_2);
            parcel.setDataPosition(0);
            final FdParcel read = FdParcel.CREATOR.createFromParcel(parcel);
            assertEquals(FdParcel.MODE_2, read.mode);
            assertTrue(read.fileDescriptor.getFileDescriptor().valid());

            final FdParcel again = FdParcel.CREATOR.createFromParcel(written(read));
            assertEquals(FdParcel.MODE_2, again.mode);
            assertTrue(again.fileDescriptor.getFileDescriptor().valid());
        } finally {
            file.delete();
        }
    }
}
