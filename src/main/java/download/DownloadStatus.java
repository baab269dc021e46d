/*
 * Mutable snapshot of one download that the downloader fills in and posts to the main thread; one
 * instance is reused for every message of that download.
 */
package download;

import java.io.File;

public class DownloadStatus {

    public File file;          //下载文件
    public int progress = 0;   //进度
    public long totalBytes;    //文件总大小
    public long downloadedBytes; //已下载字节数
    /**
     * Averaged over the whole download so far: bytes downloaded divided by whole elapsed seconds.
     */
    public long speed; //bytes/s
    /**
     * Whole seconds, rounded down and never below 1 once set.
     */
    public long elapsedSeconds;    //已下载秒数
    public Throwable error;    //异常


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setElapsedSeconds(long elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

}
