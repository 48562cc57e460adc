/*
 * Part of the stand-in for the Google Play services Wearable data layer (com.google.android.gms.wearable), whose
 * served client only forwards to the Play services host program of a paired watch. This data layer lives in the
 * app's process: the phone program and the watch program are one app here, so "the other device" is the app
 * itself, one node named by the package. A message or a changed data item goes to every listener service that the
 * app declares (a service handling com.google.android.gms.wearable.BIND_LISTENER, found through the
 * PackageManager); each is made once and started in the application context, and called on the main thread.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LocalDataLayer implements NodeApi, MessageApi, DataApi {

    static final LocalDataLayer INSTANCE = new LocalDataLayer();

    private static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The application the state below belongs to; a new one (a new test) starts afresh. */
    private Context app;
    private final Map<String, WearableListenerService> listeners = new HashMap<String, WearableListenerService>();
    private final Map<String, Bundle> items = new HashMap<String, Bundle>();

    private LocalDataLayer() {
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = new ArrayList<Node>();
        if (client.isConnected() && !listenerClasses(client.getContext()).isEmpty()) {
            nodes.add(new Node(client.getContext().getPackageName()));
        }
        final Status status = client.isConnected() ? Status.SUCCESS : Status.FAILURE;
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return Collections.unmodifiableList(nodes);
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        final Context context = client.getContext();
        boolean sent = client.isConnected() && context.getPackageName().equals(nodeId)
                && !listenerClasses(context).isEmpty();
        if (sent) {
            final MessageEvent event = new MessageEvent(path);
            deliver(context, new Delivery() {
                @Override
                public void to(WearableListenerService listener) {
                    listener.onMessageReceived(event);
                }
            });
        }
        final Status status = sent ? Status.SUCCESS : Status.FAILURE;
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    /** Stores the item; when it differs from the one stored under its path, the listeners get it as changed. */
    @Override
    public PendingResult<Status> putDataItem(GoogleApiClient client, PutDataRequest request) {
        if (!client.isConnected()) {
            return new PendingResult<Status>(Status.FAILURE);
        }
        final Context context = client.getContext();
        boolean changed;
        synchronized (this) {
            reset(context);
            changed = !sameValues(items.get(request.path), request.data);
            items.put(request.path, request.data);
        }
        if (changed) {
            Uri uri = new Uri.Builder().scheme("wear").authority(context.getPackageName()).path(request.path).build();
            final DataEvent event = new DataEvent(DataEvent.TYPE_CHANGED, new DataItem(uri, new Bundle(request.data)));
            deliver(context, new Delivery() {
                @Override
                public void to(WearableListenerService listener) {
                    listener.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
                }
            });
        }
        return new PendingResult<Status>(Status.SUCCESS);
    }

    private interface Delivery {
        void to(WearableListenerService listener);
    }

    /**
     * On the main thread: starts the listener services not yet running, then, in a later turn (after what their
     * onCreate posted, such as connecting a client), hands each of them the event.
     */
    private void deliver(final Context context, final Delivery delivery) {
        main.post(new Runnable() {
            @Override
            public void run() {
                final List<WearableListenerService> targets = listeners(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (WearableListenerService listener : targets) {
                            delivery.to(listener);
                        }
                    }
                });
            }
        });
    }

    private static List<String> listenerClasses(Context context) {
        Intent intent = new Intent(BIND_LISTENER).setPackage(context.getPackageName());
        List<String> names = new ArrayList<String>();
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            names.add(info.serviceInfo.name);
        }
        return names;
    }

    /** The app's listener services, each made and started the first time it is needed. */
    private synchronized List<WearableListenerService> listeners(Context context) {
        reset(context);
        List<WearableListenerService> result = new ArrayList<WearableListenerService>();
        for (String name : listenerClasses(context)) {
            WearableListenerService listener = listeners.get(name);
            if (listener == null) {
                try {
                    listener = (WearableListenerService) Class.forName(name, true, context.getClassLoader())
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make listener service " + name, e);
                }
                listeners.put(name, listener);
                listener.start(app);
            }
            result.add(listener);
        }
        return result;
    }

    private void reset(Context context) {
        Context current = context.getApplicationContext();
        if (current != app) {
            app = current;
            listeners.clear();
            items.clear();
        }
    }

    private static boolean sameValues(Bundle a, Bundle b) {
        if (a == null || b == null || !a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            Object x = a.get(key);
            Object y = b.get(key);
            boolean same = x instanceof byte[] && y instanceof byte[] ? Arrays.equals((byte[]) x, (byte[]) y)
                    : x == null ? y == null : x.equals(y);
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
