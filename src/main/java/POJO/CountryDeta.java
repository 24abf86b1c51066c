/*
 * Two parallel arrays of equal length: the name at each index pairs with the area code at that
 * same index.
 */
package POJO;

public class CountryDeta {
    public static String[] countryNames = {"India", "Nepal", "Bangladesh", "Sri Lanka", "Pakistan", "United Arab Emirates", "United Kingdom", "United States"};
    public static String[] countryAreaCodes = {"91", "977", "880", "94", "92", "971", "44", "1"};
}
