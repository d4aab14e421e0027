/*
 * Contract for reporting an item moved between two positions, or dismissed at one.
 */
package quanenia.orangetvegypt.interfaces;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
