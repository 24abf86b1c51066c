/*
 * Declares an empty class with no fields or methods.
 */
package POJO;

public class Example {
}
