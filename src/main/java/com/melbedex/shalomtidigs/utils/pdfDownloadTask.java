/*
 * Downloads the PDF at the given URL into a tidingPdf folder on external storage and reports
 * progress on the app event bus. onPreExecute creates the folder when storage is mounted,
 * doInBackground streams the response into a file named after the URL's last path segment, and
 * onProgressUpdate forwards each published value above 3 as an EventDownloadProgress.
 */
package com.melbedex.shalomtidigs.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.melbedex.shalomtidigs.model.EventDownloadProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class pdfDownloadTask extends AsyncTask<String, String, String> {
    private File appDirectory;
    int totalsize;
    int downloadedSize = 0;
    private File file;
    private String magazinePdf;
    private float per = 0;
    private Context activity;

    public pdfDownloadTask(Context activity, String magazinePdf) {
        this.activity = activity;
        this.magazinePdf = magazinePdf;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isExternalStorageWritable()) {
            // appDirectory stays null when storage is not mounted, and a File built with a null
            // parent resolves the name on its own.
            appDirectory = new File(Environment.getExternalStorageDirectory() + "/tidingPdf");
            if (!appDirectory.exists())
                appDirectory.mkdir();

        }


    }

    @Override
    protected String doInBackground(String... f_url) {
        try {
            URL url = new URL(magazinePdf);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            // A GET sends no body; output on would turn it into a POST.
            urlConnection.setDoOutput(false);

            // download the file
            urlConnection.connect();

            new File(Environment.getExternalStorageDirectory(), "/sdcard/TidingPdf/" + magazinePdf);
            // Takes the text after the last slash, so "a/b/issue.pdf" gives "issue.pdf"; with no
            // slash, lastIndexOf gives -1, the start becomes 0 and the whole string is used.
            String fileName = magazinePdf.substring(magazinePdf.lastIndexOf('/') + 1,
                    magazinePdf.length());
            File file = new File(appDirectory, fileName);

            FileOutputStream fileOutput = new FileOutputStream(file);

            // Stream used for reading the data from the internet
            InputStream inputStream = urlConnection.getInputStream();

            // this is the total size of the file which we are downloading
            totalsize = urlConnection.getContentLength();

            // create a buffer...
            byte[] buffer = new byte[1024 * 1024];
            int bufferLength = 0;

            // read returns -1 at end of stream, which ends the loop.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                // The count is kept in a field, so it keeps growing if the same instance downloads
                // again.
                downloadedSize += bufferLength;
                per = ((float) downloadedSize / totalsize) * 1000;
                System.out.println(">>>>>>>>>>>>>>>>Total " + (int) per + "% complete");
                // The value is cut to an int and sent as a string, which onProgressUpdate parses
                // back.
                publishProgress(String.valueOf((int) per));
            }
            // close the output stream when complete //
            fileOutput.close();

        } catch (final Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String aVoid) {

    }

    @Override
    protected void onProgressUpdate(String... values) {
        int progress = Integer.parseInt(values[0]);

        // Values of 3 or less are dropped and reach no subscriber.
        if (progress > 3) {
            BasicApplication.getEventBus().post(new EventDownloadProgress(progress));
        }
    }


    /**
     * True only for MEDIA_MOUNTED; storage mounted read-only yields false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
