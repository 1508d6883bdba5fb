/*
 * Defines the binder contract for the sync server with three calls, registerCallback,
 * unregisterCallback and send, each keyed by an identifier string. Stub is the receiving side:
 * onTransact checks the interface token, reads arguments in the order Proxy wrote them, calls the
 * abstract method and writes a reply. Proxy is the calling side: it writes the token and arguments
 * into a parcel, transacts with the matching code and rethrows any remote exception through
 * readException. asInterface chooses between the local object and a new Proxy.
 */
package geak.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ISyncGattServer
  extends IInterface
{
  public abstract boolean registerCallback(String paramString, ISyncDataCallback paramISyncDataCallback)
    throws RemoteException;
  
  public abstract void send(String paramString, SyncData paramSyncData)
    throws RemoteException;
  
  public abstract void unregisterCallback(String paramString)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ISyncGattServer
  {
    private static final String DESCRIPTOR = "geak.sync.ISyncGattServer";
    /**
     * Codes must match between Stub.onTransact and Proxy; send is 3 and unregisterCallback is 2,
     * which is not declaration order.
     */
    static final int TRANSACTION_registerCallback = 1;
    static final int TRANSACTION_send = 3;
    static final int TRANSACTION_unregisterCallback = 2;
    
    public Stub()
    {
      // Registers this object under the descriptor so that asInterface in the same process finds
      // it and skips the Proxy.
      attachInterface(this, "geak.sync.ISyncGattServer");
    }
    
    /**
     * Returns null for a null binder, the object itself when the binder is local and implements
     * this interface, and otherwise a Proxy that marshals every call.
     */
    public static ISyncGattServer asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("geak.sync.ISyncGattServer");
      if ((localIInterface != null) && ((localIInterface instanceof ISyncGattServer))) {
        return (ISyncGattServer)localIInterface;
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
      // interface descriptor query
      case 1598968902: 
        paramParcel2.writeString("geak.sync.ISyncGattServer");
        return true;
      case 1: 
        // enforceInterface rejects a parcel whose token does not match the descriptor, so only
        // parcels written with the same token reach registerCallback.
        paramParcel1.enforceInterface("geak.sync.ISyncGattServer");
        // Reads the identifier and then the callback binder, the order Proxy.registerCallback
        // writes them; the boolean result travels as int 1 or 0.
        boolean bool = registerCallback(paramParcel1.readString(), ISyncDataCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool ? 1 : 0);
        return true;
      case 2: 
        paramParcel1.enforceInterface("geak.sync.ISyncGattServer");
        unregisterCallback(paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      case 3: 
        paramParcel1.enforceInterface("geak.sync.ISyncGattServer");
        String str = paramParcel1.readString();
        // A leading int marks presence: 0 means null data, and any other value means a SyncData
        // parcel follows, read by its CREATOR.
        SyncData localSyncData = paramParcel1.readInt() != 0 ? SyncData.CREATOR.createFromParcel(paramParcel1) : null;
        send(str, localSyncData);
        paramParcel2.writeNoException();
        return true;
      }
    }
    
    static class Proxy
      implements ISyncGattServer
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
      
      public String getInterfaceDescriptor()
      {
        return "geak.sync.ISyncGattServer";
      }
      
      public boolean registerCallback(String paramString, ISyncDataCallback paramISyncDataCallback)
        throws RemoteException
      {
        boolean bool = true;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("geak.sync.ISyncGattServer");
          localParcel1.writeString(paramString);
          localParcel1.writeStrongBinder(paramISyncDataCallback != null ? paramISyncDataCallback.asBinder() : null);
          // Flag 0 makes this a blocking two-way call, so the reply parcel is filled before
          // readException runs.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          // Any nonzero reply reads as true, matching Stub writing 1 for true.
          if (i == 0) {
            bool = false;
          }
          return bool;
        }
        finally
        {
          // Both parcels go back to the pool even when transact or readException throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void send(String paramString, SyncData paramSyncData)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("geak.sync.ISyncGattServer");
          localParcel1.writeString(paramString);
          // presence flag followed by the parcelled data
          if (paramSyncData != null)
          {
            localParcel1.writeInt(1);
            paramSyncData.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.mRemote.transact(3, localParcel1, localParcel2, 0);
          // Rethrows an exception the server wrote into the reply; otherwise send returns nothing.
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void unregisterCallback(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("geak.sync.ISyncGattServer");
          localParcel1.writeString(paramString);
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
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
