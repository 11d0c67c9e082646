/*
 * Carries one product's progress as the server reports it, wrapped under data: the counts of users
 * who have completed it or are still in progress, completeProgress, the remaining value and the
 * teacher's avatar.
 */
package garvidor.company.agaahimaali.Project.Main.Model;

public class Ser_Product_Progress {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String uuid;
        /**
         * Text, not a number, so it can only be shown as sent.
         */
        private String remaining;
        private int completeProgress;
        private int userCompleteCount;
        private int userInProgressCount;
        private String teacherAvatar;

        public String getUuid() {
            return uuid;
        }

        public String getRemaining() {
            return remaining;
        }

        public int getCompleteProgress() {
            return completeProgress;
        }

        public int getUserCompleteCount() {
            return userCompleteCount;
        }

        public int getUserInProgressCount() {
            return userInProgressCount;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }
    }
}
