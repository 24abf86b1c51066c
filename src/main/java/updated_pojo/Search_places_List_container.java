/*
 * Declares no fields or methods, so its instances carry no data.
 */
package updated_pojo;

public class Search_places_List_container {
}
