/*
 * Loads the history records, either from the cache or by a fresh query, and hands them to the
 * history screen's showHistory.
 */
package app.droid.lib;

import java.util.List;
import java.util.concurrent.Executor;

import la.droid.lib.model.HistoryItem;

class HistorialExecutor implements Executor {

	final Historial historial;

	HistorialExecutor (Historial context) {
		historial = context;
	}

	@Override
	public void execute (Runnable r) {
		List<HistoryItem> records;
		// The cached list is reused only when it exists, the preference marks it valid and no
		// non-blank query is set; otherwise the records are fetched using the query.
		if (Historial.savedHistory != null
				&& historial.prefs.getBoolean(Historial.prefHistoryValid, false)
				&& (historial.query == null || historial.query.trim().length() == 0))
			records = Historial.savedHistory;
		else records = QrdLib.getHistory(historial, historial.query);
		historial.showHistory(records);
	}

}
