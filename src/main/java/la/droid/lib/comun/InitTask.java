package la.droid.lib.comun;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import app.droid.lib.StringIds2;
import la.droid.lib.zapper.remote.objects.TermsConditions;

/**
 * Fetches the terms from the server (the address is a setting) into CommonUtil.termsConditions.
 * A failed fetch leaves them null and clears the task, so the next getTask tries again.
 */
class InitTask extends AsyncTask<Void, Void, TermsConditions> {

	private final Context context;

	InitTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected TermsConditions doInBackground(Void... params) {
		DefaultHttpClient client = null;
		try {
			client = CommonUtil.createHttpClient();
			HttpResponse response = client.execute(new HttpGet(context.getString(StringIds2.termsUrl)));
			String json = EntityUtils.toString(response.getEntity(), "UTF-8");
			return new Gson().fromJson(json, TermsConditions.class);
		} catch (Exception e) {
			CommonUtil.logError("InitTask", "terms", e);
			return null;
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	protected void onPostExecute(TermsConditions result) {
		CommonUtil.termsConditions = result;
		if (result == null) {
			CommonUtil.task = null;
		}
	}
}
