package geak.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the Sync Kit service calls with received data; the binder counterpart of
 * ISyncGattServer.registerCallback.
 */
public abstract interface ISyncDataCallback
  extends IInterface
{
  public abstract void onReceiveData(SyncData paramSyncData)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ISyncDataCallback
  {
    private static final String DESCRIPTOR = "geak.sync.ISyncDataCallback";
    static final int TRANSACTION_onReceiveData = 1;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    public static ISyncDataCallback asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
      if ((localIInterface != null) && ((localIInterface instanceof ISyncDataCallback))) {
        return (ISyncDataCallback)localIInterface;
      }
      return new Proxy(paramIBinder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      default: 
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      case INTERFACE_TRANSACTION: 
        paramParcel2.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_onReceiveData: 
        paramParcel1.enforceInterface(DESCRIPTOR);
        SyncData localSyncData = paramParcel1.readInt() != 0 ? SyncData.CREATOR.createFromParcel(paramParcel1) : null;
        onReceiveData(localSyncData);
        paramParcel2.writeNoException();
        return true;
      }
    }
    
    static class Proxy
      implements ISyncDataCallback
    {
      private IBinder mRemote;
      
      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public void onReceiveData(SyncData paramSyncData)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken(DESCRIPTOR);
          if (paramSyncData != null)
          {
            localParcel1.writeInt(1);
            paramSyncData.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.mRemote.transact(TRANSACTION_onReceiveData, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
