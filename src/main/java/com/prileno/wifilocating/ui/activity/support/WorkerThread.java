/*
 * Starts a minimum-priority thread that runs its own Looper. The constructor blocks until that
 * thread has prepared the Looper, so getLooper returns it right away and quit stops the loop.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.os.Looper;

public final class WorkerThread
  implements Runnable
{
  private Looper looper;
  private final Object lock = new Object();

  public WorkerThread(String paramString)
  {
    Thread localThread = new Thread(null, this, paramString);
    localThread.setPriority(Thread.MIN_PRIORITY);
    localThread.start();
    // block until the new thread has prepared its looper
    synchronized (this.lock)
    {
      // Interrupts are swallowed and the wait retried, so the constructor returns only once the
      // looper is set.
      while (this.looper == null)
      {
        try
        {
          this.lock.wait();
        }
        catch (InterruptedException localInterruptedException)
        {
        }
      }
    }
  }

  public final Looper getLooper()
  {
    return this.looper;
  }

  public final void quit()
  {
    this.looper.quit();
  }

  @Override
  public final void run()
  {
    synchronized (this.lock)
    {
      Looper.prepare();
      this.looper = Looper.myLooper();
      this.lock.notifyAll();
    }
    Looper.loop();
  }
}
