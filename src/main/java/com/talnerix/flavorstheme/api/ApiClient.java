/*
 * Builds one Retrofit service lazily, on the first getInstance call, against ApiConfig's baseUrl.
 * The ads call resolves relative to that base and discards any response body.
 */
package com.talnerix.flavorstheme.api;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class ApiClient {
    private static ApiClient instance;
    private final Service service;

    public interface Service {
        @GET("ads")
        Call<Void> getAdsItems();
    }

    private ApiClient(ApiConfig config) {
        service = new Retrofit.Builder().baseUrl(config.baseUrl).build().create(Service.class);
    }

    /**
     * This is synchronized so that concurrent first calls still build a single client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(ApiConfig.getInstance());
        }
        return instance;
    }

    public Service getService() {
        return service;
    }
}
