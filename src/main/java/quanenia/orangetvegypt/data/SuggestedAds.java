package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ad lists for each playback slot, parsed from the keys in SerializedName.
 */
public class SuggestedAds {

/**
 * Starts null and stays null when the key is absent, so callers must test for null before
 * iterating rather than assume an empty list.
 */
@SerializedName("preroll")
@Expose
private List<NewRollVideo> preroll = null;
@SerializedName("midroll")
@Expose
private List<NewRollVideo> midroll = null;
@SerializedName("overlay")
@Expose
private List<NewRollVideo> overlay = null;
@SerializedName("postroll")
@Expose
private List<NewRollVideo> postroll = null;

/**
* 
* @return
* The preroll
*/
public List<NewRollVideo> getPreroll() {
// Returns the list Gson built, not a copy, so changes made by a caller show up in this object.
return preroll;
}

/**
* 
* @param preroll
* The preroll
*/
public void setPreroll(List<NewRollVideo> preroll) {
this.preroll = preroll;
}

/**
* 
* @return
* The midroll
*/
public List<NewRollVideo> getMidroll() {
return midroll;
}

/**
* 
* @param midroll
* The midroll
*/
public void setMidroll(List<NewRollVideo> midroll) {
this.midroll = midroll;
}

/**
* 
* @return
* The overlay
*/
public List<NewRollVideo> getOverlay() {
return overlay;
}

/**
* 
* @param overlay
* The overlay
*/
public void setOverlay(List<NewRollVideo> overlay) {
this.overlay = overlay;
}

/**
* 
* @return
* The postroll
*/
public List<NewRollVideo> getPostroll() {
return postroll;
}

/**
* 
* @param postroll
* The postroll
*/
public void setPostroll(List<NewRollVideo> postroll) {
this.postroll = postroll;
}

}
