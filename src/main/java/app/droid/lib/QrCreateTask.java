/*
 * Records a created code in QrdLib history off the UI thread, using the type given at
 * construction. The third argument counts as true only when it is "1", and errors are ignored,
 * with 0 always returned.
 */
package app.droid.lib;

import android.os.AsyncTask;

class QrCreateTask extends AsyncTask
{
	final MostrarQr activity;
	private int type;
	
	public QrCreateTask(MostrarQr activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return createQrFile((String[]) params);
	}
	
    protected Integer createQrFile(String... qrArgs)
    {
    	try
    	{
    	    QrdLib.recordHistory(activity, qrArgs[0], qrArgs[1], "1".equals(qrArgs[2]), qrArgs[3], type);
    	}
    	catch (Exception e) { }
		return 0;
    }
}
