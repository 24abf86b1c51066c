package in.dranotra.customer;

/**
 * The driver's account settings: the Profile_edit screen.
 */
public class Setting extends Profile_edit {
}
