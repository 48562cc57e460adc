/*
 * Runs one HTTP GET on a worker thread and races it against a 60-second timeout thread. Whichever
 * thread finishes while its id field still matches hands the body bytes, or null, to the Observer.
 * Request, Stop and Notify share the thread and id fields. Zeroing an id makes the matching thread
 * stay silent when it finishes late.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CHttp
{
    /**
     * Gets the response bytes, or null for a null URL, a failed request or a timeout.
     */
    public interface Observer
    {
        void HttpResults(byte[] pRes);
    }
    
    /**
     * Given in seconds and multiplied by 1000 for Thread.sleep.
     */
    static final int LICENSE_TIME_OUT            = 60;  //seconds

    /**
     * Java thread ids are positive, so an id of 0 never matches and means no worker may report.
     */
    Thread wrthread = null;
    long wrid = 0;
    Thread tothread = null;
    long toid = 0;
    Observer observer = null;
    
    public CHttp(Observer o)
    {
        observer = o;
    }
    /**
     * Calls Stop first so that only the newest request can notify. A null URL notifies null at
     * once, on the caller's thread.
     */
    public void Request(final String sURL)
    {
        Stop();
        if (null == sURL)
            Notify(null);
        else
        {
            try
            {
                wrthread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        String sDummy = null;
                        try
                        {
                            // HTTPGET returns null on any error, and Notify passes that on as
                            // null.
                            sDummy = HTTPGET(sURL);
                        }
                        catch (Throwable ignored) {}
                        // Only the current worker may report. Zeroing toid first stops the timeout
                        // thread from also notifying.
                        if (wrid == Thread.currentThread().getId())
                        {
                            toid = 0;
                            tothread = null;
                            Notify(sDummy);
                        }
                    }
                }; 
                // The id is stored before start so that the thread's own check can match even if
                // it finishes at once.
                wrid = wrthread.getId();
                wrthread.start();

                tothread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // An interrupt only cuts the sleep short; the id check below still
                            // decides whether to report.
                            Thread.sleep(LICENSE_TIME_OUT * 1000);
                        }
                        catch (InterruptedException ignore) {}
                        if (toid == Thread.currentThread().getId())
                        {
                            wrid = 0;
                            wrthread = null;
                            Notify(null);
                        }
                    }
                };
                toid = tothread.getId();
                tothread.start();
            }
            catch (Throwable e)
            {
                Notify(null);
            }
        }
    }
    /**
     * Reads the entity 256 bytes at a time, turns each chunk into text with the platform default
     * charset, and joins the chunks. Returns null on any exception.
     */
    String HTTPGET(String sURL)
    {
        String sResult = null;
        
        try
        {
            HttpClient l_objClient = new DefaultHttpClient();
    
            final StringBuffer stringBuffer = new StringBuffer();
            final HttpResponse response = l_objClient.execute(new HttpGet(sURL));
            final InputStream inputStream = response.getEntity().getContent();
            final int contentLength = (int) response.getEntity().getContentLength();
            final byte[] data = new byte[256];
            int readBytes;
    
            while (-1 != (readBytes = inputStream.read(data)))
                stringBuffer.append(new String(data, 0, readBytes));
            inputStream.close();
    
            sResult = stringBuffer.toString();
        }
        catch (Throwable e) {}
        
        return sResult;
    }
    /**
     * Stop does not interrupt either thread. Each one runs to the end of its request or sleep and
     * then fails its id check.
     */
    public void Stop()
    {
        wrid = 0;
        wrthread = null;
        toid = 0;
        tothread = null;
    }
    /**
     * Holds SDK.sync so that observer callbacks are serialized with other code that locks that
     * object. Stop runs first so the other thread can no longer report. The string is turned back
     * into bytes with the default charset, and null stays null.
     */
    void Notify(String sDummy)
    {
        synchronized (SDK.sync)
        {
            Stop();
            byte[] p = null;
            if (null != sDummy)
                p = sDummy.getBytes();
            observer.HttpResults(p);
        }
    }
}
