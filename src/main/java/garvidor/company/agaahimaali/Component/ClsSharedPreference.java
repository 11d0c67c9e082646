package garvidor.company.agaahimaali.Component;

import android.content.Context;
import android.content.SharedPreferences;

public class ClsSharedPreference {

    private static final String API_URL_FALLBACK = "http://app.provider.example/api/";
    // Account data; logoutUser removes these and keeps the app's settings.
    private static final String[] USER_KEYS = {"api_token", "uuid", "name", "family", "phone", "wallet",
            "reagent_code", "photo_profile", "profile_teacher", "is_supporter", "message_count", "discuss_count", "gift_mine"};

    private final SharedPreferences preferences;

    public ClsSharedPreference(Context context) {
        preferences = context.getSharedPreferences("agaahimaali", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    public boolean isLoggedIn() {
        return !get_api_token().isEmpty();
    }

    public void logoutUser() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : USER_KEYS) editor.remove(key);
        editor.apply();
    }

    public void setApiUrl(String url) {
        put("api_url", url);
        Global.BASE_URL_FILE = getApiUrl();
    }

    public String getApiUrl() {
        String url = get("api_url");
        return url.isEmpty() ? API_URL_FALLBACK : url;
    }

    public String get_api_token() { return get("api_token"); }

    public String get_uuid() { return get("uuid"); }

    public void set_api_token(String apiToken) { put("api_token", apiToken); }

    public void set_uuid(String uuid) { put("uuid", uuid); }

    public void set_phone(String phone) { put("phone", phone); }

    public String get_phone() { return get("phone"); }

    public void updateUser(String name, String family) {
        preferences.edit().putString("name", name).putString("family", family).apply();
    }

    public String getName() { return get("name"); }

    public String getFamily() { return get("family"); }

    public void setWallet(String wallet) { put("wallet", wallet); }

    public String getwallet() { return preferences.getString("wallet", "0"); }

    public void setReagent_code(String code) { put("reagent_code", code); }

    public String getReagent_code() { return get("reagent_code"); }

    public void SetPhotProfile(String url) { put("photo_profile", url); }

    public String getPhotoProfile() { return get("photo_profile"); }

    public void SetProfileTeacher(String url) { put("profile_teacher", url); }

    public String getProfileTeacher() { return get("profile_teacher"); }

    public void setIs_Supporter(int isSupporter) { put("is_supporter", isSupporter); }

    public int getIs_Supporter() { return preferences.getInt("is_supporter", 0); }

    public void setMessageCount(int count) { put("message_count", count); }

    public int getMessageCount() { return preferences.getInt("message_count", 0); }

    public void setDiscussCount(int count) { put("discuss_count", count); }

    public void setgift_mine(boolean giftMine) { put("gift_mine", giftMine); }

    public void set_auto_download(boolean autoDownload) { put("auto_download", autoDownload); }

    public boolean get_auto_download() { return preferences.getBoolean("auto_download", false); }

    public void set_font_size(String size) { put("font_size", size); }

    public String get_font_size() { return preferences.getString("font_size", "Medium"); }

    public void setCheckCrashReport(boolean check) { put("crash_report", check); }

    public boolean getCheckCrashReport() { return preferences.getBoolean("crash_report", true); }

    public void settCreateShortCut(boolean created) { put("create_shortcut", created); }

    public boolean getCreateShortCut() { return preferences.getBoolean("create_shortcut", false); }

    public void setReloadMain(boolean reload) { put("reload_main", reload); }

    // Dialog_Ok's flag after a send: the home screen reloads its counts.
    public void setReload(boolean reload) { put("reload_main", reload); }

    public boolean getReloadMain() { return preferences.getBoolean("reload_main", false); }

    public void setReloadTicket(boolean reload) { put("reload_ticket", reload); }

    public boolean getReloadTicket() { return preferences.getBoolean("reload_ticket", false); }

    public void updateTicketList(boolean update) { put("update_ticket_list", update); }

    public boolean getUpdateTicketList() { return preferences.getBoolean("update_ticket_list", false); }

    public void setStatus_answer(boolean status) { put("status_answer", status); }

    public boolean getStatus_answer() { return preferences.getBoolean("status_answer", false); }

    public void SetStatusFile(boolean status) { put("status_file", status); }

    public void SetStatusFavFile(boolean status) { put("status_fav_file", status); }

    public boolean getStatusFavFile() { return preferences.getBoolean("status_fav_file", false); }

    public void set_Pause_audio(boolean pause) { put("pause_audio", pause); }

    public boolean get_Pause_audio() { return preferences.getBoolean("pause_audio", false); }

    public void set_play_speed(float speed) { preferences.edit().putFloat("play_speed", speed).apply(); }

    public float get_play_speed() { return preferences.getFloat("play_speed", 1f); }

    public void set_repeat_all(boolean repeat) { put("repeat_all", repeat); }

    public boolean get_repeat_all() { return preferences.getBoolean("repeat_all", false); }

    public void set_repeat_one(boolean repeat) { put("repeat_one", repeat); }

    public boolean get_repeat_one() { return preferences.getBoolean("repeat_one", false); }

    public void set_repeat_off(boolean repeat) { put("repeat_off", repeat); }

    public boolean get_repeat_off() { return preferences.getBoolean("repeat_off", false); }

    public void setIdClassCurrent(String id) { put("IdClassCurrent", id); }

    public String getIdClassCurrent() { return preferences.getString("IdClassCurrent", null); }

    public void setLinkVoiceComment(String link) { put("link_voice_comment", link); }

    public String getLinkVoiceComment() { return get("link_voice_comment"); }

    public void set_max_size_upload(float size) { preferences.edit().putFloat("max_size_upload", size).apply(); }

    public void set_limited_device(int limited) { put("limited_device", limited); }

    public void setNewRelease(String newRelease) { put("new_release", newRelease); }

    public void set_download_link(String link) { put("download_link", link); }

    public void set_tell(String tell) { put("tell", tell); }

    public String get_tell() { return get("tell"); }

    public void setEmail(String email) { put("email", email); }

    public String getEmail() { return get("email"); }

    public void set_about_us(String aboutUs) { put("about_us", aboutUs); }

    public String get_about_us() { return get("about_us"); }

    public void setshare_app(String text) { put("share_app", text); }

    public String getshare_app() { return get("share_app"); }

    public void setTelegram(String telegram) { put("telegram", telegram); }

    public void setTelegramcanal(String channel) { put("telegram_channel", channel); }

    public String getTelegramcanal() { return get("telegram_channel"); }

    public void setInstagram(String instagram) { put("instagram", instagram); }

    public String getInstagram() { return get("instagram"); }

    public void setTwitter(String twitter) { put("twitter", twitter); }

    public String getTwitter() { return get("twitter"); }

    public void set_linkedin(String linkedin) { put("linkedin", linkedin); }

    public String get_linkedin() { return get("linkedin"); }

    public void set_link_site(String site) { put("link_site", site); }

    public String get_link_site() { return get("link_site"); }
}
