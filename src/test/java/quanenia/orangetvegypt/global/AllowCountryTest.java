/*
 * Checks Utils.AllowCountry, which judges a list type and a comma-separated country list against
 * the country code stored under Constants.PREF_COUNTRY_CODE. The first test stores "EG" with
 * Utils.setPref, then "SA", and reads each verdict. The second test stores nothing and relies on
 * Robolectric giving each test a fresh application, so its preferences start empty.
 */
package quanenia.orangetvegypt.global;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The country rule every list applies, against the country the splash stored. */
@RunWith(RobolectricTestRunner.class)
public class AllowCountryTest {

    @Test
    public void allowedListsOnlyThoseNotAllowedAllButThoseAnythingElseEveryone() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.setPref(Constants.PREF_COUNTRY_CODE, "EG", context);

        assertTrue(Utils.AllowCountry("allowed", "SA,EG", context));
        assertFalse(Utils.AllowCountry("allowed", "SA,AE", context));
        // An "allowed" type with an empty list admits no country, not even the stored one.
        assertFalse(Utils.AllowCountry("allowed", "", context));

        assertFalse(Utils.AllowCountry("not_allowed", "EG", context));
        // Both the type and the codes are matched regardless of case: "NOT_ALLOWED" with "sa,eg"
        // still shuts out EG, where a case-sensitive match would fall through to letting everyone
        // in.
        assertFalse(Utils.AllowCountry("NOT_ALLOWED", "sa,eg", context));
        assertTrue(Utils.AllowCountry("not_allowed", "SA,AE", context));

        // Any other type lets every country through, including an empty type, the text "null", and
        // a null type with a null list.
        assertTrue(Utils.AllowCountry("", "SA", context));
        assertTrue(Utils.AllowCountry("null", "EG", context));
        assertTrue(Utils.AllowCountry(null, null, context));

        // Storing SA flips the verdicts on the same EG list: not_allowed now passes and allowed
        // now fails.
        Utils.setPref(Constants.PREF_COUNTRY_CODE, "SA", context);
        assertTrue(Utils.AllowCountry("not_allowed", "EG", context));
        assertFalse(Utils.AllowCountry("allowed", "EG", context));
    }

    /** Before the splash has stored a country (no network at start), that country is in no list. */
    @Test
    public void noCountryStoredYetIsInNoList() {
        Context context = RuntimeEnvironment.getApplication();
        // With no code stored, the country is in no list, so allowed fails and not_allowed passes.
        assertFalse(Utils.AllowCountry("allowed", "SA,EG", context));
        assertTrue(Utils.AllowCountry("not_allowed", "SA,EG", context));
    }
}
