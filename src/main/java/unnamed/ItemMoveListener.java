/*
 * Callback with empty defaults; subclasses override only the move events they handle.
 */
package unnamed;

public abstract class ItemMoveListener {

    public void onItemSwap(int from, int to) {}
    public void onItemMove(int from, int to) {}
}
