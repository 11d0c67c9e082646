/*
 * Gson model for the rerouting response: a status flag, an update stamp, and a data block that
 * holds a text, a current time and three lists of the same ListData row type. SerializedName ties
 * each field to its JSON key, and Expose marks the field for Gson setups that handle only exposed
 * fields. Row values, percent_difference among them, stay strings here and are parsed later by the
 * adapter.
 */
package garvidor.company.agaahimaali.Project.Rerouting.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ser_Rerouting {

    @SerializedName("status")
    @Expose
    public Boolean status;
    /**
     * Read as an int, so the JSON value has to be a whole number that fits in an int.
     */
    @SerializedName("updated_at")
    @Expose
    private int updated_at;

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }


    @SerializedName("data")
    @Expose
    public Datum data = null;

    public class Datum {

        @SerializedName("text")
        @Expose
        public String text;

        /**
         * The three lists keep their null default when the key is absent from the JSON, so readers
         * must handle null as well as empty.
         */
        @SerializedName("list")
        @Expose
        public List<ListData> list = null;



        @SerializedName("coins_down_list")
        @Expose
        public List<ListData> coins_down_list = null;

        @SerializedName("coins")
        @Expose
        public List<ListData> coins = null;

        @SerializedName("current_time")
        @Expose
        private String currentTime;

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

    }

    /**
     * Static, so Gson can build rows without an enclosing Ser_Rerouting instance.
     */
    public static class ListData {

        @SerializedName("title")
        @Expose
        public String title;

        @SerializedName("slug")
        @Expose
        public String slug;

        @SerializedName("value")
        @Expose
        public String value;

        /**
         * Kept as text. The adapter parses it with Float.parseFloat and hides the percent when
         * parsing throws.
         */
        @SerializedName("percent_difference")
        @Expose
        public String percent_difference;

    }

}
