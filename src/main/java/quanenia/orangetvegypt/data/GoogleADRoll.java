/*
 * Plain holder that pairs an ad roll string with an integer position and an id, with no JSON
 * annotations.
 */
package quanenia.orangetvegypt.data;

public class GoogleADRoll {

    public GoogleADRoll() {
    }

    /**
     * Leaves id at its default of 0; callers set it separately through setId.
     */
    public GoogleADRoll(String adroll,int position) {
        this.adroll = adroll;
        this.position = position;
    }

    int id;
    String adroll;
    int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdroll() {
        return adroll;
    }

    public void setAdroll(String adroll) {
        this.adroll = adroll;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
