// Stand-in for the pdfviewpager library (es.voghdev.pdfviewpager), which is not served by the
// package registries here. Written from this app's callers only.
package es.voghdev.pdfviewpager.library.asset;

/**
 * Copies a file from the app's assets to a path on the device.
 */
public interface CopyAsset {

    interface Listener {
        void success(String assetName, String destinationPath);

        void failure(Exception e);
    }

    void copy(String assetName, String destinationPath);
}
