/*
 * Holds the four ad slot lists of one ad response, each a list of NewRollVideo entries. Gson fills
 * each list from the JSON key that matches the field name, since none of them has @SerializedName.
 * Each getter and setter pair reads or replaces one list directly.
 */
package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AdRollVideo {

    /**
     * Each list starts empty, so a missing key leaves an empty list rather than null when Gson
     * builds the object through the implicit no-arg constructor. A setter called with null still
     * stores null.
     */
    @Expose
    private List<NewRollVideo> preroll = new ArrayList<>();
    @Expose
    private List<NewRollVideo> midroll = new ArrayList<>();
    @Expose
    private List<NewRollVideo> overlay = new ArrayList<>();
    @Expose
    private List<NewRollVideo> postroll = new ArrayList<>();

    /**
     * 
     * @return
     *     The preroll
     */
    public List<NewRollVideo> getPreroll() {
        // Returns the stored list itself, not a copy, so a caller's changes show up in this
        // object.
        return preroll;
    }

    /**
     * 
     * @param preroll
     *     The preroll
     */
    public void setPreroll(List<NewRollVideo> preroll) {
        this.preroll = preroll;
    }

    /**
     * 
     * @return
     *     The midroll
     */
    public List<NewRollVideo> getMidroll() {
        return midroll;
    }

    /**
     * 
     * @param midroll
     *     The midroll
     */
    public void setMidroll(List<NewRollVideo> midroll) {
        this.midroll = midroll;
    }

    /**
     * 
     * @return
     *     The overlay
     */
    public List<NewRollVideo> getOverlay() {
        return overlay;
    }

    /**
     * 
     * @param overlay
     *     The overlay
     */
    public void setOverlay(List<NewRollVideo> overlay) {
        this.overlay = overlay;
    }

    /**
     * 
     * @return
     *     The postroll
     */
    public List<NewRollVideo> getPostroll() {
        return postroll;
    }

    /**
     * 
     * @param postroll
     *     The postroll
     */
    public void setPostroll(List<NewRollVideo> postroll) {
        this.postroll = postroll;
    }
}
