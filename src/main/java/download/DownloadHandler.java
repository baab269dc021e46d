/*
 * Moves download events from the worker thread onto the main thread. sendMessage queues a numbered
 * message carrying a DownloadStatus on a Handler bound to the main looper, and that Handler passes
 * it back to dispatchMessage, which calls the matching listener method. Codes are 0 for
 * completion, 1 for progress and 2 for error.
 */
package download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载监听处理：{@link DownloadStatus} 封装了下载过程中的状态信息（进度、速度、错误等），
 * 通过主线程 Handler 将回调分发到主线程。
 */
public abstract class DownloadHandler implements DownloadListener {

    public MainHandler handler;

    public DownloadHandler() {
        // The Handler is bound to the main looper whatever thread builds this object, so listener
        // methods always run on the main thread.
        handler = new MainHandler(DownloadHandler.this, Looper.getMainLooper());
    }

    //主线程 Handler，收到的消息交给 DownloadHandler 分发
    public static class MainHandler extends Handler {
        public final DownloadHandler listener;

        public MainHandler(DownloadHandler listener, Looper looper) {
            super(looper);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            listener.dispatchMessage(msg);
        }

    }

    //将事件分发到主线程
    public void dispatchMessage(Message msg) {
        DownloadStatus status = (DownloadStatus) msg.obj;
        switch (msg.what) {
            case 0:  //下载完成
                onComplete(status.getFile());
                break;
            case 1:  //更新进度
                onProgress(status);
                return;
            case 2:  //错误回馈
                onError(status.getError());
                return;
        }
        // Only completion or an unknown code gets here, because progress and error return early;
        // after completion, any messages still queued are dropped.
        removeCallbacks();
    }

    public void sendMessage(int what, DownloadStatus status) {
        handler.obtainMessage(what, status).sendToTarget();
    }

    //移除handler中所有待处理的回调和消息
    public final void removeCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
