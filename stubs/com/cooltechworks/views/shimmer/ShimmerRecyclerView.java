// Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer), written for this app.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can show grey placeholder rows while its data loads. showShimmerAdapter()
 * puts the placeholders in; hideShimmerAdapter() or setting a real adapter shows the real one.
 * The placeholders do not shimmer.
 */
public class ShimmerRecyclerView extends RecyclerView {
    private static final int PLACEHOLDER_ROWS = 10;
    private final Adapter<ViewHolder> placeholders = new Placeholders();
    private Adapter actualAdapter;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showShimmerAdapter() {
        super.setAdapter(placeholders);
    }

    public void hideShimmerAdapter() {
        super.setAdapter(actualAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != placeholders) actualAdapter = adapter;
        super.setAdapter(adapter);
    }

    private final class Placeholders extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // Always 10 rows, because the attributes are ignored. The library lets its demo child
            // count be set from XML.
            return PLACEHOLDER_ROWS;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a fixed grey 80dp block with 8dp margins. The library inflates the
            // layout named by its shimmer_demo_layout attribute instead.
            float density = getResources().getDisplayMetrics().density;
            View row = new View(parent.getContext());
            GradientDrawable grey = new GradientDrawable();
            grey.setColor(0xFFE8E8E8);
            grey.setCornerRadius(4 * density);
            row.setBackground(grey);
            MarginLayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density));
            int margin = (int) (8 * density);
            lp.setMargins(margin, margin, margin, 0);
            row.setLayoutParams(lp);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }
    }
}
