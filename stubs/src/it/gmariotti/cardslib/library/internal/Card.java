// Stand-in for cardslib (com.github.gabrielemariotti.cards, not served): a small working replacement. Lists and
// grids of cards; each card inflates its inner layout and fills it in setupInnerViewElements; taps reach its listener.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {
    protected Context mContext;
    protected int mInnerLayout;
    protected String mId;
    protected OnCardClickListener mOnClickListener;

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    public Card(Context context) {
        this(context, 0);
    }

    public Card(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setOnClickListener(OnCardClickListener listener) {
        mOnClickListener = listener;
    }

    public OnCardClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /** Called with the card's container (parent) and its inflated inner layout (view) to fill them in. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
