package garvidor.company.agaahimaali.Network;

import garvidor.company.agaahimaali.BaseModels.Ser_Category;
import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.BaseModels.Ser_Upload_File;
import garvidor.company.agaahimaali.Project.Course.Model.Ser_Products_Detail;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Check_Code;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Number;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Update;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_First_Page;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_Product_Progress;
import garvidor.company.agaahimaali.Project.Splash.Model.Ser_Check_Active;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Messagelist_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Search_ticket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_SendTiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Single_Question;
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

    @FormUrlEncoded
    @POST("store_number")
    Observable<Response<Ser_User_Number>> store_number(@Field("mobile") String mobile, @Field("uuid") String uuid, @Field("device_id") String device_id, @Field("country_code") String country_code, @Field("role") String role, @Field("device") int device, @Field("version_code") int version_code, @Field("version_name") String version_name);

    @FormUrlEncoded
    @POST("check_code")
    Observable<Response<Ser_User_Check_Code>> check_code(@Field("mobile") String mobile, @Field("code") String code, @Field("device_id") String device_id, @Field("unique_id") String unique_id, @Field("device") int device, @Field("country_code") String country_code, @Field("version_code") int version_code, @Field("version_name") String version_name);

    @FormUrlEncoded
    @POST("show")
    Observable<Response<Ser_User_Show>> show(@Field("mobile") String mobile, @Field("api_token") String api_token);

    // Home and trainings
    @FormUrlEncoded
    @POST("getDataHome")
    Observable<Response<Ser_First_Page>> getDataHome(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("device_id") String device_id, @Field("device_name") String device_name, @Field("device_os") int device_os, @Field("os_version") String os_version, @Field("push_token") String push_token, @Field("version_code") int version_code, @Field("version_name") String version_name, @Field("assist_agent_uuid") String assist_agent_uuid);

    @FormUrlEncoded
    @POST("getDataProductProgress")
    Observable<Response<Ser_Product_Progress>> getDataProductProgress(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("device_id") String device_id, @Field("device_name") String device_name, @Field("device_os") int device_os, @Field("os_version") String os_version, @Field("push_token") String push_token, @Field("version_code") int version_code, @Field("assist_agent_uuid") String assist_agent_uuid);

    @FormUrlEncoded
    @POST("getFreeProduct")
    Observable<Response<Ser_FreeProduct>> getFreeProduct(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("page") int page);

    @FormUrlEncoded
    @POST("Send_PushToken")
    Observable<Response<Ser_User_Update>> Send_PushToken(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("push_token") String push_token, @Field("device_id") String device_id, @Field("device_name") String device_name, @Field("device_os") int device_os, @Field("os_version") String os_version);

    // Course files
    @FormUrlEncoded
    @POST("setPercentFile")
    Observable<Response<Ser_Message>> setPercentFile(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("file_uuid") String file_uuid, @Field("percent") int percent, @Field("version_code") int version_code);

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

    @FormUrlEncoded
    @POST("search_tiket")
    Observable<Response<Ser_Search_ticket>> search_tiket(@Field("uuid") String uuid, @Field("api_token") String api_token, @Field("value") String value, @Field("page") int page);

    @FormUrlEncoded
    @POST("get_message_list")
    Observable<Response<Ser_Messagelist_Tiket>> get_message_list(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("type") int type, @Field("page") int page);

    @FormUrlEncoded
    @POST("get_single_tiket")
    Observable<Response<Ser_Message>> get_single_tiket(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("message_uuid") String message_uuid);

    @FormUrlEncoded
    @POST("get_category")
    Observable<Response<Ser_Category>> get_category(@Field("api_token") String api_token, @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("create_messageTitle_text")
    Observable<Response<Ser_Status_Change>> create_messageTitle_text(@Field("api_token") String api_token, @Field("uuid") String uuid, @Field("parent_uuid") String parent_uuid, @Field("title") String title, @Field("description") String description, @Field("type_message") int type_message, @Field("is_public") int is_public);

    @Multipart
    @POST("create_messageTitle_file")
    Observable<Response<Ser_Status_Change>> create_messageTitle_file(@Part("api_token") RequestBody api_token, @Part("uuid") RequestBody uuid, @Part("parent_uuid") RequestBody parent_uuid, @Part("title") RequestBody title, @Part("description") RequestBody description, @Part("type") RequestBody type, @Part("type_message") RequestBody type_message, @Part("is_public") RequestBody is_public, @Part MultipartBody.Part file);

    // Questions and teachers

    // Discussion and access

    // Wallet, earnings and messages

    // Shared
}
