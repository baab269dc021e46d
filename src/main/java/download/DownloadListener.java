/*
 * Callbacks that a download reports through: progress, the finished file, or a failure.
 */
package download;

import java.io.File;

public interface DownloadListener {

    void onProgress(DownloadStatus status);

    void onComplete(File file);

    /**
     * 下载出现异常时触发
     */
    void onError(Throwable e);

}
