package oms.mmc.app.eightcharacters.entity.bean;

import java.util.List;

/**
 * Daily fortune from the algorithm server's /algorithm/v1/bazi/yunshi (the decrypted "data"):
 * today's reading and the scores of the current week, Monday to Sunday. Gson maps the fields by
 * their JSON names.
 */
public class YunChengDetailBean {

    private TodayBean today;
    private WeekBean week;

    public TodayBean getToday() {
        return today;
    }

    public WeekBean getWeek() {
        return week;
    }

    /** Today's reading; scores are 0..100. */
    public static class TodayBean {
        private String commentary;
        private int score_today;
        private int score_career;
        private int score_emotion;
        private int score_wealth;
        private String color;
        private int num;
        private String num_content;
        private String cai_wei;
        private String wealth_commentary;
        private String tao_hua_wei;
        private String food;
        private String food_content;
        private String emotion_commentary;
        private List<String> wealth;
        private List<String> emotion;
        private List<String> career;

        public String getCommentary() {
            return commentary;
        }

        public int getScore_today() {
            return score_today;
        }

        public int getScore_career() {
            return score_career;
        }

        public int getScore_emotion() {
            return score_emotion;
        }

        public int getScore_wealth() {
            return score_wealth;
        }

        public String getColor() {
            return color;
        }

        public int getNum() {
            return num;
        }

        public String getNum_content() {
            return num_content;
        }

        public String getCai_wei() {
            return cai_wei;
        }

        public String getWealth_commentary() {
            return wealth_commentary;
        }

        public String getTao_hua_wei() {
            return tao_hua_wei;
        }

        public String getFood() {
            return food;
        }

        public String getFood_content() {
            return food_content;
        }

        public String getEmotion_commentary() {
            return emotion_commentary;
        }

        public List<String> getWealth() {
            return wealth;
        }

        public List<String> getEmotion() {
            return emotion;
        }

        public List<String> getCareer() {
            return career;
        }
    }

    /** One score per day of the week, Monday first. */
    public static class WeekBean {
        private List<Integer> daily_scores;
        private List<Integer> career_scores;
        private List<Integer> emotion_scores;
        private List<Integer> wealth_scores;

        public List<Integer> getDaily_scores() {
            return daily_scores;
        }

        public List<Integer> getCareer_scores() {
            return career_scores;
        }

        public List<Integer> getEmotion_scores() {
            return emotion_scores;
        }

        public List<Integer> getWealth_scores() {
            return wealth_scores;
        }
    }
}
