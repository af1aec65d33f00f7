/*
 * Gson parses a response into this class. Its data object holds six amounts kept as strings, three
 * int fields and a download URL string. Gson matches each field to the JSON key of the same name,
 * so a renamed field silently stays at its default value.
 */
package com.welrelin.mall.base.model;

public class InvitationModel extends BaseModel{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The amounts stay strings exactly as the server sent them; any arithmetic or comparison
         * has to parse them first.
         */
        private String directBonus;
        private String inDirectBonus;
        private String coachBonus;
        private String achievementBonus;
        private String administrationBonus;
        private String allBonus;
        /**
         * An int field whose key is missing stays 0, which looks the same as a real zero from the
         * server.
         */
        private int role;
        /**
         * The spelling must match the JSON key "fristFriend" exactly; correcting the field name
         * without a serialization annotation would leave it at 0 on every parse.
         */
        private int fristFriend;
        private int secondFriend;
        /**
         * Null when the server omits it, so check it before building a link or intent from it.
         */
        private String downloadUrl;

        public String getDirectBonus() {
            return directBonus;
        }

        public void setDirectBonus(String directBonus) {
            this.directBonus = directBonus;
        }

        public String getInDirectBonus() {
            return inDirectBonus;
        }

        public void setInDirectBonus(String inDirectBonus) {
            this.inDirectBonus = inDirectBonus;
        }

        public String getCoachBonus() {
            return coachBonus;
        }

        public void setCoachBonus(String coachBonus) {
            this.coachBonus = coachBonus;
        }

        public String getAchievementBonus() {
            return achievementBonus;
        }

        public void setAchievementBonus(String achievementBonus) {
            this.achievementBonus = achievementBonus;
        }

        public String getAdministrationBonus() {
            return administrationBonus;
        }

        public void setAdministrationBonus(String administrationBonus) {
            this.administrationBonus = administrationBonus;
        }

        public String getAllBonus() {
            return allBonus;
        }

        public void setAllBonus(String allBonus) {
            this.allBonus = allBonus;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getFristFriend() {
            return fristFriend;
        }

        public void setFristFriend(int fristFriend) {
            this.fristFriend = fristFriend;
        }

        public int getSecondFriend() {
            return secondFriend;
        }

        public void setSecondFriend(int secondFriend) {
            this.secondFriend = secondFriend;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
