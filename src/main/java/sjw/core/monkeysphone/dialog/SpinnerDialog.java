/*
 * Shows a list of strings in a centered dialog sized to its content, and passes the tapped row to
 * a caller-supplied listener before closing. showItems does the setup: it inflates the layout,
 * wires a SpinnerAdapter into a RecyclerView with thin dividers, and then sizes the window. The
 * width comes from the widest text and the height from the row count. Taps only take effect once
 * setOnItemClickListener has supplied a listener; until then the dialog ignores them and stays
 * open.
 */
package sjw.core.monkeysphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import sjw.core.monkeysphone.R;
import sjw.core.monkeysphone.util.CommonUtils;
import sjw.core.monkeysphone.util.DividerDecoration;

public class SpinnerDialog extends Dialog {
    Context context;
    RecyclerView list;
    SpinnerAdapter adapter;
    ArrayList<String> items;
    AdapterView.OnItemClickListener itemClickListener;

    /**
     * Read only by computeChromeHeight, where it adds one row height for a title.
     */
    boolean hasTitle = false;
    /**
     * Handed to the adapter inside showItems, so a change made after showItems does not reach the
     * current adapter.
     */
    int selectedIndex = -1;
    private int selectedPosition = -1;

    public SpinnerDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Height beyond the rows themselves: 2 px, plus all10 above and below, plus all50 when a title
     * is shown.
     */
    private int computeChromeHeight() {
        int chrome = 2 + getContext().getResources().getDimensionPixelSize(R.dimen.all10) * 2;
        if (hasTitle) {
            chrome += getContext().getResources().getDimensionPixelSize(R.dimen.all50);
        }
        return chrome;
    }

    /**
     * Rows are all50 tall with a 1 px divider between neighbours. For example, with all50 = 50 px
     * and all10 = 10 px, three items give 150 + 2 + 22 = 174 px. The result is capped at the
     * content height minus one row.
     */
    private int computeHeight(int itemCount) {
        int height = itemCount * getContext().getResources().getDimensionPixelSize(R.dimen.all50)
                + ((itemCount - 1) * 1) /* divider */
                + computeChromeHeight();
        int maxHeight = CommonUtils.getContentHeight(getContext(), getWindow().getWindowManager())
                - getContext().getResources().getDimensionPixelSize(R.dimen.all50);
        if (height > maxHeight) {
            height = maxHeight;
        }

        return height;
    }

    /**
     * The width is the widest item measured at text14 plus six all10 of padding, raised to at
     * least the usable height / 2.5 and lowered to at most the usable height minus all24. For
     * example, a usable height of 1000 px gives a minimum of 400 px; the minimum check runs first,
     * so it wins if the bounds cross.
     */
    private int computeWidth(ArrayList<String> items) {
        int width = (int) (CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) / 2.5f);
        int maxWidth = CommonUtils.getUsableHeight(context, getWindow().getWindowManager()) - context.getResources().getDimensionPixelSize(R.dimen.all24);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.text14);

        Paint paint = new Paint();
        paint.setTextSize(textSize);

        float maxTextWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            float tmp = paint.measureText(items.get(i));
            if (maxTextWidth < tmp) {
                maxTextWidth = tmp;
            }
        }
        maxTextWidth += context.getResources().getDimensionPixelSize(R.dimen.all10) * 6;

        // keep the widest item between the minimum and maximum dialog width
        if (maxTextWidth < width) {
            return width;
        }
        if (maxTextWidth > maxWidth) {
            return maxWidth;
        }
        return (int) maxTextWidth;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be called before show, because it sets the content view and the window size; each call
     * inflates a fresh layout and builds a fresh adapter.
     */
    public void showItems(ArrayList<String> items) {
        this.items = items;
        View v = View.inflate(context, R.layout.dlg_spinner, null);
        list = v.findViewById(R.id.lv_spinner);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new DividerDecoration(0xFFD7D7D7, context.getResources().getDimensionPixelSize(R.dimen.px01)));

        adapter = new SpinnerAdapter(context, R.layout.item_spinner, this.items);
        adapter.setSelectedIndex(selectedIndex);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed only after the caller's listener has run.
                if (itemClickListener != null) {
                    selectedPosition = i;
                    itemClickListener.onItemClick(adapterView, view, i, l);
                    dismiss();
                }
            }
        });

        list.setAdapter(adapter);
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(v);

        int w = computeWidth(items);
        int h = computeHeight(this.items.size());

        // The size is applied after setContentView, and both calculations need the window's window
        // manager.
        getWindow().getAttributes().width = w;
        getWindow().getAttributes().height = h;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
