/*
 * A countdown driven by a thread started in the constructor, which loops with no exit and ticks
 * once a second. Start sets the tick count and the observer, and OnTimeout fires once when the
 * count reaches zero. Stop clears the observer, which pauses the countdown without resetting
 * count.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

class WatchDog
{
    interface Observer
    {
        void OnTimeout();
    }
    
    Observer    observer    = null;
    int         count       = 0;
    public      WatchDog()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                for (;;)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ignore) {}
                    if (null != observer)
                    {
                        // A count of 0 or less never fires. Start(3, o) fires after about three
                        // ticks.
                        if (count > 0 && --count == 0)
                            observer.OnTimeout();
                    }
                }
            }
        }.start();
    }
    void        Start(int nTimeout, Observer pObserver)
    {
        count = nTimeout;
        observer = pObserver;
    }
    void        Stop()
    {
        observer = null;
    }
}
