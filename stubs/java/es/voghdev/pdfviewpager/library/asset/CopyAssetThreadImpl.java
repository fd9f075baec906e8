// Stand-in for the pdfviewpager library (es.voghdev.pdfviewpager), which is not served by the
// package registries here. Written from this app's callers only.
package es.voghdev.pdfviewpager.library.asset;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies on a background thread and reports the result to the listener through the handler.
 */
public class CopyAssetThreadImpl implements CopyAsset {

    private final Context mContext;
    private final Handler mHandler;
    private final Listener mListener;

    public CopyAssetThreadImpl(Context context, Handler handler, Listener listener) {
        mContext = context;
        mHandler = handler;
        mListener = listener;
    }

    @Override
    public void copy(final String assetName, final String destinationPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File destination = new File(destinationPath);
                    File parent = destination.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = mContext.getAssets().open(assetName);
                         OutputStream out = new FileOutputStream(destination)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.success(assetName, destinationPath);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.failure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
