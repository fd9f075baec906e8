package com.melbedex.shalomtidigs.utils;

/**
 * Size of the bitmaps a PDF is rendered into: width and height in page points, scaled by the
 * render quality, and how many pages on each side of the current one are kept.
 */
public class PdfRendererParams {

    private float renderQuality;
    private int offScreenSize;
    private int width;
    private int height;

    public float getRenderQuality() {
        return renderQuality;
    }

    public void setRenderQuality(float renderQuality) {
        this.renderQuality = renderQuality;
    }

    public int getOffScreenSize() {
        return offScreenSize;
    }

    public void setOffScreenSize(int offScreenSize) {
        this.offScreenSize = offScreenSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
