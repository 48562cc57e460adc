package com.zenlaro.bigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.zenlaro.bigdata.constant.ApiConstants;
import com.zenlaro.bigdata.io.object.ListEntry;
import com.zenlaro.bigdata.queue.DatabaseManager;
import com.zenlaro.bigdata.queue.QueueDbHelper;
import com.zenlaro.bigdata.queue.QueueStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import bigdata.BigDataServer;
import la.droid.lib.bigdata.remote.objects.Url;
import la.droid.lib.bigdata.remote.objects.UrlHolder;

@RunWith(RobolectricTestRunner.class)
public class BigDataUploadTest {
	private static final BigDataServer server = new BigDataServer();
	private Context context;

	@BeforeClass
	public static void startServer() throws Exception {
		server.start();
		System.setProperty(ApiConstants.SERVER_PROPERTY, server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// SendTask runs at once on this thread, so each call has finished when it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		context = RuntimeEnvironment.getApplication();
		QueueStore.deleteByType(context, BigDataType.ALL);
	}

	private static UrlHolder scan(String address) {
		Url url = new Url();
		url.setUrl(address);
		UrlHolder item = new UrlHolder();
		item.setUrl(url);
		item.setScanned(true);
		return item;
	}

	private int batchesBefore() {
		return server.batches().size();
	}

	@Test
	public void writtenScanReachesServerAndLeavesNothingQueued() {
		int before = batchesBefore();
		BigDataWriter writer = new BigDataWriter(context, "device-1", false);
		UrlHolder item = scan("http://example.com/menu");
		item.setKeywords(writer.extractKeywords("Menu of the day"));

		writer.insert(context, item, BigDataType.SCAN);

		List<BigDataServer.Batch> batches = server.batches();
		assertEquals(before + 1, batches.size());
		BigDataServer.Batch batch = batches.get(before);
		assertEquals("/scan", batch.path);
		assertEquals("device-1", batch.deviceId);
		assertEquals("http://example.com/menu", batch.items.get(0).getAsJsonObject("url").get("url").getAsString());
		assertEquals("menu", batch.items.get(0).getAsJsonArray("keywords").get(0).getAsJsonObject().get("key").getAsString());
		assertEquals(0, QueueStore.load(context, BigDataType.SCAN, 100).size());
	}

	@Test
	public void eventsWrittenOfflineStayQueuedAndGoOutInOneBatchOnNextSend() throws Exception {
		int before = batchesBefore();
		BigDataWriter writer = new BigDataWriter(context, "device-2", false);
		server.stop();
		try {
			writer.insert(context, scan("http://example.com/a"), BigDataType.SCAN);
			writer.insert(context, scan("http://example.com/b"), BigDataType.SCAN);
			assertEquals(2, QueueStore.load(context, BigDataType.SCAN, 100).size());
		} finally {
			server.start();
		}
		assertEquals(before, server.batches().size());

		new BigDataUploader(context, "device-2", false).send();

		List<BigDataServer.Batch> batches = server.batches();
		assertEquals(before + 1, batches.size());
		assertEquals(2, batches.get(before).items.size());
		assertEquals(0, QueueStore.load(context, BigDataType.SCAN, 100).size());
	}

	@Test
	public void sendTakesOneBatchOfQueueBatchSizePerType() {
		int before = batchesBefore();
		for (int i = 0; i <= ApiConstants.QUEUE_BATCH_SIZE; i++) {
			QueueStore.insert(context, scan("http://example.com/" + i), BigDataType.SCAN);
		}

		new BigDataUploader(context, "device-3", false).send();

		assertEquals(ApiConstants.QUEUE_BATCH_SIZE, server.batches().get(before).items.size());
		assertEquals(1, QueueStore.load(context, BigDataType.SCAN, 100).size());
	}

	@Test
	public void itemsOlderThanRetentionAreDroppedEvenWhenUnsent() throws Exception {
		QueueStore.insert(context, scan("http://example.com/old"), BigDataType.SCAN);
		ContentValues aged = new ContentValues();
		aged.put(QueueDbHelper.COLUMN_NAME_DATE, (int) (System.currentTimeMillis() / 1000) - ApiConstants.QUEUE_RETENTION_SECONDS - 60);
		DatabaseManager.getInstance().open().update(QueueDbHelper.TABLE_NAME, aged, null, null);
		DatabaseManager.getInstance().close();
		QueueStore.insert(context, scan("http://example.com/new"), BigDataType.SCAN);

		server.stop();
		try {
			new BigDataUploader(context, "device-4", false).send();
		} finally {
			server.start();
		}

		List<ListEntry> left = QueueStore.load(context, BigDataType.SCAN, 100);
		assertEquals(1, left.size());
		assertTrue(left.get(0).getTitle().contains("example.com/new"));
	}
	@Test
	public void itemTheServerRefusesStaysQueuedForTheNextSend() {
		int before = batchesBefore();
		server.refuseNext(1);
		new BigDataWriter(context, "device-5", false).insert(context, scan("http://example.com/refused"), BigDataType.SCAN);
		assertEquals(1, QueueStore.load(context, BigDataType.SCAN, 100).size());

		new BigDataUploader(context, "device-5", false).send();

		assertEquals(before + 2, server.batches().size());
		assertEquals(0, QueueStore.load(context, BigDataType.SCAN, 100).size());
	}

	/** Tasks side by side, as a thread pool runs them: an event written while a send waits is queued, not lost. */
	@Test
	public void eventWrittenWhileAnotherSendWaitsIsQueued() throws Exception {
		BigDataWriter writer = new BigDataWriter(context, "device-6", false);
		List<Thread> sends = new ArrayList<Thread>();
		server.stop();
		try {
			try (ServerSocket silent = new ServerSocket(new URL(server.url()).getPort(), 1, InetAddress.getByName("127.0.0.1"))) {
				ShadowPausedAsyncTask.overrideExecutor(task -> {
					Thread send = new Thread(task);
					sends.add(send);
					send.start();
				});
				writer.insert(context, scan("http://example.com/first"), BigDataType.SCAN);
				// The first send waits for an answer that never comes
				try (Socket waiting = silent.accept()) {
					ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
					writer.insert(context, scan("http://example.com/second"), BigDataType.SCAN);
				}
			}
			sends.get(0).join(10000);
		} finally {
			server.start();
		}

		assertEquals(2, QueueStore.load(context, BigDataType.SCAN, 100).size());
	}
}
