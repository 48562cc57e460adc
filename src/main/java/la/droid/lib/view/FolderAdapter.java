/*
 * Feeds a list of FolderPicker.Folder entries to a list view, one row per entry. The picker fills
 * the list through addFolder and clearFolders. getView draws the parent entry as "[..]", a
 * directory with its name and an icon that fades to its pressed form, and anything else with one
 * fixed file icon.
 */
package la.droid.lib.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.droid.lib.DrawableIds;
import app.droid.lib.LayoutIds;
import app.droid.lib.ViewIds;

class FolderAdapter extends BaseAdapter {
    final FolderPicker picker;
    private Drawable defaultIcon;
    private Drawable[] fileIcons;
    private Drawable[] folderIcons;
    LayoutInflater inflater;
    ArrayList<FolderPicker.Folder> folders = new ArrayList<FolderPicker.Folder>();
    
    /**
     * Loads the icons once; each two-entry array holds the normal drawable first and the pressed
     * one second, the order StateFadeDrawable fades through.
     */
    public FolderAdapter(FolderPicker fp){
        picker = fp;
        inflater = LayoutInflater.from(fp.getContext());
        Resources res = fp.getContext().getResources();
        folderIcons = new Drawable[2];
        folderIcons[0] = res.getDrawable(DrawableIds.parentFolder);
        folderIcons[1] = res.getDrawable(DrawableIds.parentFolderPressed);
        fileIcons = new Drawable[2];
        fileIcons[0] = res.getDrawable(DrawableIds.folder);
        fileIcons[1] = res.getDrawable(DrawableIds.folderPressed);
        defaultIcon = res.getDrawable(DrawableIds.file);
    }

    @Override
    public int getCount() {
        return folders.size();
    }
    /**
     * Neither addFolder nor clearFolders calls notifyDataSetChanged, so the list view only picks
     * up changes once that is called.
     */
    public void addFolder(FolderPicker.Folder f){
        folders.add(f);
    }
    public void clearFolders(){
        folders.clear();
    }
    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; passing parent with false gives it the parent's
        // layout params without attaching it.
        View v = inflater.inflate(LayoutIds.folderRow, parent, false);
        Drawable d;
        FolderPicker.Folder folder = folders.get(position);
        TextView tv = (TextView)v.findViewById(ViewIds.folderName);
        if (folder.parentEntry){
            tv.setText("[..]");
            // Each row gets its own StateFadeDrawable so fade timing is per row, while the layer
            // drawables come from the shared arrays.
            d = new StateFadeDrawable(folderIcons);
        }
        else {
            tv.setText(folder.getName());
            d = folder.isDirectory() ? new StateFadeDrawable(fileIcons) : defaultIcon;
        }
        View icon =  v.findViewById(ViewIds.folderIcon);
        icon.setBackgroundDrawable(d);
        return v;
    }
}
