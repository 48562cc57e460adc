/*
 * Dialog that walks the file system and lets the user pick a folder or, when showFiles is set, a
 * file. Navigation replaces currentFolder and calls refreshList, which lists a parent entry, the
 * sorted subfolders and, in file mode, the sorted files through FolderAdapter. The last chosen
 * path is stored in shared preferences when the dialog closes and reopened by restoreSavedPath at
 * the next start; the result is handed to the listener as a positive-button click and read with
 * getSelectedPath.
 */
package la.droid.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import app.droid.lib.LayoutIds2;
import app.droid.lib.MostrarQr;
import app.droid.lib.StringIds2;
import app.droid.lib.ViewIds;
import la.droid.lib.comun.CommonUtil;

public class FolderPicker extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private File rootDir;
	private android.widget.TextView pathView;
	private ListView listView;
	private FolderAdapter adapter;
	private Folder currentFolder;
	private Folder selectedFile;
	private FileFilter directoryFilter = new DirectoryFilter( this );
	private FileFilter fileFilter = new FileOnlyFilter( this );
	private boolean showFiles;
	private DialogInterface.OnClickListener listener;
	private View okButton;
	private static final String prefPathKey = MostrarQr.PREFS_NAME + ".dirs.pref_path";
	private Context context;

	public FolderPicker( Context context, DialogInterface.OnClickListener folderListener, int theme )
	{
		this(context, folderListener, theme, false);
	}

	public FolderPicker( Context context, DialogInterface.OnClickListener folderListener, int theme, boolean showDialogAlays)
	{
		super(context, theme);
		this.context = context;

		this.listener = folderListener;
		this.showFiles = showDialogAlays;
		setTitle(showDialogAlays ? StringIds2.folderPickerTitle : StringIds2.folderPickerTitle);
		setContentView( LayoutIds2.folderPicker );

		// Starts at the file system root and falls back to external storage when the root cannot
		// be read.
		this.rootDir = new File( "/" );
		if ( this.rootDir == null || !this.rootDir.canRead() )
		{
			this.rootDir = Environment.getExternalStorageDirectory();
		}

		if ( rootDir == null || !this.rootDir.canRead() )
		{
			// With no readable start folder the dialog reports it and cancels itself, and no list
			// or buttons are set up.
			CommonUtil.showMessage( context, StringIds2.folderPickerUnreadable, Toast.LENGTH_LONG );
			cancel();
		}
		else
		{
			okButton = findViewById( ViewIds.folderPickerOk );
			okButton.setOnClickListener( this );
			findViewById( ViewIds.folderPickerClose ).setOnClickListener( this );

			pathView = ( android.widget.TextView )findViewById( ViewIds.folderPickerPath );
			// show whole label in marquee:
			pathView.setSelected( true );

			listView = ( ListView )findViewById( ViewIds.folderPickerList );
			listView.setOnItemClickListener(this);
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(50);
			listView.setLayoutAnimation(new LayoutAnimationController(anim));
			adapter = new FolderAdapter( this );
			listView.setAdapter( adapter );

			// start in the root directory:
			this.currentFolder = new Folder( this, this.rootDir.getAbsolutePath() );
			refreshList();
			// The saved path, if any, overrides the root folder just listed.
			restoreSavedPath();
		}
	}

	private void restoreSavedPath()
	{
		final SharedPreferences prefs = context.getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE);
		String savedPath = prefs.getString(prefPathKey, null);
		if ( savedPath != null && new File( savedPath ).isFile() )
		{
			// A saved file path opens at its containing folder.
			savedPath = new File( savedPath ).getParent();
		}
		setCurrentPath(savedPath);
	}

	public void setCurrentPath(String path)
	{
		if ( path != null )
		{
			try
			{
				// Exceptions are swallowed, so a bad saved path does not stop the dialog from
				// opening.
				this.currentFolder = new Folder( this, new File( path ) );
				refreshList();
			}
			catch (Exception e)
			{
			}
		}
	}

	public String getSelectedPath()
	{
		String selectedPath;
		// In folder mode the result is the folder being shown; in file mode it is the tapped file,
		// or null if none is selected.
		if (!showFiles)
		{
			selectedPath = currentFolder.getAbsolutePath();
		}
		else if (selectedFile != null)
		{
			selectedPath = selectedFile.getAbsolutePath();
		}
		else
		{
			selectedPath = null;
		}
		return selectedPath;
	}

	public void setListener( DialogInterface.OnClickListener listener )
	{
		this.listener = listener;
	}

	@Override
	public void onClick( View view )
	{
		if ( view == okButton && this.listener != null )
		{
			// Only the OK button reports a result; the close button just dismisses.
			this.listener.onClick( this, DialogInterface.BUTTON_POSITIVE );
		}
		dismiss();

		// The path is saved on every click, close included, so a closed dialog still reopens where
		// it was left.
		context.getSharedPreferences(MostrarQr.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(prefPathKey, getSelectedPath()).commit();
	}

	private void refreshList()
	{
		this.pathView.setText( this.currentFolder.getAbsolutePath() );
		this.adapter.clearFolders();

		// Away from the root, the first row is an entry for the parent folder, so the user can go
		// up.
		if ( !this.currentFolder.equals( this.rootDir ) )
		{
			this.adapter.addFolder( new Folder( this, this.currentFolder, true ) );
		}

		File[] files = this.currentFolder.listFiles( this.directoryFilter );
		// listFiles returns null when the folder cannot be read; an empty array then gives an
		// empty list.
		if ( files == null )
		{
			files = new File[0];
		}
		try
		{
			Arrays.sort( files );
		}
		catch (Exception e)
		{
			// silently fail
		}
		// A folder that fails to be wrapped is skipped and the rest still appear.
		for (int i = 0; i < files.length; i++ )
		{
			try
			{
				this.adapter.addFolder( new Folder( this, files[i] ) );
			}
			catch (Exception e)
			{
				// silently fail
			}
		}

		if (this.showFiles)
		{
			files = this.currentFolder.listFiles(this.fileFilter);
			if ( files == null )
			{
				files = new File[0];
			}
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
			{
				this.adapter.addFolder(new Folder(this, files[i]));
			}
		}

		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(0);
		this.listView.startLayoutAnimation();
	}

	@Override
	public void onItemClick( AdapterView<?> arg0, View view, int index, long arg3 )
	{
		if (this.showFiles)
		{
			Folder folder = ( Folder )this.adapter.getItem( index );
			// In file mode a tapped folder is entered and clears the selection, while a tapped
			// file is selected and its path shown in place of the folder path.
			if (folder.isDirectory())
			{
				this.currentFolder = folder;
				refreshList();
				selectedFile = null;
			}
			else
			{
				this.pathView.setText(folder.getAbsolutePath());
				selectedFile = folder;
			}
		}
		else
		{
			// In folder mode every tapped row, parent entry included, becomes the current folder.
			this.currentFolder = ( Folder )this.adapter.getItem( index );
			refreshList();
		}
	}

	class Folder extends File
	{
		boolean parentEntry = false;

		public Folder( FolderPicker out, String path )
		{
			super( path );
		}

		/**
		 * Builds the entry for dir's parent folder, so entering it goes one level up.
		 */
		public Folder( FolderPicker out, File dir, boolean parentEntry )
		{
			super( dir.getParent() );
			this.parentEntry = true;
		}

		public Folder( FolderPicker out, File dir )
		{
			super( dir.getAbsolutePath() );
		}
	}
}
