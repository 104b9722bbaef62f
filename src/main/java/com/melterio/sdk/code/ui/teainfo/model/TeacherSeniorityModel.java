/*
 * Gson-mapped data for one teacher's seniority card: scalar fields plus three lists of nested item
 * types, each read by a child binder in the adapter. Every class implements Serializable, so an
 * instance and its list elements can be serialized together.
 */
package com.melterio.sdk.code.ui.teainfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherSeniorityModel implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7451943056381567775L;

    /**
     * Kept as a String, and the adapter shows the count line only when it is non-empty.
     */
    @SerializedName("answers")
    private String answers;
    @SerializedName("id")
    private String id;
    /**
     * A primitive int, so a missing "status" key leaves it at 0.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("tag_icon")
    @Expose
    private String tagIcon;

    @SerializedName("teacher_uid")
    private String teacherUid;
    @SerializedName("experience")
    private List<ExperienceModel> experience;
    @SerializedName("predict_examples")
    private List<PredictExamplesModel> predictExamples;
    /**
     * The JSON key and the field name must keep this exact spelling, because the key is matched
     * character for character against the payload.
     */
    @SerializedName("service_coperation_project")
    private List<ServiceCoperationProjectModel> serviceCoperationProject;

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    /**
     * Returns this for chaining, unlike the other setters, which return void.
     */
    public TeacherSeniorityModel setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
        return this;
    }

    public String getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public List<ExperienceModel> getExperience() {
        return experience;
    }

    public void setExperience(List<ExperienceModel> experience) {
        this.experience = experience;
    }

    public List<PredictExamplesModel> getPredictExamples() {
        return predictExamples;
    }

    public void setPredictExamples(List<PredictExamplesModel> predictExamples) {
        this.predictExamples = predictExamples;
    }

    public List<ServiceCoperationProjectModel> getServiceCoperationProject() {
        return serviceCoperationProject;
    }

    public void setServiceCoperationProject(List<ServiceCoperationProjectModel> serviceCoperationProject) {
        this.serviceCoperationProject = serviceCoperationProject;
    }

    /**
     * Experience entries are rendered by ExperienceViewBinder. Its fields can be null when the
     * keys are absent from the JSON.
     */
    public static class ExperienceModel implements Serializable {
        /**
         * Each nested class has its own serialVersionUID, because Java serialization checks every
         * class in the object graph separately.
         */
        private static final long serialVersionUID = -8936221768482546989L;

        @SerializedName("content")
        private String content;
        @SerializedName("title")
        private String title;
        @SerializedName("images")
        private List<String> images;

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class PredictExamplesModel implements Serializable {
        private static final long serialVersionUID = -6622809824828266370L;

        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        /**
         * Held as a String, not a number, so whatever format the payload sends is kept as it is.
         */
        @SerializedName("server_predict_duration")
        private String serverPredictDuration;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getServerPredictDuration() {
            return serverPredictDuration;
        }

        public void setServerPredictDuration(String serverPredictDuration) {
            this.serverPredictDuration = serverPredictDuration;
        }
    }

    /**
     * Partner entries are rendered by CooperateCompanyViewBinder in the horizontal list.
     */
    public static class ServiceCoperationProjectModel implements Serializable {
        private static final long serialVersionUID = -7461545145774210691L;

        @SerializedName("logo")
        private String logo;
        @SerializedName("name")
        private String name;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
