package unnamed;

/**
 * One board in the horizontal board strip of a circle section: its id and the name shown.
 */
public class BoardHorizontalItem {
    private String boardId = "";
    private String name = "";

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
