/*
 * Declares each server call as a POST whose path is resolved against NetModule's base URL and
 * whose reply is parsed by the lenient Gson. All calls except upload_file and
 * create_messageTitle_file send form-encoded fields; those two send multipart bodies. check_active
 * alone returns a plain Call, run with execute or enqueue. Every other call returns an
 * Observable<Response<T>> that makes one request per subscription, emits once and completes. A
 * non-2xx status still arrives with a null body() and the error in errorBody(); transport or
 * parsing failures go to onError. The adapter is synchronous, so subscribers need subscribeOn with
 * a background scheduler.
 */
package garvidor.company.agaahimaali.Network;

import garvidor.company.agaahimaali.BaseModels.Ser_Category;
import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.BaseModels.Ser_Upload_File;
import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;
import garvidor.company.agaahimaali.Project.Course.Model.Ser_Products_Detail;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Obj_UnRequestableReasonModel;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Earning;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Last_Pay;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Pay_Detail;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Subset;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Add;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Check;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_List;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Check_Code;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Number;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Update;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_First_Page;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_Product_Progress;
import garvidor.company.agaahimaali.Project.Message.Model.Ser_Message_Detail;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Models.Ser_SingleFreeProduct;
import garvidor.company.agaahimaali.Project.Rerouting.Model.Ser_Rerouting;
import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_List;
import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_Single;
import garvidor.company.agaahimaali.Project.Splash.Model.Ser_Check_Active;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Messagelist_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Search_ticket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_SendTiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Single_Question;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_BuyAble_Discuss;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_DiscussTeacher;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_FreeAccount;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_Status_Discuss;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Banks;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Code_Off;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_History_Wallet;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetrofitApiInterface {
    // Account
    @FormUrlEncoded
    @POST("check_active")
    Call<Ser_Check_Active> check_active(@Field("app_name") String app_name, @Field("version_code") int version_code);

    /**
     * Both version fields travel with the number: version_code as an int, always sent, and
     * version_name as a String, dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("store_number")
    Observable<Response<Ser_User_Number>> store_number(@Field("mobile") String mobile, @Field("uuid") String uuid, @Field("device_id") String device_id, @Field("country_code") String country_code, @Field("role") String role, @Field("device") int device, @Field("version_code") int version_code, @Field("version_name") String version_name);

    /**
     * Sends the same device and version fields as store_number, but the device identifier goes out
     * under unique_id instead of uuid. The code is a String, so a code such as "0123" keeps its
     * leading zero, which an int would lose as 123.
     */
    @FormUrlEncoded
    @POST("check_code")
    Observable<Response<Ser_User_Check_Code>> check_code(@Field("mobile") String mobile, @Field("code") String code, @Field("device_id") String device_id, @Field("unique_id") String unique_id, @Field("device") int device, @Field("country_code") String country_code, @Field("version_code") int version_code, @Field("version_name") String version_name);

    /**
     * Parameters are mobile then api_token, both Strings. Swapping them still compiles but sends
     * each value under the other field name.
     */
    @FormUrlEncoded
    @POST("show")
    Observable<Response<Ser_User_Show>> show(@Field("mobile") String mobile, @Field("api_token") String api_token);

    /**
     * Returns Ser_User_Update, the same type Send_PushToken returns. Passing a null
     * assist_agent_uuid leaves that field out.
     */
    @FormUrlEncoded
    @POST("update_user")
    Observable<Response<Ser_User_Update>> update_user(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("name") String name, @Field("family") String family, @Field("reagent_code") String reagent_code, @Field("assist_agent_uuid") String assist_agent_uuid);

    // Home and trainings
    @FormUrlEncoded
    @POST("getDataHome")
    Observable<Response<Ser_First_Page>> getDataHome(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("device_id") String device_id, @Field("device_name") String device_name, @Field("device_os") int device_os, @Field("os_version") String os_version, @Field("push_token") String push_token, @Field("version_code") int version_code, @Field("version_name") String version_name, @Field("assist_agent_uuid") String assist_agent_uuid);

    /**
     * Carries the same fields as getDataHome except version_name, so the two requests differ only
     * in that field and in the path.
     */
    @FormUrlEncoded
    @POST("getDataProductProgress")
    Observable<Response<Ser_Product_Progress>> getDataProductProgress(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("device_id") String device_id, @Field("device_name") String device_name, @Field("device_os") int device_os, @Field("os_version") String os_version, @Field("push_token") String push_token, @Field("version_code") int version_code, @Field("assist_agent_uuid") String assist_agent_uuid);

    /**
     * api_token comes before uuid here, the reverse of getDataHome. page is an int and is always
     * sent, so page 1 goes out as page=1.
     */
    @FormUrlEncoded
    @POST("getFreeProduct")
    Observable<Response<Ser_FreeProduct>> getFreeProduct(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    /**
     * Sends the same device fields as getDataHome but no version information. Path strings are
     * used exactly as written, so a change in case, such as in Send_PushToken, changes the
     * endpoint.
     */
    @FormUrlEncoded
    @POST("Send_PushToken")
    Observable<Response<Ser_User_Update>> Send_PushToken(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("push_token") String push_token, @Field("device_id") String device_id, @Field("device_name") String device_name, @Field("device_os") int device_os, @Field("os_version") String os_version);

    @FormUrlEncoded
    @POST("getAllTrain")
    Observable<Response<Ser_Train_List>> getAllTrain(@Field("uuid") String uuid, @Field("api_token") String api_token);

    /**
     * product_uuid picks the training wanted, while getAllTrain takes only the two credentials.
     */
    @FormUrlEncoded
    @POST("getTrainSingle")
    Observable<Response<Ser_Train_Single>> getTrainSingle(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("product_uuid") String product_uuid);

    @FormUrlEncoded
    @POST("getMoreFreeCourse")
    Observable<Response<Ser_SingleFreeProduct>> getMoreFreeCourse(@Field("uuid") String uuid, @Field("api_token") String api_token);

    /**
     * Paged: each page is its own request and needs its own subscription.
     */
    @FormUrlEncoded
    @POST("getFreeFiles")
    Observable<Response<Ser_AllFiles>> getFreeFiles(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("product_uuid") String product_uuid, @Field("page") int page);

    @FormUrlEncoded
    @POST("getRerouting")
    Observable<Response<Ser_Rerouting>> getRerouting(@Field("api_token") String api_token, @Field("uuid") String uuid);

    // Course files
    @FormUrlEncoded
    @POST("setPercentFile")
    Observable<Response<Ser_Message>> setPercentFile(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("file_uuid") String file_uuid, @Field("percent") int percent, @Field("version_code") int version_code);

    /**
     * parent_id is an int while id_course is a String. Like get_allfile, the reply parses into
     * Ser_Products_Detail.
     */
    @FormUrlEncoded
    @POST("get_files")
    Observable<Response<Ser_Products_Detail>> get_files(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("id_course") String id_course, @Field("parent_id") int parent_id);

    @FormUrlEncoded
    @POST("get_allfile")
    Observable<Response<Ser_Products_Detail>> get_allfile(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("product_uuid") String product_uuid);

    // Tickets
    @Multipart
    @POST("upload_file")
    Observable<Response<Ser_Upload_File>> upload_file(@Part("api_token") RequestBody api_token, @Part("uuid") RequestBody uuid, @Part("type") RequestBody type, @Part MultipartBody.Part file);

    /**
     * Differs from create_message only in its second-to-last field: product_uuid here,
     * messageTitle_uuid there. Both reply with Ser_Status_Change.
     */
    @FormUrlEncoded
    @POST("create_message_comment")
    Observable<Response<Ser_Status_Change>> create_message_comment(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("title") String title, @Field("description") String description, @Field("type_message") int type_message, @Field("product_uuid") String product_uuid, @Field("file_uuid") String file_uuid);

    @FormUrlEncoded
    @POST("create_message")
    Observable<Response<Ser_Status_Change>> create_message(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("title") String title, @Field("description") String description, @Field("type_message") int type_message, @Field("messageTitle_uuid") String messageTitle_uuid, @Field("file_uuid") String file_uuid);

    @FormUrlEncoded
    @POST("get_question_tiket")
    Observable<Response<Ser_SendTiket>> get_question_tiket(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    @FormUrlEncoded
    @POST("get_frequentlyQuestion")
    Observable<Response<Ser_Single_Question>> get_frequentlyQuestion(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("tiket_uuid") String tiket_uuid);

    /**
     * The search text goes in value. Retrofit form-encodes it, so the caller does not need to
     * escape spaces or non-Latin letters.
     */
    @FormUrlEncoded
    @POST("search_tiket")
    Observable<Response<Ser_Search_ticket>> search_tiket(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("value") String value, @Field("page") int page);

    /**
     * type and page are ints and are always sent, because primitives cannot be null.
     */
    @FormUrlEncoded
    @POST("get_message_list")
    Observable<Response<Ser_Messagelist_Tiket>> get_message_list(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("type") int type, @Field("page") int page);

    @FormUrlEncoded
    @POST("get_single_tiket")
    Observable<Response<Ser_Message>> get_single_tiket(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("message_uuid") String message_uuid);

    @FormUrlEncoded
    @POST("get_category")
    Observable<Response<Ser_Category>> get_category(@Field("api_token") String api_token, @Field("uuid") String uuid);

    /**
     * Text-only twin of create_messageTitle_file. It has the same fields, with type_message and
     * is_public as ints, and no type or file part.
     */
    @FormUrlEncoded
    @POST("create_messageTitle_text")
    Observable<Response<Ser_Status_Change>> create_messageTitle_text(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("parent_uuid") String parent_uuid, @Field("title") String title, @Field("description") String description, @Field("type_message") int type_message, @Field("is_public") int is_public);

    /**
     * The caller must wrap every text part in a RequestBody, including type_message and is_public.
     * The unnamed file part takes its form name from the MultipartBody.Part itself.
     */
    @Multipart
    @POST("create_messageTitle_file")
    Observable<Response<Ser_Status_Change>> create_messageTitle_file(@Part("api_token") RequestBody api_token, @Part("uuid") RequestBody uuid, @Part("parent_uuid") RequestBody parent_uuid, @Part("title") RequestBody title, @Part("description") RequestBody description, @Part("type") RequestBody type, @Part("type_message") RequestBody type_message, @Part("is_public") RequestBody is_public, @Part MultipartBody.Part file);

    // Questions and teachers
    @FormUrlEncoded
    @POST("get_questions")
    Observable<Response<Ser_DiscussTeacher>> get_questions(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("all") int all, @Field("page") int page);

    /**
     * Paged within one message title, chosen by messageTitle_uuid. It replies with the same
     * general Ser_Message type as get_discuss and getMessages.
     */
    @FormUrlEncoded
    @POST("get_question")
    Observable<Response<Ser_Message>> get_question(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("messageTitle_uuid") String messageTitle_uuid, @Field("page") int page);

    /**
     * public_msg is an int and is always sent. Any of the three uuid Strings may be null and is
     * then left out of the form.
     */
    @FormUrlEncoded
    @POST("check_canal")
    Observable<Response<Ser_Status_Change>> check_canal(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("messageTitle_uuid") String messageTitle_uuid, @Field("message_uuid") String message_uuid, @Field("answer_uuid") String answer_uuid, @Field("public_msg") int public_msg);

    /**
     * uuid and api_token come first here, unlike the ticket calls above, where api_token leads.
     * Both are Strings, so a mix-up is not caught at compile time.
     */
    @FormUrlEncoded
    @POST("answer_question")
    Observable<Response<Ser_Status_Change>> answer_question(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("messageTitle_uuid") String messageTitle_uuid, @Field("message_uuid") String message_uuid, @Field("title") String title, @Field("file_uuid") String file_uuid, @Field("description") String description);

    /**
     * Same fields as answer_question, minus messageTitle_uuid.
     */
    @FormUrlEncoded
    @POST("edit_message")
    Observable<Response<Ser_Status_Change>> edit_message(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("message_uuid") String message_uuid, @Field("title") String title, @Field("file_uuid") String file_uuid, @Field("description") String description);

    /**
     * Shares Ser_DiscussTeacher with get_questions, which adds an int all field before page.
     */
    @FormUrlEncoded
    @POST("get_teacher_discuss")
    Observable<Response<Ser_DiscussTeacher>> get_teacher_discuss(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("page") int page);

    @FormUrlEncoded
    @POST("check_discuss_teacher")
    Observable<Response<Ser_Status_Discuss>> check_discuss_teacher(@Field("uuid") String uuid, @Field("api_token") String api_token);

    /**
     * file is sent as a plain form String, not as a multipart upload, and type is an int.
     */
    @FormUrlEncoded
    @POST("message_create_teacher")
    Observable<Response<Ser_Status_Change>> message_create_teacher(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("title") String title, @Field("description") String description, @Field("type") int type, @Field("file") String file);

    @FormUrlEncoded
    @POST("get_buyable_discuss")
    Observable<Response<Ser_BuyAble_Discuss>> get_buyable_discuss(@Field("uuid") String uuid, @Field("api_token") String api_token);

    @FormUrlEncoded
    @POST("active_free_discuss")
    Observable<Response<Ser_FreeAccount>> active_free_discuss(@Field("uuid") String uuid, @Field("api_token") String api_token);

    // Discussion and access
    @FormUrlEncoded
    @POST("get_discuss")
    Observable<Response<Ser_Message>> get_discuss(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("product_uuid") String product_uuid, @Field("page") int page);

    @FormUrlEncoded
    @POST("Get_Introduce_list")
    Observable<Response<Ser_Introduce_List>> Get_Introduce_list(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("product_uuid") String product_uuid);

    @FormUrlEncoded
    @POST("Submit_Introducer_Check")
    Observable<Response<Ser_Introduce_Check>> Submit_Introducer_Check(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("phone") String phone);

    /**
     * Sends the same three fields as Submit_Introducer_Check, plus product_uuid.
     */
    @FormUrlEncoded
    @POST("Submit_Introducer_Add")
    Observable<Response<Ser_Introduce_Add>> Submit_Introducer_Add(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("phone") String phone, @Field("product_uuid") String product_uuid);

    // Wallet, earnings and messages
    @FormUrlEncoded
    @POST("getHistoryWallet")
    Observable<Response<Ser_History_Wallet>> getHistoryWallet(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    /**
     * Nine fields. price is a String, so the caller sets its format: "150000" goes out unchanged.
     * A null code, assist_agent_uuid or uuid_bank is left out.
     */
    @FormUrlEncoded
    @POST("charge")
    Observable<Response<Ser_Submit_Payment>> charge(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("uuid_value") String uuid_value, @Field("type_param") String type_param, @Field("type") int type, @Field("price") String price, @Field("code") String code, @Field("assist_agent_uuid") String assist_agent_uuid, @Field("uuid_bank") String uuid_bank);

    @FormUrlEncoded
    @POST("getBanks")
    Observable<Response<Ser_Banks>> getBanks(@Field("api_token") String api_token, @Field("uuid") String uuid);

    /**
     * checkCodeOff and payWallet take the same six fields in the same order and both parse into
     * Ser_Code_Off. Only the path tells them apart.
     */
    @FormUrlEncoded
    @POST("checkCodeOff")
    Observable<Response<Ser_Code_Off>> checkCodeOff(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("uuid_value") String uuid_value, @Field("type_param") String type_param, @Field("price") String price, @Field("code") String code);

    @FormUrlEncoded
    @POST("payWallet")
    Observable<Response<Ser_Code_Off>> payWallet(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("uuid_value") String uuid_value, @Field("type_param") String type_param, @Field("price") String price, @Field("code") String code);

    @FormUrlEncoded
    @POST("getEarning")
    Observable<Response<Ser_Earning>> getEarning(@Field("api_token") String api_token, @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("getLastPayment")
    Observable<Response<Ser_Last_Pay>> getLastPayment(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    @FormUrlEncoded
    @POST("getRequestableList")
    Observable<Response<Ser_Pay_Detail>> getRequestableList(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    /**
     * Mirrors getRequestableList exactly in its fields and its Ser_Pay_Detail reply; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("getUnRequestableList")
    Observable<Response<Ser_Pay_Detail>> getUnRequestableList(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    /**
     * Takes uuid before api_token plus an int id, and replies with Obj_UnRequestableReasonModel
     * rather than a Ser_ type.
     */
    @FormUrlEncoded
    @POST("getUnRequestableReason")
    Observable<Response<Obj_UnRequestableReasonModel>> getUnRequestableReason(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("id") int id);

    @FormUrlEncoded
    @POST("getSubset")
    Observable<Response<Ser_Subset>> getSubset(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    /**
     * price and both bank numbers are Strings, so a leading zero in sheba_number or card_number is
     * sent as typed.
     */
    @FormUrlEncoded
    @POST("giftRequest")
    Observable<Response<Ser_Status_Change>> giftRequest(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("sheba_number") String sheba_number, @Field("card_number") String card_number, @Field("price") String price);

    @FormUrlEncoded
    @POST("getMessages")
    Observable<Response<Ser_Message>> getMessages(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    /**
     * Fetches one message chosen by message_uuid; getMessages above fetches them by page.
     */
    @FormUrlEncoded
    @POST("getMessageSingle")
    Observable<Response<Ser_Message_Detail>> getMessageSingle(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("message_uuid") String message_uuid);
}
