/*
 * Polls the remote service for pending registrations and stores the logins they return, working in
 * the background for the MyProfileUpdater service. runPending reads a semicolon-separated session
 * list from preferences, and processSessions handles each entry. Two flags record whether any poll
 * failed and whether any login was removed. finishRun then runs on the UI thread: it reschedules
 * the sync after a failure or cancels the alarm otherwise, refreshes the profile screens after a
 * deletion, and stops the service.
 */
package app.droid.lib;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;

import la.droid.lib.comun.Cipher;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.Data;
import la.droid.lib.zapper.remote.objects.RegistrationPollResponse;
import la.droid.lib.zapper.remote.objects.RegistrationResponse;

class PendingRegistrationTask extends AsyncTask<Void,Void,Void> {
	final MyProfileUpdater owner;

	/**
	 * Set when a poll returns no session or when storing a login fails; finishRun uses it to
	 * choose between rescheduling and cancelling.
	 */
	private boolean hadFailure = false;
	/**
	 * Set when a registration comes back unsuccessful and its login is removed, so that finishRun
	 * refreshes the open screens.
	 */
	private boolean hadDeleted = false;



	PendingRegistrationTask(MyProfileUpdater u){ owner = u; }



	@Override
	protected Void doInBackground(Void[] p) { return runPending(p); }

	@Override
	protected void onPostExecute(Void p) { finishRun(p); }



	protected Void runPending(Void[] p){
		SharedPreferences prefs = MyProfileUpdater.getPrefs(owner.getApplicationContext());
		String sessionList = prefs.getString(MyProfileUpdater.sessionsKey,"");
		// An empty list splits into one empty entry, which has too few fields and is skipped.
		String[] sessions = sessionList.split(";");

		if(sessions != null && sessions.length > 0){
			processSessions(sessions);
		}

		return null;
	}

	private void processSessions(String[] sessions){
		ZapperRemoteClient client = new ZapperRemoteClient(owner);

		for(String session: sessions){
			// Each entry has the form id:key:siteId:groupId, with an optional fifth field. For
			// example, 7:k:12:3:1 polls session 7 with deleteIfFail set.
			String[] parts = session.split(":");

			if(parts.length >= 4){
				String id = parts[0];
				String key = parts[1];
				String siteId = parts[2];
				String groupId = parts[3];
				boolean deleteIfFail = false;

				if(parts.length > 4){
					final String f = parts[4];

					deleteIfFail = "1".equals(f);
				}

				// A per-session try counter is kept in preferences. Once it reaches
				// MyProfileUpdater.interval, the session is dropped without polling; otherwise the
				// counter goes up by one before the poll.
				int tries = MyProfileUpdater.getPrefs(owner.getApplicationContext()).getInt("la.droid.qr.profile.updated_session_" + id,0);

				if(tries >= MyProfileUpdater.interval){
					MyProfileUpdater.removeSession(owner.getApplicationContext(),id);

					continue;
				}
				else {
					MyProfileUpdater.getPrefs(owner.getApplicationContext()).edit().putInt("la.droid.qr.profile.updated_session_" + id,(tries + 1)).commit();
				}

				RegistrationPollResponse response;

				if(deleteIfFail){ response = client.getRegistrationPoll(id); }
				else { response = client.pollRegistration(id); }

				if(response != null && response.getClientSessions() != null && response.getClientSessions().size() > 0){
					Data data = response.getClientSessions().get(0);
					String json = data.getData().trim().replace("\n","");

					String jsonData = null;

					// The payload is decrypted with the session's key. Any failure leaves jsonData
					// null, so the entry is skipped without marking a failure and stays in the
					// list.
					try { jsonData = new Cipher(key,true,owner.getApplicationContext()).decrypt(json); }
					catch(Exception ex){}

					if(jsonData != null){
						try {
							Gson gson = new Gson();

							RegistrationResponse reg = gson.fromJson(jsonData,RegistrationResponse.class);

							int id2 = CommonUtil.parseDigits(siteId);

							if(reg.isSuccess() == true){
								try {
									int id3 = CommonUtil.parseDigits(groupId);

									Cipher c = new Cipher(reg.getKey(),id2,owner);

									String digest = c.transform(reg.getPayload(),null);

									ZapperDataStore store = new ZapperDataStore(owner.getApplicationContext());
									store.open();

									// Any existing login for the site and group is deleted before
									// the new digest and key are inserted.
									store.deleteLogin(id2,id3,false);

									store.insertLogin(id2,id3,digest,reg.getKey());

									store.close();

									if(MyProfileWizard.instance != null){
										MyProfileWizard.instance.refresh();
									}

									if(MyProfileSites.instance != null){
										MyProfileSites.instance.onResume();
									}
								}
								catch (Exception e){
									// The session is kept so the login is stored on a later run.
									hadFailure = true;

									continue;
								}
							}
							else {
								// For an unsuccessful registration the login is removed. When
								// deleteIfFail is set, a row with an empty digest and key is
								// inserted in its place.
								ZapperDataStore store = new ZapperDataStore(owner.getApplicationContext());
								store.open();

								store.deleteLogin(id2,CommonUtil.parseDigits(groupId),false);

								if(deleteIfFail == true){
									store.insertLogin(id2,CommonUtil.parseDigits(groupId),"","");
								}

								store.close();

								hadDeleted = true;
							}

							// The session is removed after either outcome once it has been handled,
							// but only when the JSON parsed.
							MyProfileUpdater.removeSession(owner.getApplicationContext(),id);

							new ZapperDataStore(owner.getApplicationContext()).getLogins();
						}
						catch(Exception ex){}
					}
				}
				else {
					// A missing response or an empty session list counts as a failure, and the
					// session stays stored for the next run.
					hadFailure = true;
				}
			}
		}
	}

	protected void finishRun(Void p){
		if(hadFailure == true){
			MyProfileUpdater.scheduleSync(owner);
		}
		else {
			MyProfileUpdater.cancelAlarm(owner);
		}

		if(hadDeleted == true){
			MyProfileSiteDetail.closeActivity();

			if(MyProfileWizard.instance != null){
				MyProfileWizard.instance.refresh();
			}

			if(MyProfileSites.instance != null){
				MyProfileSites.instance.onResume();
			}
		}

		owner.stopSelf();
	}
}
