// Stand-in for cardslib (com.github.gabrielemariotti.cards, not served): a small working replacement. Lists and
// grids of cards; each card inflates its inner layout and fills it in setupInnerViewElements; taps reach its listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;

public class CardGridView extends GridView {
    protected CardGridArrayAdapter mAdapter;

    public CardGridView(Context context) {
        super(context);
    }

    public CardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the cards through an adapter that wraps the card adapter (an animation adapter, say). */
    public void setExternalAdapter(ListAdapter adapter, CardGridArrayAdapter cardGridArrayAdapter) {
        mAdapter = cardGridArrayAdapter;
        super.setAdapter(adapter);
    }
}
