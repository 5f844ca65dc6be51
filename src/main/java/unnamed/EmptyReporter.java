/*
 * Adds no members, so it behaves exactly like ParserOptions.
 */
package unnamed;

public class EmptyReporter extends ParserOptions {

}
