/*
 * Inflates a result row and caches its title, subtitle and icon views in a holder stored as the
 * row's tag, so list code can fetch them with getTag instead of looking them up again.
 */
package la.droid.lib.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.droid.lib.LayoutIds;
import app.droid.lib.ViewIds;

public class ResultViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    /**
     * A field stays null when the layout has no view with that id.
     */
    protected ResultViewHolder(View v) {
        this.title = (TextView) v.findViewById(ViewIds.resultTitle);
        this.icon = (ImageView) v.findViewById(ViewIds.resultIcon);
        this.subtitle = (TextView) v.findViewById(ViewIds.resultSubtitle);
        v.setTag(this);
    }

    public static RelativeLayout inflate(LayoutInflater inflater) {
        RelativeLayout v = (RelativeLayout)inflater.inflate(LayoutIds.resultRow, null);
        ResultViewHolder tag = new ResultViewHolder(v);
        v.setTag(tag);
        return v;
    }

}
