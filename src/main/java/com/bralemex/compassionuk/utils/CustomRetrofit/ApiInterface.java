/*
 * Declares the HTTP calls that Retrofit turns into requests against the base URL of the Retrofit
 * instance from ApiClient. Most methods take the endpoint path as a controller argument marked
 * encoded, so a value like a/b/c is inserted as several path segments. The fixed query parameters
 * in the annotation then come first, followed by the @Query values. Responses go through the Gson
 * converter set up in ApiClient, so each return type must match the JSON the server sends.
 * Retrofit leaves out null @Query, @Header and @Field values, while a null @Path value throws.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.bralemex.compassionuk.gift.model.GiftTypeResponse;
import com.bralemex.compassionuk.gift.model.SendGiftResponse;
import com.bralemex.compassionuk.home.model.HomeHeroResponse;
import com.bralemex.compassionuk.home.model.hometilemodel.HomeResponse;
import com.bralemex.compassionuk.login.ForgotUsernameResponse;
import com.bralemex.compassionuk.login.LoginResponse;
import com.bralemex.compassionuk.mycommunity.model.ProjectResponse;
import com.bralemex.compassionuk.mylife.model.LearningResponse;
import com.bralemex.compassionuk.mylife.model.MyLifeResponse;
import com.bralemex.compassionuk.notification.model.NotificationResponse;
import com.bralemex.compassionuk.privacypolicy.PrivacyPolicyResponse;
import com.bralemex.compassionuk.stories.model.BlogResponse;
import com.bralemex.compassionuk.stories.model.BlogResponseV2;
import com.bralemex.compassionuk.utils.twitter.TwitterTokenResponse;
import com.bralemex.compassionuk.utils.twitter.twit_model.TwitResponse;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import category.Category;

import model.AppVersion;
import navigation.NavigationItem;

import giftcart.GiftSubmitResponse;

import cards.CardResponse;
import cards.LetterCategory;

public interface ApiInterface {

    /**
     * The relative URL is only a query string, so it resolves against the base URL's own path,
     * with post_type and id appended after json=get_post.
     */
    @GET("?json=get_post")
    Call<BlogResponse> getBlogPost(@Query("post_type") String post_type,
                                   @Query("id") String id);

    /**
     * post_type and id are path values that Retrofit encodes, so a slash in either is escaped
     * instead of adding a segment; the bare _embed flag is sent with no value.
     */
    @GET("wp-json/wp/v2/{post_type}/{id}?_embed")
    Call<BlogResponseV2> getBlogPostV2(@Path("post_type") String post_type,
                                       @Path("id") String id);

    /**
     * The fixed view=child_learning stays first and the other values follow; for example,
     * controller api with country UK and language en gives
     * api?view=child_learning&country=UK&language=en.
     */
    @GET("{controller}?view=child_learning")
    Call<List<LearningResponse>> getChildLearning(@Path(value = "controller", encoded = true) String controller,
                                                  @Header("Authorization") String Auth,
                                                  @Query("country") String country,
                                                  @Query("language") String language);

    /**
     * The response body is read as a JSON number into an Integer.
     */
    @GET("{controller}")
    Call<Integer> markNotificationRead(@Path(value = "controller", encoded = true) String controller,
                                       @Query("notification_id") String notification_id);

    /**
     * supid and firebase_id select whose notifications come back; a null firebase_id is dropped
     * from the URL.
     */
    @GET("{controller}?view=notification")
    Call<List<NotificationResponse>> getNotifications(@Path(value = "controller", encoded = true) String controller,
                                                      @Query("supid") String supid,
                                                      @Query("firebase_id") String firebase_id);

    /**
     * There is no view parameter, so the controller path alone selects the endpoint.
     */
    @GET("{controller}")
    Call<List<Category>> getCategories(@Path(value = "controller", encoded = true) String controller,
                                       @Query("language") String language);


    @GET("{controller}?view=hero")
    Call<List<HomeHeroResponse>> getHeroes(@Path(value = "controller", encoded = true) String controller,
                                           @Query("id") String id,
                                           @Query("language") String language);

    /**
     * Device=Android is fixed in the URL; only the Authorization header varies.
     */
    @GET("{controller}?view=appinfo&Device=Android")
    Call<List<AppVersion>> getAppInfo(@Path(value = "controller", encoded = true) String controller,
                                   @Header("Authorization") String Auth);

    /**
     * success_url and error_url are inserted without encoding, so callers must pass values that
     * are already percent-encoded; an unescaped & or = inside them would split the query.
     */
    @POST("{controller}")
    Call<SendGiftResponse> sendGift(@Path(value = "controller", encoded = true) String controller,
                                    @Body JsonObject payloadObj,
                                    @Query("language") String language,
                                    @Query(value = "success_url", encoded = true) String success_url,
                                    @Query(value = "error_url", encoded = true) String error_url);

    /**
     * The Authorization header, the JSON body and the language query all go on one POST to
     * view=getDonation.
     */
    @POST("{controller}?view=getDonation")
    Call<GiftSubmitResponse> getDonation(@Path(value = "controller", encoded = true) String controller,
                                         @Header("Authorization") String Auth,
                                         @Body JsonObject body,
                                         @Query("language") String language);

    /**
     * Call<String> expects the body to decode through Gson as a JSON string value.
     */
    @POST("{controller}")
    Call<String> submitForm(@Path(value = "controller", encoded = true) String controller,
                            @Body JsonObject payloadObj,
                            @Query("language") String language);

    /**
     * The query name is IcpId, with that capitalization, even though the argument is called
     * icp_id.
     */
    @GET("{controller}")
    Call<ProjectResponse> getProject(@Path(value = "controller", encoded = true) String controller,
                                     @Header("Authorization") String Auth,
                                     @Query("IcpId") String icp_id,
                                     @Query("language") String language);

    @POST("{controller}")
    Call<String> submitPayload(@Path(value = "controller", encoded = true) String controller,
                               @Body JsonObject payloadObj,
                               @Query("language") String language);

    /**
     * Same endpoint as getLetterWithAuth, but sent without Authorization or language.
     */
    @POST("{controller}?view=getLetter")
    Call<CardResponse> getLetter(@Path(value = "controller", encoded = true) String controller,
                                 @Body JsonObject body);

    @GET("{controller}?view=appmenu")
    Call<List<NavigationItem>> getAppMenu(@Path(value = "controller", encoded = true) String controller,
                                       @Header("Authorization") String Auth);

    @GET("{controller}")
    Call<ForgotUsernameResponse> getForgotUsername(@Path(value = "controller", encoded = true) String controller,
                                                   @Query("email") String email);

    @GET
    Call<List<TwitResponse>> getTwitterFeed(
            @Url String feedUrl,
            @Header("Authorization") String Auth
    );

    @FormUrlEncoded
    @POST("{controller}")
    Call<AuthResponse> getAuthToken(@Path(value = "controller", encoded = true) String controller,
                                    @Field("grant_type") String grant_type,
                                    @Field("scope") String scope,
                                    @Field("client_id") String client_id,
                                    @Field("client_secret") String client_secret);

    /**
     * JsonObject goes in and out, so the caller reads fields from the raw JSON tree instead of a
     * typed model.
     */
    @POST("{controller}")
    Call<JsonObject> postJson(@Path(value = "controller", encoded = true) String controller,
                                              @Body JsonObject payloadObj);

    @GET("{controller}")
    Call<List<LetterCategory>> getUserGroups(@Path(value = "controller", encoded = true) String controller,
                          @Header("Authorization") String Auth,
                          @Query("language") String language);

    @FormUrlEncoded
    @POST("{controller}?view=app_notification")
    Call<String> postNotificationOperation(@Path(value = "controller", encoded = true) String controller,
                          @Field("operation") String operation,
                          @Field("supId") String supId,
                          @Field("firebaseId") String firebaseId);


    /**
     * Multipart body: each named part carries its RequestBody under the given name, while the
     * unnamed file part must be a MultipartBody.Part that supplies its own name and filename.
     * ResponseBody is returned raw, skipping Gson, and the caller must close it.
     */
    @Multipart
    @POST("{controller}?view=generatePDFUrl")
    Call<ResponseBody> generatePdfUrl(@Path(value = "controller", encoded = true) String controller,
                              @Header("Authorization") String Auth,
                              @Part("selected-child") RequestBody selectedChild,
                              @Part("selected-child-sup-grp-id") RequestBody selectedChildSupportGroupId,
                              @Part("selected-letter-id") RequestBody selectedLetterId,
                              @Part("letter-copy") RequestBody letterCopy,
                              @Part("selected-letter") RequestBody selectedLetter,
                              @Part("selected-child-sup-grp-name") RequestBody selectedChildSupportGroupName,
                              @Part("selected-child-name") RequestBody selectedChildName,
                              @Part MultipartBody.Part file,
                              @Part("path_info_extension") RequestBody pathInfoExtension,
                              @Part("sup-id") RequestBody supId
                              );


    /**
     * controller is inserted raw but input is escaped, so a slash in input stays within one
     * segment; limit and start are strings and are added only when non-null.
     */
    @GET("{controller}/{input}")
    Call<HomeResponse> getHome(@Path(value = "controller", encoded = true) String controller,
                               @Header("Authorization") String Auth,
                               @Path("input") String input,
                               @Query("limit") String limit,
                               @Query("start") String start,
                               @Query("language") String language);

    @POST("{controller}?view=getLetter")
    Call<CardResponse> getLetterWithAuth(@Path(value = "controller", encoded = true) String controller,
                                                @Header("Authorization") String Auth,
                                                @Body JsonObject body,
                                                @Query("language") String language);
    /**
     * Same view=hero endpoint as getHeroes, filtered by hero_type instead of id.
     */
    @GET("{controller}?view=hero")
    Call<List<HomeHeroResponse>> getHeroByType(@Path(value = "controller", encoded = true) String controller,
                                                      @Query("hero_type") String heroType,
                                                      @Query("language") String language
    );

    /**
     * The token request is form-encoded with only grant_type in the body; the credentials travel
     * in the Authorization header.
     */
    @FormUrlEncoded
    @POST("{controller}")
    Call<TwitterTokenResponse> getTwitterToken(@Path(value = "controller", encoded = true) String controller,
                                               @Header("Authorization") String Auth,
                                               @Field("grant_type") String grant_type);


    /**
     * Primitive ints are always sent; for example, 12 and 3 give correspondenceid=12&fileid=3.
     */
    @GET("{controller}")
    Call<String> getCorrespondence(@Path(value = "controller", encoded = true) String controller,
                                   @Query("correspondenceid") int correspondenceid,
                                   @Query("fileid") int fileid,
                                   @Query("language") String language
    );


    @POST("{controller}")
    Call<JsonObject> postPayload(@Path(value = "controller", encoded = true) String controller,
                                              @Body JsonObject payloadObj,
                                              @Query("language") String language);

    @GET("{controller}")
    Call<List<GiftTypeResponse>> getGiftTypes(@Path(value = "controller", encoded = true) String controller,
                                              @Header("Authorization") String Auth,
                                              @Query("language") String language);

    @GET("{controller}")
    Call<MyLifeResponse> getMyLife(@Path(value = "controller", encoded = true) String controller,
                                   @Header("Authorization") String Auth,
                                   @Query("globalId") String globalId,
                                   @Query("language") String language);

    /**
     * view=login and source=Android are fixed; Gson serializes the JSON object as the body.
     */
    @POST("{controller}?view=login&source=Android")
    Call<LoginResponse> login(@Path(value = "controller", encoded = true) String controller,
                               @Header("Authorization") String Auth,
                               @Body JsonObject payloadObj);

    /**
     * Same view=app_notification endpoint as postNotificationOperation, with deviceId and language
     * added as form fields rather than query parameters.
     */
    @FormUrlEncoded
    @POST("{controller}?view=app_notification")
    Call<String> updateAppNotification(@Path(value = "controller", encoded = true) String controller,
                                       @Field("operation") String operation,
                                       @Field("supId") String supId,
                                       @Field("deviceId") String deviceId,
                                       @Field("firebaseId") String firebaseId,
                                       @Field("language") String language);

    /**
     * A GET that carries the feedback text in the query string; Retrofit URL-encodes each value,
     * so spaces and punctuation in the free-text fields are escaped.
     */
    @GET("{controller}?view=insertFeedbackdata")
    Call<String> submitFeedback(@Path(value = "controller", encoded = true) String controller,
                                @Header("Authorization") String Auth,
                                @Query("userid") String userid,
                                @Query("star") String star,
                                @Query("Whatdidulike") String Whatdidulike,
                                @Query("Improveapp") String Improveapp,
                                @Query("source") String source,
                                @Query("Appversion") String Appversion,
                                @Query("language") String language
    );

    /**
     * Sent without an Authorization header; only language varies.
     */
    @GET("{controller}")
    Call<PrivacyPolicyResponse> getPrivacyPolicy(@Path(value = "controller", encoded = true) String controller,
                                                 @Query("language") String language);

}
