/*
 * Holds one mutable text string as a FeedDataSource.
 */
package unnamed;

public final class TextValue3 implements FeedDataSource {
   public String text;

   public TextValue3(String text) {
      super();
      this.text = text;
   }
}
