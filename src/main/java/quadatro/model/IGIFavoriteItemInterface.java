/*
 * Declares one method, name, returning a String, for types to implement.
 */
package quadatro.model;

public interface IGIFavoriteItemInterface {
    String name();
}
