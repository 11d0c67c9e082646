/*
 * Wraps a paged list of Obj_Message rows with two small extras: Meta holds the page size and
 * Message holds a discussion count. Each part is a separate object and is null until set.
 */
package garvidor.company.agaahimaali.BaseModels;

import java.util.List;

public class Ser_Message {

    private List<Obj_Message> data;
    private Meta meta;
    private Message message;

    public List<Obj_Message> getData() {
        return data;
    }

    public void setData(List<Obj_Message> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Meta {

        /**
         * Page size as an int; zero when unset.
         */
        private int perPage;

        public int getPerPage() {
            return perPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }
    }

    public static class Message {

        /**
         * Zero when unset.
         */
        private int count_discuss;

        public int getCount_discuss() {
            return count_discuss;
        }

        public void setCount_discuss(int count_discuss) {
            this.count_discuss = count_discuss;
        }
    }
}
