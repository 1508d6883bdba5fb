package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.model.SavedNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端备份的热点列表：最近一次从服务器取回的备份（RemoteCalls.findPrivateAp）。
 */
public final class SavedNetworkStore {
    private final List<SavedNetwork> savedNetworks = new ArrayList<SavedNetwork>();

    public final synchronized List<SavedNetwork> getSavedNetworks() {
        return new ArrayList<SavedNetwork>(savedNetworks);
    }

    final synchronized void setSavedNetworks(List<SavedNetwork> networks) {
        savedNetworks.clear();
        savedNetworks.addAll(networks);
    }

    /** Drops the backups of ssid, after the server deleted them. */
    public final synchronized void removeBackup(String ssid) {
        for (int i = savedNetworks.size() - 1; i >= 0; i--) {
            if (savedNetworks.get(i).getSsid().equals(ssid)) {
                savedNetworks.remove(i);
            }
        }
    }
}
