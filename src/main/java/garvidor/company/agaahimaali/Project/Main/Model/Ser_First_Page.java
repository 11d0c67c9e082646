/*
 * Holds the home screen's single server reply: the categories and sliders to show, the message and
 * unread ticket counts, the signed-in user and the app-wide settings. Nothing in the class sets a
 * field, so the values arrive from outside it, as when a parser fills the object from the reply. A
 * key that was absent leaves null in a String or list and 0 in an int.
 */
package garvidor.company.agaahimaali.Project.Main.Model;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Slider.Ser_Slider;

public class Ser_First_Page {

    private List<Obj_Data> categories;
    private User user;
    private Settings settings;
    /**
     * Read as a plain int, so a missing count reads as 0, the same as having none.
     */
    private int message_count;
    private int unread_ticket_count;
    private List<Ser_Slider> sliders;

    public List<Obj_Data> getCategories() {
        return categories;
    }

    public User getUser() {
        return user;
    }

    public Settings getSettings() {
        return settings;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getUnread_ticket_count() {
        return unread_ticket_count;
    }

    public List<Ser_Slider> getSliders() {
        return sliders;
    }

    public static class User {

        private String name;
        private String family;
        private String avatar;
        private int is_supporter;
        private String reagentCode;
        /**
         * The wallet is carried as text, so any arithmetic on it needs parsing first.
         */
        private String wallet;

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_supporter() {
            return is_supporter;
        }

        public String getReagentCode() {
            return reagentCode;
        }

        public String getWallet() {
            return wallet;
        }
    }

    /**
     * Server-wide values that the home screen reads for contact links, sharing and update checks.
     * The Google Play fields sit beside their general counterparts: update_status with
     * update_status_googleplay, and version_app with version_app_googleplay.
     */
    public static class Settings {

        /**
         * Also text, so it has to be parsed before it can serve as a number.
         */
        private String upload_size_max;
        private String tell;
        private String telegram;
        private String instagram;
        private String email;
        private int limited_device;
        private String share_app;
        private String download_link;
        private String twitter;
        private String about_us;
        private String telegram_channel;
        private String web;
        private String linkedin;
        private String update_msg;
        private int update_status;
        private int update_status_googleplay;
        private String link;
        /**
         * The server's version, the one the update dialog reports. Like every version field here
         * it is text, so comparing it with the app's own version needs parsing first.
         */
        private String version_app;
        private String version_app_googleplay;
        private String new_release;

        public String getUpload_size_max() {
            return upload_size_max;
        }

        public String getTell() {
            return tell;
        }

        public String getTelegram() {
            return telegram;
        }

        public String getInstagram() {
            return instagram;
        }

        public String getEmail() {
            return email;
        }

        public int getLimited_device() {
            return limited_device;
        }

        public String getShare_app() {
            return share_app;
        }

        public String getDownload_link() {
            return download_link;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getAbout_us() {
            return about_us;
        }

        public String getTelegram_channel() {
            return telegram_channel;
        }

        public String getWeb() {
            return web;
        }

        public String getLinkedin() {
            return linkedin;
        }

        public String getUpdate_msg() {
            return update_msg;
        }

        public int getUpdate_status() {
            return update_status;
        }

        public int getUpdate_status_googleplay() {
            return update_status_googleplay;
        }

        public String getLink() {
            return link;
        }

        public String getVersion_app() {
            return version_app;
        }

        public String getVersion_app_googleplay() {
            return version_app_googleplay;
        }

        public String getNew_release() {
            return new_release;
        }
    }
}
