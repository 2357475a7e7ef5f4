// Stand-in for cardslib (com.github.gabrielemariotti.cards, not served): a small working replacement. Lists and
// grids of cards; each card inflates its inner layout and fills it in setupInnerViewElements; taps reach its listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

public class CardListView extends ListView {
    protected CardArrayAdapter mAdapter;

    public CardListView(Context context) {
        super(context);
    }

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the cards through an adapter that wraps the card adapter (an animation adapter, say). */
    public void setExternalAdapter(ListAdapter adapter, CardArrayAdapter cardArrayAdapter) {
        mAdapter = cardArrayAdapter;
        super.setAdapter(adapter);
    }
}
