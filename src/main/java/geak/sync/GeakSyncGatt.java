/*
 * Connects an app to a sync service through a bound service and a content provider. The
 * constructor starts an asynchronous bind, and once the service connects, mConnection stores the
 * server proxy and registers mSyncDataCallback under the UUID string identifier. Incoming data
 * arrives on a binder thread in ISyncDataCallbackImpl, which posts it to MyHandler. MyHandler then
 * passes it to the SyncDataListener given to registerApp. send pushes outgoing data through the
 * same server, and unregisterApp reverses the registration and the bind. The static isConnect and
 * isSupport only query the provider and need no instance.
 */
package geak.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class GeakSyncGatt
{
  public static final String ACTION_SYNC_STATE_CHANGE = "com.geak.action.SYNC_STATE_CHANGE";
  public static final String EXTRA_STATE = "extra_state";
  /**
   * Must match the literal 1 used as the message code in ISyncDataCallbackImpl and MyHandler.
   */
  private static final int MSG_RECEIVE_DATE = 1;
  public static final int STATE_CONNECTED = 12;
  public static final int STATE_CONNECTING = 11;
  public static final int STATE_IDLE = 10;
  private final ServiceConnection mConnection = new ServiceConnection()
  {
    public void onServiceConnected(ComponentName paramAnonymousComponentName, IBinder paramAnonymousIBinder)
    {
      Log.i("KIT", "ServiceConnected:" + paramAnonymousComponentName);
      // asInterface returns null for a null binder, which leads to the error branch below; mServer
      // then stays null, so send keeps throwing.
      GeakSyncGatt.this.mServer = ISyncGattServer.Stub.asInterface(paramAnonymousIBinder);
      if (GeakSyncGatt.this.mServer != null)
      {
        try
        {
          // Registers under mIdentifier so the service can route data for this instance back
          // through mSyncDataCallback; a RemoteException here leaves the server set but
          // unregistered.
          GeakSyncGatt.this.getSyncServer().registerCallback(GeakSyncGatt.this.mIdentifier, GeakSyncGatt.this.mSyncDataCallback);
        }
        catch (RemoteException localRemoteException)
        {
          Log.e("KIT", localRemoteException.getMessage(), localRemoteException);
        }
      }
      else
      {
        Log.e("KIT", "get mServer failed.");
      }
    }
    
    public void onServiceDisconnected(ComponentName paramAnonymousComponentName)
    {
      Log.d("KIT", "ServiceDisconnected:" + paramAnonymousComponentName);
      // Clearing mServer makes getSyncServer throw and makes unregisterApp skip unregisterCallback
      // until the service connects again.
      GeakSyncGatt.this.mServer = null;
    }
  };
  private Context mContext;
  MyHandler mHandler;
  /**
   * UUID string set by the constructor; it keys every call to the server and is cleared by
   * unregisterApp.
   */
  String mIdentifier;
  ISyncGattServer mServer;
  private SyncDataListener mSyncDataListener;
  ISyncDataCallback mSyncDataCallback;
  
  public GeakSyncGatt(Context paramContext, UUID paramUUID)
  {
    Log.d("KIT", "Constructor");
    if (paramContext == null) {
      throw new IllegalArgumentException("Context can not be null.");
    }
    if (paramUUID == null) {
      throw new IllegalArgumentException("UUID can not be null.");
    }
    this.mContext = paramContext;
    // Converted once so every server call sends the same identifier string.
    this.mIdentifier = paramUUID.toString();
    this.mSyncDataCallback = new ISyncDataCallbackImpl(this);
    Intent localIntent = new Intent("com.geak.SYNC_KIT_SERVICE");
    // Binding is asynchronous: this returns before onServiceConnected runs, so mServer is still
    // null and send would throw until the connection callback fires.
    boolean bool = this.mContext.bindService(localIntent, this.mConnection, 1);
    Log.i("KIT", "bind result:" + bool);
  }
  
  /**
   * Returns the connected server or throws an unchecked RuntimeException, which callers such as
   * send do not catch.
   */
  final ISyncGattServer getSyncServer()
  {
    if (this.mServer == null) {
      throw new RuntimeException("SyncService not found.");
    }
    return this.mServer;
  }
  
  /**
   * Reads the provider's connection_state column from the first row and returns true only for the
   * value 1. A null or empty cursor, any other value, or any exception during the query gives
   * false, and the cursor is closed in the finally block.
   */
  public static boolean isConnect(Context paramContext)
  {
    boolean bool = false;
    Log.d("KIT", "call isConnect.");
    Cursor localCursor = null;
    try
    {
      Uri localUri = Uri.parse("content://com.geak.sync.kit.provider/connection_state");
      localCursor = paramContext.getContentResolver().query(localUri, null, null, null, null);
      if (localCursor != null && localCursor.moveToFirst())
      {
        int i = localCursor.getInt(localCursor.getColumnIndex("connection_state"));
        Log.d("KIT", "connection state:" + i);
        bool = i == 1;
      }
      else
      {
        Log.d("KIT", "cursor is null or empty.");
      }
    }
    catch (Exception localException)
    {
      Log.e("KIT", localException.getMessage(), localException);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return bool;
  }
  
  /**
   * Same lookup as isConnect but on the support_state path and column; true only when the first
   * row holds 1.
   */
  public static boolean isSupport(Context paramContext)
  {
    boolean bool = false;
    Log.d("KIT", "call isSupport.");
    Cursor localCursor = null;
    try
    {
      Uri localUri = Uri.parse("content://com.geak.sync.kit.provider/support_state");
      localCursor = paramContext.getContentResolver().query(localUri, null, null, null, null);
      if (localCursor != null && localCursor.moveToFirst())
      {
        int i = localCursor.getInt(localCursor.getColumnIndex("support_state"));
        Log.d("KIT", "support state:" + i);
        bool = i == 1;
      }
      else
      {
        Log.d("KIT", "cursor is null or empty.");
      }
    }
    catch (Exception localException)
    {
      Log.e("KIT", localException.getMessage(), localException);
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return bool;
  }
  
  /**
   * Must run before the service delivers data, because ISyncDataCallbackImpl posts through
   * mHandler. The handler is created here, so it is bound to the looper of the calling thread and
   * listener calls run there. A second call replaces both the listener and the handler.
   */
  public void registerApp(SyncDataListener paramSyncDataListener)
  {
    if (paramSyncDataListener == null) {
      throw new IllegalArgumentException("SyncCallback can not be null.");
    }
    this.mSyncDataListener = paramSyncDataListener;
    this.mHandler = new MyHandler(this.mSyncDataListener);
  }
  
  /**
   * Forwards the data tagged with this instance's identifier. A RemoteException is logged and
   * dropped, but if the service is not connected yet, getSyncServer's RuntimeException reaches the
   * caller.
   */
  public void send(SyncData paramSyncData)
  {
    try
    {
      getSyncServer().send(this.mIdentifier, paramSyncData);
      return;
    }
    catch (RemoteException localRemoteException)
    {
      Log.e("KIT", localRemoteException.getMessage(), localRemoteException);
    }
  }
  
  /**
   * Tears down in order: unregister with the server while mIdentifier is still set, drop
   * references, then unbind. Any exception is logged rather than rethrown, and the steps after the
   * failing one are skipped.
   */
  public void unregisterApp()
  {
    try
    {
      if (this.mServer != null) {
        this.mServer.unregisterCallback(this.mIdentifier);
      }
      this.mSyncDataCallback = null;
      this.mIdentifier = null;
      this.mSyncDataListener = null;
      this.mContext.unbindService(this.mConnection);
      this.mContext = null;
      return;
    }
    catch (Exception localException)
    {
      Log.e("KIT", localException.getMessage(), localException);
    }
  }
  
  // Receives data from the remote service and forwards it to the handler's thread
  static class ISyncDataCallbackImpl
    extends ISyncDataCallback.Stub
  {
    final GeakSyncGatt gatt;
    
    ISyncDataCallbackImpl(GeakSyncGatt paramGeakSyncGatt)
    {
      this.gatt = paramGeakSyncGatt;
    }
    
    public void onReceiveData(SyncData paramSyncData)
    {
      // Runs on a binder thread; obtaining the message from mHandler targets it at the handler's
      // thread, so the listener runs there instead.
      Message localMessage = this.gatt.mHandler.obtainMessage(1);
      localMessage.obj = paramSyncData;
      localMessage.sendToTarget();
    }
  }
  
  static class MyHandler
    extends Handler
  {
    /**
     * Held weakly, so the handler does not keep the listener alive; the caller has to keep its own
     * reference for delivery to reach it.
     */
    private WeakReference<SyncDataListener> syncCallback;
    
    public MyHandler(SyncDataListener paramSyncDataListener)
    {
      this.syncCallback = new WeakReference(paramSyncDataListener);
    }
    
    public void handleMessage(Message paramMessage)
    {
      // Ignores any message code other than 1, the one ISyncDataCallbackImpl posts.
      if (1 == paramMessage.what)
      {
        SyncData localSyncData = (SyncData)paramMessage.obj;
        this.syncCallback.get().onReceiveData(localSyncData);
      }
    }
  }
}
