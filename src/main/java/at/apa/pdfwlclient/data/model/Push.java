/*
 * A mutable bean set field by field and passed in intents as a Serializable; its strings stay null
 * and its two ints 0 until set. toString prints the type, text, issue, position, link, mutation
 * and date, but not the image or notificationManagerId.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

/** A push message as the app handles it: its type, text and what it opens; passed in intents. */
public class Push implements Serializable {

    private String message;
    private String pushType;
    private String image;
    private String issueId;
    /**
     * A plain int, so an unset value reads as 0 just like an explicit one.
     */
    private int notificationManagerId;
    private int pagePosition;
    private String weblinkUrl;
    /**
     * Spelled mutationShortCut in the field, getter and setter; Java serialization keys on the
     * field name, so renaming the field changes the serialized form.
     */
    private String mutationShortCut;
    private String issueDate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public int getNotificationManagerId() {
        return notificationManagerId;
    }

    public void setNotificationManagerId(int notificationManagerId) {
        this.notificationManagerId = notificationManagerId;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public String getWeblinkUrl() {
        return weblinkUrl;
    }

    public void setWeblinkUrl(String weblinkUrl) {
        this.weblinkUrl = weblinkUrl;
    }

    public String getMutationShortCut() {
        return mutationShortCut;
    }

    public void setMutationShortCut(String mutationShortCut) {
        this.mutationShortCut = mutationShortCut;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    @Override
    public String toString() {
        // Concatenation prints absent fields as "null"; the message is included in full.
        return "Push { pushType=" + pushType + ", message=" + message + ", issueId=" + issueId + ", pagePosition=" + pagePosition
                + ", weblinkUrl=" + weblinkUrl + ", mutationShortCut=" + mutationShortCut + ", issueDate=" + issueDate + '}';
    }
}
