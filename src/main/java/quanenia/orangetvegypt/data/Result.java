package quanenia.orangetvegypt.data;

/**
 * Gson model named only as a type; no field of it is read.
 */
public class Result {
}
