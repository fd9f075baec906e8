package com.melbedex.shalomtidigs.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.melbedex.shalomtidigs.interfaces.BitmapContainer;

/**
 * A ring of offScreenSize * 2 + 1 bitmaps of the rendered page size. Page positions share the
 * slots in turn, and get returns the slot cleared to white for the next page.
 */
public class SimpleBitmapPool implements BitmapContainer {

    private final Bitmap[] mBitmaps;
    private final int mWidth;
    private final int mHeight;

    public SimpleBitmapPool(PdfRendererParams params) {
        mBitmaps = new Bitmap[params.getOffScreenSize() * 2 + 1];
        mWidth = (int) (params.getWidth() * params.getRenderQuality());
        mHeight = (int) (params.getHeight() * params.getRenderQuality());
    }

    @Override
    public Bitmap get(int pos) {
        int index = pos % mBitmaps.length;
        if (mBitmaps[index] == null) {
            mBitmaps[index] = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
        mBitmaps[index].eraseColor(Color.WHITE);
        return mBitmaps[index];
    }

    @Override
    public void remove(int pos) {
        int index = pos % mBitmaps.length;
        if (mBitmaps[index] != null) {
            mBitmaps[index].recycle();
            mBitmaps[index] = null;
        }
    }

    @Override
    public void clear() {
        for (int i = 0; i < mBitmaps.length; i++) {
            remove(i);
        }
    }
}
