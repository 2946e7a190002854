/*
 * Declares the HTTP API as a Retrofit interface; RetrofitFactory or RetrofitPasswordFactory turn
 * it into a client whose every call returns a Flowable of the ResponseBean envelope, which
 * NetHandleSubscriber is built to consume. Nothing is sent until that Flowable is subscribed.
 * Several paths are bound more than once with different parameter sets or response beans, so the
 * caller picks the method that matches what it expects back. Paths with and without a leading
 * slash are mixed: Retrofit resolves a leading slash from the host root and the rest relative to
 * the base URL's path, and the two only differ when that base URL has a path.
 */
package com.dalletec.ptego.net;

import com.dalletec.ptego.responseBean.AboutUsBean;
import com.dalletec.ptego.responseBean.ActionBean;
import com.dalletec.ptego.responseBean.ActionDetailBean;
import com.dalletec.ptego.responseBean.AudioScoreBean;
import com.dalletec.ptego.responseBean.BannerBean;
import com.dalletec.ptego.responseBean.CreateActionBean;
import com.dalletec.ptego.responseBean.CreateCommenBean;
import com.dalletec.ptego.responseBean.ExamAddress;
import com.dalletec.ptego.responseBean.ExcellentAudioBean;
import com.dalletec.ptego.responseBean.GuideBean;
import com.dalletec.ptego.responseBean.IsCollectionBean;
import com.dalletec.ptego.responseBean.KnowPteBean;
import com.dalletec.ptego.responseBean.LikeActionBean;
import com.dalletec.ptego.responseBean.LoginBean;
import com.dalletec.ptego.responseBean.ModifyUserDetailBean;
import com.dalletec.ptego.responseBean.MyAudioBean;
import com.dalletec.ptego.responseBean.MyCollectionBean;
import com.dalletec.ptego.responseBean.PicCode;
import com.dalletec.ptego.responseBean.PlanBean;
import com.dalletec.ptego.responseBean.ProtocolBean;
import com.dalletec.ptego.responseBean.RaRespBean;
import com.dalletec.ptego.responseBean.ReplyActionBean;
import com.dalletec.ptego.responseBean.SarOrMarBean;
import com.dalletec.ptego.responseBean.SearchExamBean;
import com.dalletec.ptego.responseBean.SmsCodeBean;
import com.dalletec.ptego.responseBean.SwtOrWeBean;
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean;
import com.dalletec.ptego.responseBean.TingliTopicSpecialDetailBean;
import com.dalletec.ptego.responseBean.TopicBean;
import com.dalletec.ptego.responseBean.TopicCategoryDetailBean;
import com.dalletec.ptego.responseBean.TopicThisBean;
import com.dalletec.ptego.responseBean.UploadAudioBean;
import com.dalletec.ptego.responseBean.UploadPicBean;
import com.dalletec.ptego.responseBean.UserDetailBean;
import com.dalletec.ptego.responseBean.WeekBean;
import com.dalletec.ptego.responseBean.YueDuTopicOneDetailBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AppService {

    @FormUrlEncoded
    @POST("common/sms/captcha")
    Flowable<ResponseBean<SmsCodeBean>> sendSmsCode(@Field("mobile") String mobile,
                                                    @Field("client") String client,
                                                    @Field("captcha") String captcha);

    /**
     * With no parameters Retrofit posts an empty body, so the only identity sent is whatever
     * Authorization header the client adds.
     */
    @POST("/user/user/cancellation")
    Flowable<ResponseBean<String>> logOff();

    @GET("user/user/show")
    Flowable<ResponseBean<UserDetailBean>> getUserDetail();

    /**
     * Mobile and password travel in the form body here, while smsLogin below sends its mobile and
     * code as query parameters on a GET.
     */
    @FormUrlEncoded
    @POST("/user/login/with-pass")
    Flowable<ResponseBean<LoginBean>> login(@Field("mobile") String mobile,
                                                           @Field("password") String password);

    @GET("/user/login/with-code")
    Flowable<ResponseBean<LoginBean>> smsLogin(@Query("mobile") String mobile,
                                                              @Query("code") String code);

    /**
     * resetPassword and resetPasswordWithoutCode post to the same path; the second simply sends no
     * code field at all.
     */
    @FormUrlEncoded
    @POST("user/user/update-password")
    Flowable<ResponseBean<ModifyUserDetailBean>> resetPassword(@Field("code") String code,
                                                               @Field("password") String password);

    @FormUrlEncoded
    @POST("user/user/update-password")
    Flowable<ResponseBean<ModifyUserDetailBean>> resetPasswordWithoutCode(@Field("password") String password);

    @Multipart
    @POST("/common/upload/image")
    Flowable<ResponseBean<UploadPicBean>> uploadPic(@Part MultipartBody.Part file);

    /**
     * Avatar and name updates share one endpoint, each posting only its own field so the other is
     * not sent.
     */
    @FormUrlEncoded
    @POST("user/user/update")
    Flowable<ResponseBean<ModifyUserDetailBean>> modifyUserAvatar(@Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("user/user/update")
    Flowable<ResponseBean<ModifyUserDetailBean>> modifyUserName(@Field("name") String name);

    @GET("/user/user/planshow")
    Flowable<ResponseBean<PlanBean>> getPlan();

    @FormUrlEncoded
    @POST("/user/user/plan")
    Flowable<ResponseBean<String>> setPlan(@Field("fraction") String fraction,
                                           @Field("planned_date") String planned_date);

    /**
     * The envelope's data is a JSON array here, which Gson decodes into the list.
     */
    @GET("/question/question/address-list")
    Flowable<ResponseBean<List<ExamAddress>>> getExamAddress();

    @GET("/question/question/week")
    Flowable<ResponseBean<WeekBean>> getWeek();

    @GET("/question/category/index")
    Flowable<ResponseBean<List<TopicBean>>> getTopicCategory(@Query("parent_id") String cateId);

    @GET("/question/category/show")
    Flowable<ResponseBean<TopicCategoryDetailBean>> getTopicCategoryDetail(@Query("category_id") String cateId);

    /**
     * getTopicList, getTopicCountList and both search methods hit this same path and differ only
     * in the query parameters they send. Null values are left out of the URL, so getTopicList("5",
     * null, null, "1") requests ?category_id=5&page=1.
     */
    @GET("/question/question/index")
    Flowable<ResponseBean<List<TopicThisBean>>> getTopicList(@Query("category_id") String cateId,
                                                             @Query("sort") String sort,
                                                             @Query("read") String read,
                                                             @Query("page") String page);

    @GET("/question/question/index")
    Flowable<ResponseBean<List<TopicThisBean>>> getTopicCountList(@Query("category_id") String cateId,
                                                             @Query("page") String page,
                                                             @Query("count") String count);

    /**
     * The show endpoint is bound three times, each decoding data into a different bean; choosing
     * the wrong one does not fail, since Gson skips unknown keys and leaves fields with no
     * matching key at their defaults.
     */
    @GET("question/question/show")
    Flowable<ResponseBean<TingliTopicOneDetailBean>> getTingliTopicOneDetail(@Query("question_id") String questionId);

    @GET("question/question/show")
    Flowable<ResponseBean<YueDuTopicOneDetailBean>> getYueDuTopicOneDetail(@Query("question_id") String questionId);

    @GET("question/question/show")
    Flowable<ResponseBean<TingliTopicSpecialDetailBean>> getTingliTopicSpecialDetail(@Query("question_id") String questionId);

    @GET("question/answer/get-score")
    Flowable<ResponseBean<AudioScoreBean>> getAudioResult(@Query("answer_detail_id") String answer_detail_id);

    @GET("/question/question/search-address")
    Flowable<ResponseBean<SearchExamBean>> searchExam(@Query("name") String name);

    @FormUrlEncoded
    @POST("/question/question/save-practised")
    Flowable<ResponseBean<String>> comfirmExam(@Field("question_id") String question_id,
                                               @Field("address_id") String address_id,
                                               @Field("type") String type,
                                               @Field("date") String date,
                                               @Field("content") String content);

    /**
     * doRa, doSar and doSWT all post to question/answer/create and differ in the fields sent and
     * the bean used for the reply. audio_duration is an int that Retrofit writes into the form as
     * its decimal text.
     */
    @FormUrlEncoded
    @POST("question/answer/create")
    Flowable<ResponseBean<RaRespBean>> doRa(@Field("question_id") String question_id,
                                            @Field("duration") String duration,
                                            @Field("audio") String audio,
                                            @Field("auto_evaluation") String auto_evaluation,
                                            @Field("audio_duration") int audio_duration);

    @FormUrlEncoded
    @POST("question/answer/create")
    Flowable<ResponseBean<SarOrMarBean>> doSar(@Field("question_id") String question_id,
                                               @Field("duration") String duration,
                                               @Field("content") String content);

    @FormUrlEncoded
    @POST("question/answer/create")
    Flowable<ResponseBean<SwtOrWeBean>> doSWT(@Field("question_id") String question_id,
                                               @Field("duration") String duration,
                                               @Field("content") String content);

    /**
     * Paging here and in the other page-based calls comes back in the envelope's pagination block,
     * not inside the list.
     */
    @GET("/question/question/history")
    Flowable<ResponseBean<List<MyAudioBean>>> getMyAudio(@Query("question_id") String question_id,
                                                         @Query("page") String page);

    @GET("/question/question/excellent")
    Flowable<ResponseBean<List<ExcellentAudioBean>>> getExcellentAudio(@Query("question_id") String question_id,
                                                                       @Query("page") String page);

    /**
     * collectQuestion and likeAudio both decode their reply into IsCollectionBean.
     */
    @FormUrlEncoded
    @POST("/question/question/collection")
    Flowable<ResponseBean<IsCollectionBean>> collectQuestion(@Field("question_id") String question_id,
                                                           @Field("category_id") String category_id);

    @FormUrlEncoded
    @POST("/question/question/give")
    Flowable<ResponseBean<IsCollectionBean>> likeAudio(@Field("answer_id") String answer_id);

    @GET("/user/user/collection")
    Flowable<ResponseBean<List<MyCollectionBean>>> getMyCollection(@Query("page") String page);

    @Multipart
    @POST("/common/upload/audio")
    Flowable<ResponseBean<UploadAudioBean>> uploadAudio(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("/user/user/delcollection")
    Flowable<ResponseBean<String>> cancleCollection(@Field("question_id[]") String[] question_id);

    @GET("banner/banner/index")
    Flowable<ResponseBean<List<BannerBean>>> getBanner();

    @GET("article/page/detail")
    Flowable<ResponseBean<ProtocolBean>> getProtocol(@Query("flag") String flag);

    @GET("article/category/pte-know")
    Flowable<ResponseBean<KnowPteBean>> getKnowPte();

    @GET("article/category/pte-about")
    Flowable<ResponseBean<AboutUsBean>> aboutUs();

    @GET("article/category/pte-guide")
    Flowable<ResponseBean<List<GuideBean>>> getGuide(@Query("category_id") String categoryId);

    @GET("forum/forum/index")
    Flowable<ResponseBean<List<ActionBean>>> actionList(@Query("page") String page);

    /**
     * commentAction replies to a forum post by forum_id, and commentActionComment replies to a
     * comment by comment_id; both decode into CreateCommenBean.
     */
    @FormUrlEncoded
    @POST("forum/forum/reply")
    Flowable<ResponseBean<CreateCommenBean>> commentAction(@Field("forum_id")String forum_id,@Field("content")String content);

    @FormUrlEncoded
    @POST("/forum/forum/enjoy")
    Flowable<ResponseBean<LikeActionBean>> likeAction(@Field("forum_id")String forum_id);

    @FormUrlEncoded
    @POST("forum/comment/enjoy")
    Flowable<ResponseBean<LikeActionBean>> likeActionComment(@Field("comment_id")String comment_id);

    @FormUrlEncoded
    @POST("forum/comment/reply")
    Flowable<ResponseBean<CreateCommenBean>> commentActionComment(@Field("comment_id")String comment_id,@Field("content")String content);


    /**
     * image[] expands like question_id[] in cancleCollection, one form field per entry, while
     * audio is a single field that is dropped when null.
     */
    @FormUrlEncoded
    @POST("forum/forum/create")
    Flowable<ResponseBean<CreateActionBean>> createAction(@Field("category_id") String category_id,
                                                          @Field("title") String title,
                                                          @Field("content") String content,
                                                          @Field("image[]") String[] image,
                                                          @Field("audio") String audio);

    @GET("forum/forum/show")
    Flowable<ResponseBean<ActionDetailBean>> actionDetail(@Query("forum_id")String forum_id);

    /**
     * This path has a leading slash, unlike its sibling commentActionList, so it resolves from the
     * host root.
     */
    @GET("/forum/comment/comment")
    Flowable<ResponseBean<List<ReplyActionBean>>> commentActionCommentList(@Query("comment_id")String comment_id);

    @GET("forum/comment/index")
    Flowable<ResponseBean<List<ReplyActionBean>>> commentActionList(@Query("forum_id")String forum_id);

    /**
     * The two search variants differ only in category_id; because nulls are dropped, passing null
     * for category_id here builds the same URL as searchTopicListNoCate.
     */
    @GET("/question/question/index")
    Flowable<ResponseBean<List<TopicThisBean>>> searchTopicListHavaCate(@Query("category_id")String category_id,
                                                                        @Query("id") String id,
                                                                        @Query("page") String page,
                                                                        @Query("title") String title);

    @GET("/question/question/index")
    Flowable<ResponseBean<List<TopicThisBean>>> searchTopicListNoCate(@Query("id") String id,
                                                                        @Query("page") String page,
                                                                        @Query("title") String title);

    @GET("/user/login/captcha")
    Flowable<ResponseBean<PicCode>> getPicCode(@Query("client") String client);

}
