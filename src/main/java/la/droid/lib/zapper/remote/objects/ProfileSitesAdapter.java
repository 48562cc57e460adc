package la.droid.lib.zapper.remote.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import app.droid.lib.LayoutIds2;
import app.droid.lib.MyProfileSites;
import la.droid.lib.zapper.model.AnswerEntry;

/**
 * Lists the site names of AnswerEntry items, recycling row views through SiteViewHolder.
 */
public class ProfileSitesAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
    private List<AnswerEntry> entries;
    /**
     * The list is kept by reference, so changes to it show only after the adapter is notified.
     */
    public ProfileSitesAdapter(MyProfileSites context, List<AnswerEntry> entries) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		inflater = LayoutInflater.from(context);

		this.entries = entries;

	}

	@Override
	public int getCount() {

		return entries.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the entry, so callers must index the entries
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SiteViewHolder holder;

		if (convertView == null) {

			// Inflating with a null parent makes the root ignore layout parameters set in the XML.
			convertView = inflater.inflate(LayoutIds2.profileSiteItem, null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new SiteViewHolder(convertView);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (SiteViewHolder) convertView.getTag();
		}

		
			// Rows always show only the text and hide the icon, so a recycled row never keeps a
			// visible icon.
			final AnswerEntry entry=entries.get(position);
			holder.text.setText(entry.getSite().getName());
			holder.text.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.GONE);

		return convertView;
	}

}
