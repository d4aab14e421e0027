package quanenia.orangetvegypt.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for a response whose top level holds one "results" object.
 */
public class SearchResults {

@SerializedName("results")
@Expose
private SearchResult results;

/**
*
* @return
* The results
*/
public SearchResult getResults() {
// Null when the key is absent.
return results;
}

/**
*
* @param results
* The results
*/
public SearchResult setResults(SearchResult results) {
// Unlike a plain setter, this also returns the value it stored.
this.results = results;
return results;
}

}
