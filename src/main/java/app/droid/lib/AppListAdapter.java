/*
 * Feeds a list view with app rows, each showing an app's label and icon. Rows come from the
 * Applications filtered array when it is set, otherwise from the static installed-apps array, and
 * getCount and getView test the same field so positions line up. Inflated rows are reused through
 * an AppViewHolder kept as the view's tag, and each row bound with app info starts its own
 * AppIconLoaderTask for the icon.
 */
package app.droid.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

public class AppListAdapter extends BaseAdapter 
{
	LayoutInflater inflater;
	
	final Applications applications;
	
	public AppListAdapter(Applications applications, Context context)
	{
		this.applications = applications;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() 
	{
		return applications.filteredApps == null ? Applications.installedApps.length : applications.filteredApps.length;
	}

	@Override
	public Object getItem(int position) 
	{
		// The position itself is returned as the item, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		AppInfo appInfo = applications.filteredApps == null ? 
		        Applications.installedApps[position] : applications.filteredApps[position];
		    	
    	AppViewHolder holder;
    	if (convertView == null) 
    	{
			convertView = inflater.inflate(R.layout.applistplus1, null);
    		holder = new AppViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.labelAppPlus1);
    		holder.icon = (ImageView) convertView.findViewById(R.id.iconAppPlus1);
    		convertView.setTag(holder);
    	} 
    	else
    		holder = (AppViewHolder) convertView.getTag();

    	// One width value sets both sides, so every icon is drawn as a square of the configured
    	// size.
    	holder.icon.getLayoutParams().width = applications.iconWidth;
    	holder.icon.getLayoutParams().height = applications.iconWidth;
    	holder.label.setText(appInfo.label);	
    	holder.appName = appInfo.packageName;
    	
		if (appInfo.appInfo == null)
		{
			if ("la.droid.paquete.nueva".equals(appInfo.packageName))
				holder.icon.setImageDrawable(applications.defaultIcon);
			holder.info = null;
		}
		else
		{
			// The default icon shows until the background loader replaces it; if starting the
			// loader throws, the error is swallowed and the default stays.
			holder.icon.setImageDrawable(applications.defaultIcon);
			holder.info = appInfo.appInfo;
			try
			{
				applications.iconLoader = new AppIconLoaderTask(applications);
				CommonUtil.executeAsyncTask(applications.iconLoader, new AppViewHolder[] { holder });
			}
			catch (Exception e) { }
		}	
    	
		return convertView;	
	}
}
