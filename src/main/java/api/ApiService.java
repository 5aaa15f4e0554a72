package api;

import com.obvaren.christmasgreetingcards.model.AdsModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The configuration server's API.
 */
public interface ApiService
{
    /**
     * The ad and link settings for one app, found by its package name.
     */
    @GET("ads")
    Call<AdsModel> getAds(@Query("package_name") String packageName);
}
