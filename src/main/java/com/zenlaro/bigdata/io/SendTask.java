package com.zenlaro.bigdata.io;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zenlaro.bigdata.BigDataType;
import com.zenlaro.bigdata.log.Logger;
import com.zenlaro.bigdata.constant.ApiConstants;
import com.zenlaro.bigdata.io.object.BigDataHistory;
import com.zenlaro.bigdata.io.object.DataItem;
import com.zenlaro.bigdata.io.object.DataString;
import com.zenlaro.bigdata.io.object.ListEntry;
import com.zenlaro.bigdata.io.object.ListPair;
import com.zenlaro.bigdata.io.object.RequestBase;
import com.zenlaro.bigdata.io.object.RequestPair;
import com.zenlaro.bigdata.io.object.Response;
import com.zenlaro.bigdata.io.object.Result;
import com.zenlaro.bigdata.queue.QueueStore;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous send
 */
public class SendTask extends AsyncTask<Void, Void, Void> {
  /**
   * Shared by every task so that only one send runs at a time within the process.
   */
  private static Boolean running = false;
  private Context context;
  private String subject;
  private String source;
  private String category;
  private String detail;
  private Gson gson;
  private RestClient client;
  private DataItem item;
  private boolean wifiOnly;
  private BigDataType type;

  public SendTask(Context context, final BigDataType type, final Gson gson, final RestClient client, final DataItem item,
                  final String userId,
                  final String deviceId,
                  final String token,
                  final String push,
                  final boolean wifiOnly) {
    this.context = context;
    this.type = type;
    this.gson = gson;
    this.client = client;
    this.item = item;
    this.subject = userId;
    this.source = deviceId;
    this.category = token;
    this.detail = push;
    this.wifiOnly = wifiOnly;
  }
    public SendTask(Context context, final Gson gson, final RestClient client,
                    final String userId,
                    final String deviceId,
                    final String token,
                    final String push,
                    final boolean wifiOnly) {
    this.context = context;
    this.gson = gson;
    this.client = client;
    this.subject = userId;
    this.source = deviceId;
    this.category = token;
    this.detail = push;
      this.item = null;
    this.wifiOnly = wifiOnly;
  }

  @Override
  protected Void doInBackground(Void... params) {
    // The lock is held on the Boolean object that running refers to. Because assigning running
    // switches it between the interned Boolean values, the lock and the flag can refer to
    // different objects.
    synchronized (running) {
      // Prevent multiple simultaneous executions
      if (!running) {
        running = true;

        List<BigDataHistory> histories = null;

        // With no item the task only drains the queue; with an item it sends that item first.
        if (item == null) {
          histories = sendStored(context);
        } else {
          histories = sendItem(context, item);
        }

        if (histories != null) {
          for (final BigDataHistory history : histories) {
            Logger.log("BigDataHistory", history.getSequence() + "/" + history.getNote());
          }
        }

        running = false;
      } else if (item != null) {
        // Another send is in progress: the item waits in the queue for the next one.
        if (item.getTime() == null) {
          item.stampTime();
        }
        QueueStore.insert(context, item, type);
      }

      return null;
    }
  }

  /**
   * Sends a single item. On success it also drains the queue; on failure it stores the item for a
   * later retry.
   */
  private synchronized List<BigDataHistory> sendItem(Context context, DataItem item) {
    final List<BigDataHistory> histories = new ArrayList<BigDataHistory>();

    // Stamps the time only when it is missing, so an item that is retried keeps its first stamp.
    if (item.getTime() == null) {
      item.stampTime();
    }

    if (type.shouldClearQueue()) {
      // Clear previously queued records of this type
      QueueStore.deleteByType(context, type);
    }

    List<ListEntry> entries = new ArrayList<ListEntry>();

    ListEntry entry = new ListEntry();

    entry.setTitle(new Gson().toJson(item));
    entry.setRank(item.getPosition());

    entries.add(entry);

    final ListPair response = sendOnline(entries, type);

    if (response != null && response.getPrimaryItems() != null && response.getPrimaryItems().size() != 0) {
      // Only the first passed entry is recorded, since this request carried exactly one item.
      ListEntry last = response.getPrimaryItems().get(0);

      if (last != null) {
        BigDataHistory history = new BigDataHistory();

        history.setSequence(last.getRank());
        history.setNote(last.getSummary());

        histories.add(history);
      }

      Logger.log("SendTask", "sendOnline: success. Processing queue");

      final List<BigDataHistory> storedHistories = sendStored(context);

      if (storedHistories != null) {
        histories.addAll(storedHistories);
      }
    } else {
      Logger.log("SendTask", "sendOnline: failed. Adding to queue");

      QueueStore.insert(context, item, type);
    }

    return histories;
  }

  // Load one batch of queued items per type and send each batch to the server
  private synchronized List<BigDataHistory> sendStored(Context context) {
    final List<BigDataHistory> histories = new ArrayList<BigDataHistory>();

    for (final BigDataType A_TYPE : BigDataType.values()) {
      List<ListEntry> items = QueueStore.load(context, A_TYPE, ApiConstants.QUEUE_BATCH_SIZE);

      if (items != null && items.size() > 0) {
        final ListPair response = sendOnline(items, A_TYPE);
        List<ListEntry> sent = null;

        if (response != null && response.getPrimaryItems() != null && response.getPrimaryItems().size() > 0) {
          sent = response.getPrimaryItems();

          for (ListEntry last : sent) {
            BigDataHistory history = new BigDataHistory();

            history.setSequence(last.getRank());
            history.setNote(last.getSummary());

            histories.add(history);
          }
        }

        // Runs even when sent is null, which deletes only the expired rows.
        QueueStore.deleteItems(context, sent);
      }
    }

    return histories;
  }

  /**
   * Returns the passed and failed items, or null when there is nothing to send, Wi-Fi is required
   * but absent, the type has no endpoint, or the number of results differs from the number of
   * items.
   */
  private synchronized ListPair sendOnline(final List<ListEntry> items,
                                           BigDataType type) {
    Logger.log("SendTask", "sendOnline");

    if (items == null || items.size() == 0) {
      Logger.log("SendTask", "sendOnline: empty");
      return null;
    }

    if (!wifiOnly || Logger.isWifiConnected(context)) {
      final String endPoint;
      final String endPointName;

      if (BigDataType.CREATE.equals(type)) {
        endPoint = ApiConstants.CREATE_ENDPOINT;
        endPointName = ApiConstants.CREATE_URL;
      } else if (BigDataType.SCAN.equals(type)) {
        endPoint = ApiConstants.SCAN_ENDPOINT;
        endPointName = ApiConstants.SCAN_URL;
      } else if (BigDataType.PROFILE.equals(type)) {
        endPoint = ApiConstants.PROFILE_ENDPOINT;
        endPointName = ApiConstants.PROFILE_URL;
      } else if (BigDataType.SETTINGS.equals(type)) {
        endPoint = ApiConstants.SETTINGS_ENDPOINT;
        endPointName = ApiConstants.SETTINGS_URL;
      } else {
        Logger.log("SendTask", "sendOnline: endPoint not found");
        return null;
      }

      final RequestBase requestBase = new RequestBase();

      requestBase.setEndPointName(endPoint);

      DataString dataString = new DataString();

      dataString.setDeviceId(source);
      if (detail != null) dataString.setPush(detail);
      if (category != null) dataString.setToken(category);
      if (subject != null) dataString.setUserId(subject);

      List<String> json = new ArrayList<String>();

      // Each title already holds the item's JSON, so the data list is a list of JSON strings.
      for (ListEntry item : items) {
        json.add(item.getTitle());
      }

      dataString.setData(json);

      DataString dataStrings[] = new DataString[]{dataString};

      String dataJson = gson.toJson(dataStrings);
      // Gson writes each data element as an escaped string, and fixEscapes rewrites the result
      // into the form the request embeds.
      dataJson = fixEscapes(dataJson);

      RequestPair dataPair = new RequestPair();

      // This placeholder is replaced by dataJson after the outer request is serialised, so the
      // inner JSON is not escaped a second time.
      dataPair.setValue("**********");

      final List<RequestPair> parameters = new ArrayList<RequestPair>();
      parameters.add(dataPair);

      requestBase.setParameters(parameters);

      URL url;

      try {
        url = new URL(endPointName);
      } catch (MalformedURLException e) {
        Logger.log("", "Send", e);
        return null;
      }

      String request = gson.toJson(requestBase);
      request = request.replace("**********", dataJson);
      final Response response = client.post(url, request, ApiConstants.API_USER, ApiConstants.API_PASSWORD);

      // Results are matched to items by position, so a count mismatch rejects the whole batch.
      if (response != null && response.getResults() != null && items.size() == response.getResults().length) {
        Result[] results = response.getResults();
        List<ListEntry> failed = new ArrayList<ListEntry>();
        List<ListEntry> passed = new ArrayList<ListEntry>();

        for (int i = 0; i < results.length; ++i) {
          Result result = results[i];
          ListEntry item = items.get(i);

          item.setSummary(result.getResponseId());

          Logger.log("sendOnline", item.getRank() + "/" + item.getSummary());

          // An item counts as passed only when its response id is "200" and its status description
          // is "OK". Every other combination counts as failed and stays queued.
          if (!"200".equals(result.getResponseId()) ||
                  !"OK".equalsIgnoreCase(result.getStatusDescription())
                  ) {
            failed.add(item);

            Logger.log("Error sending", "Item " + i);
          } else {
            passed.add(item);

            Logger.log("Success sending", "Item " + i);
          }
        }

        return new ListPair(passed, failed);
      } else {
        return null;
      }
    } else {
      Logger.log("sendOnline", "No WIFI - Exit!");
    }

    return null;
  }

  /**
   * The replacement order matters. Quotes are first unescaped and then all escaped once, after
   * which quotes around embedded objects are removed. For example, ["{\"a\":1}"] becomes
   * [{\"a\":1}].
   */
  private synchronized String fixEscapes(String json) {
    json = json.replace("\\\"", "\"");
    json = json.replace("\"", "\\\"");
    json = json.replace("[\\\"{", "[{");
    json = json.replace("}\\\"]", "}]");
    json = json.replace("}\\\",\\\"{", "},{");

    return json;
  }
}
