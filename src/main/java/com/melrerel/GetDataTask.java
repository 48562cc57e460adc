/*
 * Runs one pull-to-refresh cycle. It starts a "Regular" Update, waits one second in the
 * background, then on the UI thread refreshes the inbox list and ends the refresh animation.
 */
package com.melrerel;

import android.os.AsyncTask;

import com.melrerel.inbox.Update;

class GetDataTask extends AsyncTask<Void, Void, Void> {
	final  Inbox inbox;
	GetDataTask(Inbox inbox){
		this.inbox = inbox;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new Update().execute("Regular");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		inbox.mAdapter.notifyDataSetChanged();
		inbox.mPullRefreshListView.onRefreshComplete();
	
	}
}
