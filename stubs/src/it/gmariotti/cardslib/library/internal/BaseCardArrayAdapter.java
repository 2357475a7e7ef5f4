// Stand-in for cardslib (com.github.gabrielemariotti.cards, not served): a small working replacement. Lists and
// grids of cards; each card inflates its inner layout and fills it in setupInnerViewElements; taps reach its listener.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.List;

/** Shows each card in its own container: the inner layout is inflated into it and the card fills it in. */
public abstract class BaseCardArrayAdapter extends ArrayAdapter<Card> {

    public BaseCardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Card card = getItem(position);
        FrameLayout container = new FrameLayout(getContext());
        View inner = card.getInnerLayout() == 0 ? null
                : LayoutInflater.from(getContext()).inflate(card.getInnerLayout(), container, false);
        if (inner != null) {
            container.addView(inner);
        }
        card.setupInnerViewElements(container, inner);
        if (card.getOnClickListener() != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.getOnClickListener().onClick(card, v);
                }
            });
        }
        return container;
    }
}
