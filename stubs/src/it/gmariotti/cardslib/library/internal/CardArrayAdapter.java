// Stand-in for cardslib (com.github.gabrielemariotti.cards, not served): a small working replacement. Lists and
// grids of cards; each card inflates its inner layout and fills it in setupInnerViewElements; taps reach its listener.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

import java.util.List;

public class CardArrayAdapter extends BaseCardArrayAdapter {
    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }
}
