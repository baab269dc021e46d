/*
 * Declares a streamed GET of the app package, emitted as an Observable of the raw body.
 */
package download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;

public interface DownloadApi {

    @Streaming
    @GET("/V2.0/downloadappapk")
    Observable<ResponseBody> downloadApk();

}
