/*
 * Receives each SyncData that GeakSyncGatt delivers through its handler.
 */
package geak.sync;

public abstract interface SyncDataListener
{
  public abstract void onReceiveData(SyncData paramSyncData);
}
