/*
 * Video list entry that is read and written through public fields, with no accessors. Implementing
 * Serializable lets instances go through Java object serialization.
 */
package quanenia.orangetvegypt.data;

import java.io.Serializable;

public class LatestVideos implements Serializable{
    public String id;
    /**
     * Every field is a String, so a reader must parse numeric values such as duration or view
     * counts.
     */
    public String duration;
    public String title_en;
    public String title_ar;
    public String img;
    public String url;
    public String video_id;
    public String cat_id;
    public String cat_title;
    public String parent_title;
    public String parent_title_en;
    public String cat_title_en;
    public String recorder_date;
    public String today_views;
    public String premium;
    public String channel;

    public String catchup;
    public String cat_cover;
    public String start_time;
    public String stop_time;
    public String cat_description_en;
    public String cat_description_ar;
    public String first_start;
}
