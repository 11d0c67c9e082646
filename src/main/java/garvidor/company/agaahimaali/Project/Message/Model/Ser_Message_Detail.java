/*
 * Holds one message from the server under data: its title, body text, creation time and a count.
 * It also holds a nested action block with a link, a type, a value, a url and an audioCourse
 * number.
 */
package garvidor.company.agaahimaali.Project.Message.Model;

public class Ser_Message_Detail {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String description;
        /**
         * The creation time comes as text and is not parsed here.
         */
        private String created_at;
        private int messageCount;
        private Message_action message_action;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public Message_action getMessage_action() {
            return message_action;
        }
    }

    /**
     * A nested object of its own. When the reply has no message_action, getMessage_action returns
     * null, so callers must check before reading these fields.
     */
    public static class Message_action {
        private String message_link;
        private String action_type;
        private String action_value;
        private String url;
        private int audioCourse;

        public String getMessage_link() {
            return message_link;
        }

        public String getAction_type() {
            return action_type;
        }

        public String getAction_value() {
            return action_value;
        }

        public String getUrl() {
            return url;
        }

        public int getAudioCourse() {
            return audioCourse;
        }
    }
}
