/*
 * Incomplete state that holds no node list and only an active flag; toString prints Empty{Active}
 * or Empty{New}.
 */
package unnamed;

public final class EmptyState implements Incomplete {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    /**
     * Always null, because this state carries no list.
     */
    @Override
    public NodeList getList() {
        return null;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Empty{");
        sb.append(isActive() ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
