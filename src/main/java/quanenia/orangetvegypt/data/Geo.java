/*
 * Holds the address and country the server reports for the caller. Gson fills the private fields
 * through their serialized names, and the getters only read them back.
 */
package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the caller's address and country as the server sees them.
 */
public class Geo {

    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("country")
    @Expose
    private Country country;

    public String getIp() {
        return ip;
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Maps the nested "country" object. Gson leaves it null when the JSON has no such object, so
     * callers must check getCountry before reading the code or name.
     */
    public static class Country {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("name")
        @Expose
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
