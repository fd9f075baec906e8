// Stand-in for the pdfviewpager library (es.voghdev.pdfviewpager), which is not served by the
// package registries here. Written from this app's callers only.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

/**
 * One page of a PDF file per pager page, drawn with PdfRenderer. A file that can't be opened
 * gives no pages.
 */
public class PDFPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private PdfRenderer mRenderer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        mContext = context;
        try {
            mRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        float density = mContext.getResources().getDisplayMetrics().density;
        PdfRenderer.Page page = mRenderer.openPage(position);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * density), Math.round(page.getHeight() * density), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        imageView.setImageBitmap(bitmap);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Closes the renderer and, with it, the file. */
    public void close() {
        if (mRenderer != null) {
            mRenderer.close();
        }
    }
}
