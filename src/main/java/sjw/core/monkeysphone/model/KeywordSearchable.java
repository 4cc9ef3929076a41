/*
 * Lets a record return the text of whichever field matches a search keyword.
 */
package sjw.core.monkeysphone.model;

public interface KeywordSearchable {
    String findMatch(String text);
}
