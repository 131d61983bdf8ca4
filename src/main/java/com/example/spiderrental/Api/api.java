/*
 * Declares the app's whole HTTP surface as a Retrofit interface and builds it once. Every call
 * takes the same path: createService returns the shared service, and its methods post form or
 * multipart bodies through the ServerSetting client. Envelope then unwraps each reply, and RxJava2
 * delivers the result as a Flowable. Methods typed List<NullBean> emit an empty list when data is
 * null or missing. Errors from the reply code, from parsing, from request building or from the
 * network all end in the subscriber's onError.
 */
package com.example.spiderrental.Api;

import com.example.spiderrental.Bean.*;
import com.example.spiderrental.Mvp.BaseException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's service methods. Each posts to ConstantsKey.BaseApi + its own name, with form fields
 * named as the ViewModel parameters, and yields the "data" of the {code,msg,data} reply (see Envelope).
 */
public interface api {

    /** One Retrofit service for the whole app, built on first use. */
    static api createService() {
        // Reading Holder.SERVICE starts Holder's class initialisation on the first call only. The
        // JVM runs it once even when callers race, so every caller shares one service.
        return Holder.SERVICE;
    }

    /**
     * Types nested in an interface are implicitly public and static, so Holder is initialised on
     * its own, only when SERVICE is first read.
     */
    final class Holder {
        static final api SERVICE = new Retrofit.Builder()
                .baseUrl(ConstantsKey.BaseApi)
                .client(ServerSetting.client())
                .addConverterFactory(new Envelope())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api.class);
    }

    /**
     * Parses the reply envelope with Gson. Code 1 or 200 gives "data" as the method's type (a missing or
     * null "data" becomes an empty list where a List is expected); any other code throws a
     * BaseException with the reply's code and msg, which reaches the subscriber's onError.
     */
    final class Envelope extends Converter.Factory {
        /**
         * One Gson instance is shared by every converter this factory returns. Gson is
         * thread-safe, so calls on different threads can parse at once.
         */
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                try {
                    // The body is first read as a generic JsonObject, because the code must be
                    // checked before data is bound to the method's type.
                    JsonObject reply = gson.fromJson(body.charStream(), JsonObject.class);
                    // JsonPrimitive.getAsInt accepts both 200 and "200", so a code sent as a
                    // string still passes the check below.
                    int code = reply.get("code").getAsInt();
                    JsonElement msg = reply.get("msg");
                    // Example: {"code":0,"msg":"bad"} throws BaseException(0, "bad"), while code 1
                    // falls through to the data step. The throw happens inside the converter, so
                    // Retrofit hands it to onError instead of onNext.
                    if (code != 1 && code != 200) {
                        // A missing msg key and a JSON null msg both become the empty string
                        // rather than null.
                        throw new BaseException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    JsonElement data = reply.get("data");
                    // type is the Flowable's element type, so List<NullBean> has raw type List.
                    // For example, {"code":1,"data":null} on AddCard yields an empty ArrayList,
                    // which matters because RxJava 2 forbids emitting null.
                    if ((data == null || data.isJsonNull()) && List.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
                        return new ArrayList<>();
                    }
                    // Binds data straight to the declared type, such as List<LessorBankListBean>
                    // for CardList. Kotlin beans like AboutBean, whose parameters all have
                    // defaults, get a no-argument constructor, so keys absent from data keep those
                    // defaults.
                    return gson.fromJson(data, type);
                } finally {
                    // Runs on the return path and on every throw path, so the body and its
                    // connection are released even when BaseException is thrown.
                    body.close();
                }
            };
        }
    }

    /**
     * Ints go out as decimal text, so member_id 42 becomes member_id=42 in the form body. The
     * List<NullBean> type means onNext receives an empty list when data is null or missing.
     */
    @FormUrlEncoded
    @POST("AddCard")
    Flowable<List<NullBean>> AddCard(
            @Field("member_id") int member_id, @Field("name") String name, @Field("card") String card,
            @Field("bank_id") int bank_id, @Field("mobile") String mobile, @Field("code") String code);

    /**
     * Uses the same LessorBankListBean type as the CardList items and the getDefaultBlankId reply,
     * so one bean serves all three calls.
     */
    @FormUrlEncoded
    @POST("CardDetails")
    Flowable<LessorBankListBean> CardDetails(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("CardList")
    Flowable<List<LessorBankListBean>> CardList(@Field("member_id") int member_id);

    /**
     * password and passwordok are both sent exactly as given; nothing in this interface compares
     * them.
     */
    @FormUrlEncoded
    @POST("ChangePassword")
    Flowable<List<NullBean>> ChangePassword(
            @Field("type") String type, @Field("mobile") String mobile, @Field("code") String code,
            @Field("password") String password, @Field("passwordok") String passwordok);

    @FormUrlEncoded
    @POST("DeteleCard")
    Flowable<List<NullBean>> DeteleCard(@Field("member_id") int member_id, @Field("id") int id);

    @POST("getAbout")
    Flowable<AboutBean> getAbout();

    @FormUrlEncoded
    @POST("getAddHomeCollect")
    Flowable<List<NullBean>> getAddHomeCollect(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getAdditionalMaterials")
    Flowable<List<NullBean>> getAdditionalMaterials(
            @Field("member_id") int member_id, @Field("id") int id, @Field("litpic") String litpic);

    /**
     * id is a String here, unlike the int id of most other methods. It is sent as given, and a
     * null id leaves the field out of the form.
     */
    @FormUrlEncoded
    @POST("getAdditionalMaterialsMsg")
    Flowable<SignatureSupplementBean> getAdditionalMaterialsMsg(
            @Field("member_id") int member_id, @Field("id") String id);

    @FormUrlEncoded
    @POST("getAddLessorCollection")
    Flowable<List<NullBean>> getAddLessorCollection(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getAgreement")
    Flowable<AgreementBean> getAgreement(@Field("type") String type);

    @FormUrlEncoded
    @POST("getAgreeToAppointment")
    Flowable<List<NullBean>> getAgreeToAppointment(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getAgreeToRefund")
    Flowable<List<NullBean>> getAgreeToRefund(@Field("member_id") int member_id, @Field("id") int id);

    /**
     * getAlipayVip and getWXVip take the same member_id and type ints but bind to different reply
     * beans, VIPAliPayBean and WXRespBean.
     */
    @FormUrlEncoded
    @POST("getAlipayVip")
    Flowable<VIPAliPayBean> getAlipayVip(@Field("member_id") int member_id, @Field("type") int type);

    @POST("getAllHouseType")
    Flowable<AllHouseTypeBean> getAllHouseType();

    @FormUrlEncoded
    @POST("getAnswerBean")
    Flowable<ProblemSolvingBean> getAnswerBean(@Field("id") int id);

    @FormUrlEncoded
    @POST("getAnswerList")
    Flowable<List<ProblemSolvingBean>> getAnswerList(@Field("page") int page);

    /**
     * getArea, getcity and getprovince all yield CityBean lists; the first two take an id, while
     * getprovince takes none.
     */
    @FormUrlEncoded
    @POST("getArea")
    Flowable<List<CityBean>> getArea(@Field("id") int id);

    @FormUrlEncoded
    @POST("getAreaBean")
    Flowable<List<AreaBean>> getAreaBean(@Field("region") String region);

    /**
     * member_id is a String here, as in getRentBill, LesseeHomeData and PendingContract. All seven
     * fields are Strings, and Retrofit leaves any null one out of the form.
     */
    @FormUrlEncoded
    @POST("getAuthenticate")
    Flowable<List<NullBean>> getAuthenticate(
            @Field("member_id") String member_id, @Field("name") String name, @Field("card_id") String card_id,
            @Field("username") String username, @Field("tel") String tel,
            @Field("business_license") String business_license, @Field("empower") String empower);

    @FormUrlEncoded
    @POST("getBalance")
    Flowable<LessorBalanceBean> getBalance(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getBalanceDetails")
    Flowable<List<BalanceDetailBean>> getBalanceDetails(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getBanner")
    Flowable<List<Banner>> getBanner(@Field("type") String type);

    @POST("getBlakList")
    Flowable<List<BankBean>> getBlakList();

    /**
     * Same shape as getMakeAnAppointment, except that the second id goes out under the key
     * rent_seeking_id instead of id.
     */
    @FormUrlEncoded
    @POST("getBookATenant")
    Flowable<List<NullBean>> getBookATenant(
            @Field("member_id") int member_id, @Field("rent_seeking_id") int rent_seeking_id,
            @Field("user_id") int user_id, @Field("username") String username, @Field("mobile") String mobile,
            @Field("time") String time);

    /**
     * The order here is id then member_id, the reverse of most methods. Both are int, so a swapped
     * call still compiles and sends the wrong values.
     */
    @FormUrlEncoded
    @POST("getCancelAppointment")
    Flowable<List<NullBean>> getCancelAppointment(@Field("id") int id, @Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getCancelHomeCollect")
    Flowable<List<NullBean>> getCancelHomeCollect(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getCancelLessorCollection")
    Flowable<List<NullBean>> getCancelLessorCollection(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getCancelMyRentMain")
    Flowable<List<NullBean>> getCancelMyRentMain(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getcity")
    Flowable<List<CityBean>> getcity(@Field("id") int id);

    @POST("getConfig")
    Flowable<ConfigBean> getConfig();

    @FormUrlEncoded
    @POST("getDefaultBlankId")
    Flowable<LessorBankListBean> getDefaultBlankId(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getDeleteMyListings")
    Flowable<List<NullBean>> getDeleteMyListings(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getDomesticServices")
    Flowable<List<LifeServicesBean>> getDomesticServices(@Field("type") String type);

    /**
     * Matches getRelease plus the id field, with one key difference: this sends house_area_id
     * where getRelease sends house_area. A null String argument drops that field from the form,
     * while an empty string sends it with an empty value.
     */
    @FormUrlEncoded
    @POST("getEdit")
    Flowable<List<NullBean>> getEdit(
            @Field("member_id") int member_id, @Field("id") int id, @Field("houes_type") String houes_type,
            @Field("name") String name, @Field("mobile") String mobile, @Field("region") String region,
            @Field("house_area_id") String house_area_id, @Field("floor_no") String floor_no,
            @Field("apartment") String apartment, @Field("floor") String floor,
            @Field("title_floor") String title_floor, @Field("area") String area, @Field("money") String money,
            @Field("is_money") String is_money, @Field("deposit") String deposit, @Field("pay") String pay,
            @Field("dir") String dir, @Field("houes_ren") String houes_ren, @Field("see_time") String see_time,
            @Field("bright_spot") String bright_spot, @Field("title") String title, @Field("litpic") String litpic,
            @Field("video") String video, @Field("litpics") String litpics, @Field("houes_mat") String houes_mat,
            @Field("describe") String describe);

    /**
     * Compared with getAuthenticate, member_id is an int here and litpic is added; the remaining
     * keys are the same.
     */
    @FormUrlEncoded
    @POST("getEditInformation")
    Flowable<List<NullBean>> getEditInformation(
            @Field("member_id") int member_id, @Field("litpic") String litpic, @Field("name") String name,
            @Field("card_id") String card_id, @Field("username") String username, @Field("tel") String tel,
            @Field("business_license") String business_license, @Field("empower") String empower);

    @FormUrlEncoded
    @POST("getEditInformationLessee")
    Flowable<List<NullBean>> getEditInformationLessee(
            @Field("member_id") int member_id, @Field("litpic") String litpic, @Field("name") String name,
            @Field("tel") String tel, @Field("mail") String mail, @Field("card_id") String card_id);

    /**
     * Same keys as getPostARentRequest, in the same order, plus id right after member_id.
     */
    @FormUrlEncoded
    @POST("getEditRent")
    Flowable<List<NullBean>> getEditRent(
            @Field("member_id") int member_id, @Field("id") int id, @Field("username") String username,
            @Field("mobile") String mobile, @Field("region") String region, @Field("house_area") String house_area,
            @Field("apartment") String apartment, @Field("money") String money, @Field("pay") String pay,
            @Field("type") String type, @Field("houes_ren") String houes_ren, @Field("dir") String dir,
            @Field("describe") String describe);

    /**
     * score and niming travel as Strings, so any number formatting is left to the caller.
     */
    @FormUrlEncoded
    @POST("getEvaluate")
    Flowable<List<NullBean>> getEvaluate(
            @Field("member_id") int member_id, @Field("user_id") int user_id, @Field("id") int id,
            @Field("comment") String comment, @Field("score") String score, @Field("niming") String niming);

    @FormUrlEncoded
    @POST("getfeedback")
    Flowable<List<NullBean>> getfeedback(@Field("member_id") int member_id, @Field("content") String content);

    @FormUrlEncoded
    @POST("getHeadLinesView")
    Flowable<HeadlineDetailsBean> getHeadLinesView(@Field("id") int id);

    @POST("getHomeClass")
    Flowable<HeadlinesBean> getHomeClass();

    /**
     * Its list items are HomeRecommendBean.ListBean, the same element type that getHotSpot,
     * getMore and getSearch return, so one item type fits all four.
     */
    @FormUrlEncoded
    @POST("GetHomeRecommend")
    Flowable<HomeRecommendBean> GetHomeRecommend(@Field("member_id") int member_id, @Field("region") String region);

    @FormUrlEncoded
    @POST("getHotSpot")
    Flowable<List<HomeRecommendBean.ListBean>> getHotSpot(@Field("id") String id);

    @FormUrlEncoded
    @POST("getHotSpotLessee")
    Flowable<List<LesseeHomeBean.ListBean>> getHotSpotLessee(@Field("id") String id);

    @FormUrlEncoded
    @POST("getHousePriceAssessment")
    Flowable<List<HousePriceAssessmentBean>> getHousePriceAssessment(
            @Field("house_area") String house_area, @Field("apartment") String apartment);

    @FormUrlEncoded
    @POST("getHouseType")
    Flowable<List<HomeTypeBean>> getHouseType(@Field("type") String type);

    /**
     * The only ints are member_id, house_id and reserve_id. Every other term, including prices and
     * times, is a String passed through unchanged, so formatting is the caller's job.
     */
    @FormUrlEncoded
    @POST("getInitiateAContract")
    Flowable<InitiateAContracBean> getInitiateAContract(
            @Field("member_id") int member_id, @Field("house_id") int house_id, @Field("type") String type,
            @Field("reserve_id") int reserve_id, @Field("address") String address, @Field("room") String room,
            @Field("ting") String ting, @Field("wei") String wei, @Field("start_time") String start_time,
            @Field("end_time") String end_time, @Field("price") String price, @Field("toolprice") String toolprice,
            @Field("toolprice_cny") String toolprice_cny, @Field("dic_pay") String dic_pay,
            @Field("pay_time") String pay_time, @Field("yajin") String yajin, @Field("yajin_cny") String yajin_cny,
            @Field("other_free1") String other_free1, @Field("other_free2") String other_free2,
            @Field("other_free3") String other_free3, @Field("rentaltype") String rentaltype,
            @Field("zhu_mianji") String zhu_mianji, @Field("zhu_num") String zhu_num,
            @Field("zhu_max") String zhu_max, @Field("rent_desc") String rent_desc,
            @Field("tenant_desc") String tenant_desc, @Field("total_floor") String total_floor,
            @Field("floor") String floor, @Field("mianji") String mianji, @Field("chaoxiang") String chaoxiang);

    @FormUrlEncoded
    @POST("getLesseeAgreeReservation")
    Flowable<List<NullBean>> getLesseeAgreeReservation(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getLesseeCancelMyWaterFee")
    Flowable<List<NullBean>> getLesseeCancelMyWaterFee(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getLesseeCancelReservation")
    Flowable<List<NullBean>> getLesseeCancelReservation(@Field("member_id") int member_id, @Field("id") int id);

    /**
     * id comes before member_id here, as in getCancelAppointment; a swap still compiles.
     */
    @FormUrlEncoded
    @POST("getLesseeHomeData")
    Flowable<lesseeHouseDetailsBean> getLesseeHomeData(@Field("id") int id, @Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getLesseeListingsdynamic")
    Flowable<ListingDynamicsBean> getLesseeListingsdynamic(@Field("member_id") int member_id, @Field("type") int type);

    /**
     * Takes the same member_id and type as getLesseeListingsdynamic but binds to
     * LesseeListingDynamicsCountBean. getListingsdynamic and getListingsdynamic1 split the same
     * way, so the paired methods are not interchangeable.
     */
    @FormUrlEncoded
    @POST("getLesseeListingsdynamic1")
    Flowable<LesseeListingDynamicsCountBean> getLesseeListingsdynamic1(
            @Field("member_id") int member_id, @Field("type") int type);

    @FormUrlEncoded
    @POST("getLesseeMyWaterFee")
    Flowable<List<LeesseeMyWaterFeeBean>> getLesseeMyWaterFee(
            @Field("member_id") int member_id, @Field("status") int status, @Field("page") int page);

    @FormUrlEncoded
    @POST("getLesseeReservation")
    Flowable<List<LesseeReservationBean>> getLesseeReservation(
            @Field("member_id") int member_id, @Field("status") int status);

    @Multipart
    @POST("getLesseeSignAContract")
    Flowable<UrlBean> getLesseeSignAContract(
            @Part("member_id") RequestBody member_id, @Part("id") RequestBody id, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("getLesseeSystemDynamic")
    Flowable<SystemBean> getLesseeSystemDynamic(@Field("member_id") int member_id);

    /**
     * Same field and same SystemBean type as getLesseeSystemDynamic; only the path differs.
     */
    @FormUrlEncoded
    @POST("getLesseeSystemDynamic1")
    Flowable<SystemBean> getLesseeSystemDynamic1(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getLesseeSystemDynamicList")
    Flowable<List<SystemBean.ListBean>> getLesseeSystemDynamicList(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getLessorCollection")
    Flowable<List<LessorCollection>> getLessorCollection(@Field("member_id") int member_id, @Field("page") int page);

    @FormUrlEncoded
    @POST("getLessorCreditScore")
    Flowable<LessorCreditBean> getLessorCreditScore(@Field("member_id") int member_id, @Field("page") int page);

    @FormUrlEncoded
    @POST("getLessorintegral")
    Flowable<LessorIntegralBean> getLessorintegral(@Field("member_id") int member_id, @Field("page") int page);

    @FormUrlEncoded
    @POST("getLessorMine")
    Flowable<LessorMineBean> getLessorMine(@Field("member_id") int member_id);

    /**
     * No page field, so the nearby set arrives as one list. lng and lat are Strings, sent in
     * whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("getLessorNearby")
    Flowable<List<LessorNearbyBean>> getLessorNearby(
            @Field("lng") String lng, @Field("lat") String lat, @Field("houes_type") String houes_type,
            @Field("apartment") String apartment, @Field("money") String money, @Field("houes_ren") String houes_ren,
            @Field("dir") String dir, @Field("is_personal") String is_personal,
            @Field("house_area") String house_area, @Field("money_di") String money_di,
            @Field("money_gao") String money_gao);

    @FormUrlEncoded
    @POST("getListingDetails")
    Flowable<ListingDetailsBean> getListingDetails(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getListingsdynamic")
    Flowable<ListingDynamicsBean> getListingsdynamic(@Field("member_id") int member_id, @Field("type") int type);

    @FormUrlEncoded
    @POST("getListingsdynamic1")
    Flowable<ListingDynamicsCountBean> getListingsdynamic1(@Field("member_id") int member_id, @Field("type") int type);

    @FormUrlEncoded
    @POST("getMakeAnAppointment")
    Flowable<List<NullBean>> getMakeAnAppointment(
            @Field("member_id") int member_id, @Field("id") int id, @Field("user_id") int user_id,
            @Field("username") String username, @Field("mobile") String mobile, @Field("time") String time);

    @FormUrlEncoded
    @POST("getMakeAnAppointmentForMe")
    Flowable<List<ReservationBean>> getMakeAnAppointmentForMe(
            @Field("member_id") int member_id, @Field("status") int status, @Field("page") int page);

    /**
     * getMore and getSearch send identical keys in identical order; only the path differs. page is
     * last here but first in the lessee variants.
     */
    @FormUrlEncoded
    @POST("getMore")
    Flowable<List<HomeRecommendBean.ListBean>> getMore(
            @Field("region") String region, @Field("houes_type") String houes_type,
            @Field("apartment") String apartment, @Field("money") String money, @Field("houes_ren") String houes_ren,
            @Field("dir") String dir, @Field("is_personal") String is_personal, @Field("area_id") String area_id,
            @Field("money_di") String money_di, @Field("money_gao") String money_gao, @Field("page") int page);

    /**
     * Same keys as getSearchLessee, except that getSearchLessee also sends is_personal. Both use
     * house_area where getMore and getSearch use area_id.
     */
    @FormUrlEncoded
    @POST("getMoreLessee")
    Flowable<List<LesseeHomeBean.ListBean>> getMoreLessee(
            @Field("page") int page, @Field("region") String region, @Field("houes_type") String houes_type,
            @Field("apartment") String apartment, @Field("money") String money, @Field("houes_ren") String houes_ren,
            @Field("dir") String dir, @Field("house_area") String house_area, @Field("money_di") String money_di,
            @Field("money_gao") String money_gao);

    @FormUrlEncoded
    @POST("getMyContract")
    Flowable<List<MineContractBean>> getMyContract(
            @Field("member_id") int member_id, @Field("type") String type, @Field("status") String status);

    @FormUrlEncoded
    @POST("getMyListing")
    Flowable<LessorMineHoseBean> getMyListing(@Field("member_id") int member_id, @Field("page") int page);

    /**
     * Shares the member_id, status and page ints with getMakeAnAppointmentForMe but binds to
     * MineReservationBean items instead of ReservationBean.
     */
    @FormUrlEncoded
    @POST("getMyMyAppointment")
    Flowable<List<MineReservationBean>> getMyMyAppointment(
            @Field("member_id") int member_id, @Field("status") int status, @Field("page") int page);

    @FormUrlEncoded
    @POST("getMyRentMain")
    Flowable<LesseeMyRentMainBean> getMyRentMain(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getNearbyLessee")
    Flowable<List<LesseeHomeBean.ListBean>> getNearbyLessee(
            @Field("page") int page, @Field("lng") String lng, @Field("lat") String lat,
            @Field("houes_type") String houes_type, @Field("apartment") String apartment,
            @Field("money") String money, @Field("houes_ren") String houes_ren, @Field("dir") String dir,
            @Field("is_personal") String is_personal, @Field("money_di") String money_di,
            @Field("money_gao") String money_gao, @Field("house_area") String house_area);

    @FormUrlEncoded
    @POST("getNewsList")
    Flowable<List<NewsBean>> getNewsList(@Field("member_id") int member_id);

    @POST("getOss")
    Flowable<upSecurityTokenBean> getOss();

    @FormUrlEncoded
    @POST("getOverVip")
    Flowable<List<NullBean>> getOverVip(@Field("member_id") int member_id, @Field("type") int type);

    @FormUrlEncoded
    @POST("getPostARentRequest")
    Flowable<List<NullBean>> getPostARentRequest(
            @Field("member_id") int member_id, @Field("username") String username, @Field("mobile") String mobile,
            @Field("region") String region, @Field("house_area") String house_area,
            @Field("apartment") String apartment, @Field("money") String money, @Field("pay") String pay,
            @Field("type") String type, @Field("houes_ren") String houes_ren, @Field("dir") String dir,
            @Field("describe") String describe);

    @FormUrlEncoded
    @POST("getPreviewContract")
    Flowable<List<LeaseContractBean>> getPreviewContract(@Field("contract_id") int contract_id);

    @POST("getprovince")
    Flowable<List<CityBean>> getprovince();

    @FormUrlEncoded
    @POST("getRefusedToRefund")
    Flowable<List<NullBean>> getRefusedToRefund(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getRejectAnAppointment")
    Flowable<List<NullBean>> getRejectAnAppointment(@Field("member_id") int member_id, @Field("id") int id);

    /**
     * Every field except member_id is a String, so numeric values such as money and area reach the
     * server in whatever text the caller builds.
     */
    @FormUrlEncoded
    @POST("getRelease")
    Flowable<List<NullBean>> getRelease(
            @Field("member_id") int member_id, @Field("houes_type") String houes_type, @Field("name") String name,
            @Field("mobile") String mobile, @Field("region") String region, @Field("house_area") String house_area,
            @Field("floor_no") String floor_no, @Field("apartment") String apartment, @Field("floor") String floor,
            @Field("title_floor") String title_floor, @Field("area") String area, @Field("money") String money,
            @Field("is_money") String is_money, @Field("deposit") String deposit, @Field("pay") String pay,
            @Field("dir") String dir, @Field("houes_ren") String houes_ren, @Field("see_time") String see_time,
            @Field("bright_spot") String bright_spot, @Field("title") String title, @Field("litpic") String litpic,
            @Field("video") String video, @Field("litpics") String litpics, @Field("houes_mat") String houes_mat,
            @Field("describe") String describe);

    @FormUrlEncoded
    @POST("getRemindSigning")
    Flowable<List<NullBean>> getRemindSigning(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getRemindToPayRent")
    Flowable<List<NullBean>> getRemindToPayRent(@Field("member_id") int member_id, @Field("id") int id);

    /**
     * Both fields are Strings here, member_id included.
     */
    @FormUrlEncoded
    @POST("getRentBill")
    Flowable<RentBillBean> getRentBill(@Field("member_id") String member_id, @Field("type") String type);

    /**
     * refund_id is a String while id is an int; both reach the server as form text.
     */
    @FormUrlEncoded
    @POST("getRequestARefund")
    Flowable<List<NullBean>> getRequestARefund(
            @Field("member_id") int member_id, @Field("id") int id, @Field("refund_id") String refund_id,
            @Field("money") String money, @Field("refund") String refund, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("getSearch")
    Flowable<List<HomeRecommendBean.ListBean>> getSearch(
            @Field("region") String region, @Field("houes_type") String houes_type,
            @Field("apartment") String apartment, @Field("money") String money, @Field("houes_ren") String houes_ren,
            @Field("dir") String dir, @Field("is_personal") String is_personal, @Field("area_id") String area_id,
            @Field("money_di") String money_di, @Field("money_gao") String money_gao, @Field("page") int page);

    @FormUrlEncoded
    @POST("getSearchLessee")
    Flowable<List<LesseeHomeBean.ListBean>> getSearchLessee(
            @Field("page") int page, @Field("region") String region, @Field("houes_type") String houes_type,
            @Field("apartment") String apartment, @Field("money") String money, @Field("houes_ren") String houes_ren,
            @Field("dir") String dir, @Field("house_area") String house_area, @Field("money_di") String money_di,
            @Field("money_gao") String money_gao, @Field("is_personal") String is_personal);

    @FormUrlEncoded
    @POST("getSeekingRentDetails")
    Flowable<SeekingRentDetailsBean> getSeekingRentDetails(@Field("member_id") int member_id, @Field("id") int id);

    /**
     * Same multipart layout as getLesseeSignAContract. The caller must build member_id and id as
     * RequestBody values.
     */
    @Multipart
    @POST("getSignAContract")
    Flowable<List<NullBean>> getSignAContract(
            @Part("member_id") RequestBody member_id, @Part("id") RequestBody id, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("getSignIn")
    Flowable<SignInBean> getSignIn(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getSystemDynamicList")
    Flowable<List<SystemBean.ListBean>> getSystemDynamicList(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getTenantDetails")
    Flowable<RentDetailBean> getTenantDetails(@Field("member_id") int member_id, @Field("id") int id);

    @FormUrlEncoded
    @POST("getTypeBean")
    Flowable<List<HomeTypeBean>> getTypeBean(@Field("type") String type);

    @POST("getUpToDate")
    Flowable<UpToDateBean> getUpToDate();

    @FormUrlEncoded
    @POST("getvipindex")
    Flowable<LessorMemberBean> getvipindex(@Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("getWithdraw")
    Flowable<List<NullBean>> getWithdraw(
            @Field("member_id") int member_id, @Field("id") int id, @Field("money") String money);

    @FormUrlEncoded
    @POST("getWXVip")
    Flowable<WXRespBean> getWXVip(@Field("member_id") int member_id, @Field("type") int type);

    /**
     * page is the only int; member_id is a String here.
     */
    @FormUrlEncoded
    @POST("LesseeHomeData")
    Flowable<LesseeHomeBean> LesseeHomeData(
            @Field("member_id") String member_id, @Field("region") String region, @Field("page") int page);

    @FormUrlEncoded
    @POST("Login")
    Flowable<LoginBean> Login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("MyReview")
    Flowable<List<LessorReviewBean>> MyReview(
            @Field("member_id") int member_id, @Field("type") int type, @Field("page") int page);

    /**
     * type and status are Strings here, unlike the int status of getLesseeReservation and the
     * appointment lists.
     */
    @FormUrlEncoded
    @POST("PendingContract")
    Flowable<PendingContractBean> PendingContract(
            @Field("member_id") String member_id, @Field("type") String type, @Field("status") String status);

    @FormUrlEncoded
    @POST("Reg")
    Flowable<RegisterBean> Reg(
            @Field("type") String type, @Field("is_personal") String is_personal, @Field("mobile") String mobile,
            @Field("code") String code, @Field("password") String password, @Field("passwordok") String passwordok);

    /**
     * id is a String here while user_id is an int.
     */
    @FormUrlEncoded
    @POST("ReplyReview")
    Flowable<List<NullBean>> ReplyReview(
            @Field("member_id") int member_id, @Field("user_id") int user_id, @Field("id") String id,
            @Field("comment") String comment);

    @FormUrlEncoded
    @POST("setAddCommunity")
    Flowable<List<NullBean>> setAddCommunity(
            @Field("type") String type, @Field("province") String province, @Field("city") String city,
            @Field("county") String county, @Field("address") String address, @Field("name") String name,
            @Field("lng") String lng, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("setAddressListMsg")
    Flowable<List<ImgText>> setAddressListMsg(@Field("type") String type);

    /**
     * The key is phone, not the mobile used by Reg, ChangePassword and AddCard; only the
     * annotation's string reaches the server.
     */
    @FormUrlEncoded
    @POST("SMS")
    Flowable<List<NullBean>> SMS(@Field("phone") String phone);

    /**
     * A single unnamed part; the form-data name inside the MultipartBody.Part is the one the
     * server receives.
     */
    @Multipart
    @POST("UpLoadImgMsg")
    Flowable<uploadImgBean> UpLoadImgMsg(@Part MultipartBody.Part file);

    /**
     * Each list entry becomes its own part. An empty list makes OkHttp refuse to build a multipart
     * body with no parts, so the call fails through onError.
     */
    @Multipart
    @POST("UpLoadImgMsgs")
    Flowable<uploadImgBeans> UpLoadImgMsgs(@Part List<MultipartBody.Part> files);

}
