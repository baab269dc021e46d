/*
 * Lazily builds one shared Retrofit whose base address comes from the health.server.url system
 * property. It uses Gson conversion and an RxJava 2 call adapter, so services can return
 * Observable, as DownloadApi does.
 */
package download;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static volatile RetrofitClient instance;

    public final Retrofit retrofit;

    public RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("health.server.url", "https://app.service.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check stops two threads from building it twice.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    //根据传入的接口类创建对应的service
    @SuppressWarnings("unchecked")
    public Object createService(Class service) {
        return retrofit.create(service);
    }

}
