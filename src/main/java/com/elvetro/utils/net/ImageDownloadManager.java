/*
 * Caches remote images on external storage under /.offerwallImage/, naming each file by the MD5 of
 * its URL. A singleton owns one background thread that takes tasks from a blocking queue,
 * downloads each to a .cache file, renames it into place and, on success, posts IMG_DL_SUCCESS
 * with the URL to the handler last set through setHandler. Callers use checkDownloadImg, which
 * returns true for a cached image and otherwise queues a download.
 */
package com.elvetro.utils.net;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.elvetro.offerwall.OfferWallHelper;
import com.elvetro.offerwall.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageDownloadManager {
    /**
     * The thread's constructor creates the image directory, and the outer constructor starts the
     * thread.
     */
    private DownloadThread _downloadThread = new DownloadThread();


    /**
     * 检查目录存在性，没有则新建
     *
     * @param path
     */
    private boolean checkAndMakeDir(String path) {
        // path is appended straight to the storage root, so it needs a leading slash, as
        // "/.offerwallImage/" has.
        String sdcardPath = String.valueOf(Environment.getExternalStorageDirectory());
        File dir = new File(sdcardPath + path);
        return ((dir.exists()) || dir.mkdirs());
    }

    private boolean checkFileExists(String imgUrl) {
        File file = new File(getImageFullPath(imgUrl));
        // A zero-length file counts as missing, so an empty file causes another download.
        return file.exists() && file.length() > 0;
    }

    private boolean downloadPic(ImgDownloadTask task) {
        int statusCode;
        boolean successful;
        String imgPath = getImageFullPath(task._imgUrl);
        // Copying into a separate .cache file and renaming only after the copy ends keeps a partly
        // written image off the final path that checkFileExists tests.
        String cachePath = imgPath + ".cache";
        File file = new File(cachePath);

        try {
            if (file.exists())
                file.delete();
            // Creating the parent directory here lets a download proceed even if makeDirs did not
            // create it.
            file.getParentFile().mkdirs();

            HttpGet httpGet = new HttpGet(task.getImgUrl());
            HttpParams httpParams = new BasicHttpParams();
            //设置请求超时为10秒
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            //设置等待数据超时时间为10秒
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
            HttpClient client = new DefaultHttpClient(httpParams);


            HttpResponse httpResponse = client.execute(httpGet);

            statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                try (InputStream inStream = httpResponse.getEntity().getContent();
                     OutputStream outStream = new FileOutputStream(file)) {
                    byte bufImg[] = new byte[1024];

                    int readNum;
                    // read returns -1 at end of stream; a read of 0 bytes writes nothing and the
                    // loop continues.
                    while ((readNum = inStream.read(bufImg)) >= 0)
                        outStream.write(bufImg, 0, readNum);
                }

                File newFile = new File(imgPath);
                file.renameTo(newFile);

                successful = true;
            } else {
                // Any status other than 200 deletes the cache file and reports failure, and the
                // task is not queued again.
                file.delete();
                successful = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            successful = false;
        }
        return successful;
    }

    public static ImageDownloadManager getInstance() {
        return ImageDownloadManagerHolder.INSTANCE;
    }

    private static class ImageDownloadManagerHolder {
        /**
         * The holder class builds the instance on the first getInstance call, which also starts
         * the download thread, and class initialization makes this happen once.
         */
        public static final ImageDownloadManager INSTANCE = new ImageDownloadManager();
    }

    private ImageDownloadManager() {
        _downloadThread.start();
    }

    private boolean makeDirs() {
        boolean ans = false;
        try {
            ans = checkAndMakeDir("/.offerwallImage/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ans;
    }

    public boolean checkDownloadImg(String imgUrl) {
        // When no non-empty file exists, the URL is queued and the caller learns of completion
        // only through the handler message.
        if (checkFileExists(imgUrl))
            return true;
        else {
            _downloadThread.addTask(new ImgDownloadTask(imgUrl));
            return false;
        }
    }

    public String getImageFullPath(String imgUrl) {
        StringBuilder sb = new StringBuilder();
        // Hashing the URL gives each URL one fixed file name, so repeated requests for it hit the
        // same cache file.
        sb.append(Environment.getExternalStorageDirectory()).append("/.offerwallImage/").append(MD5Util.getMD5(imgUrl));
        return sb.toString();
    }


    private Handler _handler;

    public void setHandler(Handler handler) {
        _handler = handler;
    }


    class ImgDownloadTask {
        private String _imgUrl;

        public ImgDownloadTask(String imgUrl) {
            _imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return _imgUrl;
        }

        // Tasks for the same URL are equal so the queue can skip duplicates
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof ImgDownloadTask))
                return false;
            String other = ((ImgDownloadTask) o)._imgUrl;
            return _imgUrl == null ? other == null : _imgUrl.equals(other);
        }

        @Override
        public int hashCode() {
            return _imgUrl == null ? 0 : _imgUrl.hashCode();
        }
    }

    private class DownloadThread extends Thread {
        private LinkedBlockingQueue<ImgDownloadTask> _queue = new LinkedBlockingQueue<ImgDownloadTask>();

        private DownloadThread() {
            makeDirs();
        }

        private void addTask(ImgDownloadTask imgDownloadTask) {
            try {
                // A URL already waiting is skipped, but one being downloaded has left the queue
                // and can be queued again.
                if (!_queue.contains(imgDownloadTask))
                    _queue.put(imgDownloadTask);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        private void handlerSuccessMessage(ImgDownloadTask task) {
            Message msg = Message.obtain();
            // obj is the image URL.
            msg.what = OfferWallHelper.IMG_DL_SUCCESS;
            msg.obj = task.getImgUrl();
            // Runs on the download thread; the handler delivers the message on its own looper's
            // thread.
            _handler.sendMessage(msg);
        }


        @Override
        public void run() {
            // An interrupt only logs; the thread keeps serving the queue
            while (true) {
                try {
                    while (true) {
                        // take blocks until a task arrives, so the thread waits without polling.
                        ImgDownloadTask task = _queue.take();
                        // A failed download sends no message.
                        if (downloadPic(task))
                            handlerSuccessMessage(task);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
