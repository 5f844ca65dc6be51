/*
 * Empty marker event with no fields, so only its type signals anything.
 */
package officialaccounts.editor.event;

public class ContentChangeEvent {
    /**
     * 内容有改变
     */
}
