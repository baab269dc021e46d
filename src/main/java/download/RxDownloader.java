/*
 * Streams an HTTP response body into a file on an IO thread and reports through a DownloadHandler,
 * which relays each report to the main thread. download subscribes to the source and registers the
 * subscription in a shared CompositeDisposable, so cancelAll can dispose every active download. It
 * then copies the emitted body chunk by chunk and posts progress (1), completion (0) or error (2)
 * messages. Each call fills in one DownloadStatus as the copy runs, and that object travels with
 * every message.
 */
package download;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class RxDownloader {

    public static CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 取消所有进行中的下载
     */
    public static void cancelAll() {
        // clear disposes every registered subscription and empties the set, but the set stays
        // usable for later downloads.
        disposables.clear();
    }


    public static void download(Observable<ResponseBody> source,
                                final String dirPath,
                                final String fileName,
                                final DownloadHandler handler) {

        final DownloadStatus status = new DownloadStatus();
        source.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Added so cancelAll can reach this download; it is removed again on
                        // completion or error, so the set does not keep finished subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // The whole copy runs synchronously here on the IO thread; failures inside
                        // it are reported by writeBody itself, not through onError.
                        writeBody(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        status.setError(e);
                        handler.sendMessage(2, status);
                        disposables.remove(disposable);
                    }

                    @Override
                    public void onComplete() {
                        disposables.remove(disposable);
                    }

                    private void writeBody(ResponseBody body) {
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;

                        try {
                            int lastProgress = 0;
                            long startTime, now, elapsed, totalBytes, downloadedBytes, speed;

                            byte[] buffer = new byte[8192];
                            // OkHttp gives -1 when the server sends no length; in that case
                            // progress stays 0, no progress messages are sent, and only completion
                            // or error is reported.
                            totalBytes = body.contentLength();
                            inputStream = body.byteStream();

                            File dir = new File(dirPath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File file = new File(dirPath, fileName);
                            status.setFile(file);
                            status.setTotalBytes(totalBytes);

                            // Opening without append replaces any existing file of that name.
                            outputStream = new FileOutputStream(file);

                            startTime = System.currentTimeMillis();  // 记录开始下载时间
                            downloadedBytes = 0L;

                            int length;
                            while ((length = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, length);

                                downloadedBytes += length;
                                //  计算下载进度
                                // 服务器未给出长度时（-1 或 0）不计算进度
                                int progress = totalBytes > 0 ? (int) (100L * downloadedBytes / totalBytes) : 0;

                                // 计算已下载时间
                                now = System.currentTimeMillis();  // 当前时间
                                // Whole seconds since the start, e.g. 3,500 ms gives 3; it is
                                // forced to 1 during the first second so the speed division never
                                // divides by zero.
                                elapsed = (now - startTime) / 1000;//秒
                                // 计算下载速度
                                if (elapsed == 0) {
                                    elapsed = 1;
                                }
                                // Example: 1,200,000 bytes after 3 s gives 400,000 bytes/s.
                                speed = downloadedBytes / elapsed;

                                // Posts only when the integer percent changes and is above 0, so
                                // any file sends at most 100 progress messages. E.g. for a
                                // 2,000,000-byte file, the percent after 24,576 bytes is 1 and the
                                // first message goes out.
                                if (progress != lastProgress && progress > 0) {
                                    status.setSpeed(speed);
                                    status.setProgress(progress);
                                    status.setDownloadedBytes(downloadedBytes);
                                    status.setElapsedSeconds(elapsed);
                                    handler.sendMessage(1, status);
                                }
                                lastProgress = progress;
                            }
                            // Completion is posted only after the stream returns -1 and the output
                            // is flushed; the handler clears its queue when it receives this
                            // message.
                            outputStream.flush();
                            status.setFile(file);
                            handler.sendMessage(0, status);

                        } catch (Exception e) {
                            // Any failure while reading or writing, including creating the file,
                            // becomes an error message; the partly written file is left where it
                            // is.
                            status.setError(e);
                            handler.sendMessage(2, status);
                        } finally {
                            // Each stream is closed in its own try, so a failure closing the file
                            // still lets the body stream close.
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (Exception e) {
                                // 忽略关闭异常
                            }

                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (Exception e) {
                                // 忽略关闭异常
                            }
                        }
                    }
                });
    }

}
