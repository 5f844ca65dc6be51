package unnamed;

import java.util.ArrayList;

/**
 * The text picked on the picture-to-text page for one picture: its index in the corpus list (-1
 * when the page closed without a pick), with the picture path and the list, so the share page
 * can reuse the list for the same picture.
 */
public class CorpusEvent {
    public final String picturePath;
    public final ArrayList<String> corpusList;
    public final int position;

    public CorpusEvent(String picturePath, ArrayList<String> corpusList, int position) {
        this.picturePath = picturePath;
        this.corpusList = corpusList;
        this.position = position;
    }
}
