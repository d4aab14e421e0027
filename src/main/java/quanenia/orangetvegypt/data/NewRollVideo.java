/*
 * Describes one ad entry inside the AdRollVideo slot lists, mapping snake_case JSON keys onto
 * camelCase fields through @SerializedName. Plain getters and setters expose each value with no
 * checks or conversion, and the two numeric fields are boxed.
 */
package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewRollVideo {

    @Expose
    @SerializedName("google_doubleclick")
    private String googleDoubleclick;
    @Expose
    @SerializedName("channel_type")
    private String channelType;
    @Expose
    @SerializedName("positioning")
    private String positioning;
    @Expose
    @SerializedName("media_type")
    private String mediaType;
    @Expose
    @SerializedName("ad_type")
    private String adType;
    /**
     * Boxed Integer rather than int, so an absent duration stays null, and unboxing it into an int
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("duration")
    private Integer duration;
    /**
     * Handled the same way as duration: check for null before treating companion as a number.
     */
    @Expose
    @SerializedName("companion")
    private Integer companion;
    /**
     * The key "m3u8" matches the field name, so the annotation does not change the mapping but
     * keeps it explicit.
     */
    @Expose
    @SerializedName("m3u8")
    private String m3u8;

    /**
     * @return The googleDoubleclick
     */
    public String getGoogleDoubleclick() {
        return googleDoubleclick;
    }

    /**
     * @param googleDoubleclick The google_doubleclick
     */
    public void setGoogleDoubleclick(String googleDoubleclick) {
        this.googleDoubleclick = googleDoubleclick;
    }

    /**
     * @return The channelType
     */
    public String getChannelType() {
        return channelType;
    }

    /**
     * @param channelType The channel_type
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * @return The positioning
     */
    public String getPositioning() {
        return positioning;
    }

    /**
     * @param positioning The positioning
     */
    public void setPositioning(String positioning) {
        this.positioning = positioning;
    }

    /**
     * @return The mediaType
     */
    public String getMediaType() {
        return mediaType;
    }

    /**
     * @param mediaType The media_type
     */
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * @return The adType
     */
    public String getAdType() {
        return adType;
    }

    /**
     * @param adType The ad_type
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * @return The duration
     */
    public Integer getDuration() {
        // May return null; see the note on the field.
        return duration;
    }

    /**
     * @param duration The duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * @return The companion
     */
    public Integer getCompanion() {
        return companion;
    }

    /**
     * @param companion The companion
     */
    public void setCompanion(Integer companion) {
        this.companion = companion;
    }

    /**
     * Stored and returned as given, with no check on the string's format.
     */
    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
