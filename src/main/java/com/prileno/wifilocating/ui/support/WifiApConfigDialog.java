/*
 * Edits a hotspot configuration: SSID, password and a security choice picked in a spinner dialog
 * whose position is stored directly as securityType. setConfig must run before showing, because it
 * inflates the form and derives securityType from any given configuration. buildContent then fills
 * the form and installs the OK callback, which calls buildConfiguration and hands the result to
 * the listener. securityType uses 0 for open, 1 for WPA-PSK and 2 for WPA2-PSK.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.ReflectionHelper;

import java.util.ArrayList;

public final class WifiApConfigDialog extends BaseDialog<WifiApConfigDialog> {

    WifiConfiguration config;
    private View dialogView;
    private Context context;
    private EditText ssidInput;
    private EditText passwordInput;
    private TextView securityText;
    private LinearLayout securityContainer;
    private String preSharedKey;
    int securityType = 0;
    ApConfigListener listener;

    /**
     * 从WifiConfiguration中解析出安全策略，1：WPA-PSK，2：WPA2-PSK，0：开放
     */
    private static int securityTypeOf(WifiConfiguration config) {
        // 反射取不到WPA2_PSK时默认用4
        int security = 4;
        // The WPA2 index is read by reflection as a string and parsed; any failure keeps the
        // fallback.
        try {
            Integer wpa2Flag = Integer.parseInt(ReflectionHelper.getFieldValue
                            (WifiConfiguration.KeyMgmt.class, "WPA2_PSK").toString());
            security = wpa2Flag;
        } catch (Exception ignored) {
        }
        // WPA_PSK is checked first, so a configuration with both bits set counts as 1, and neither
        // bit gives 0.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            security = 1;
        } else if (config.allowedKeyManagement.get(security)) {
            security = 2;
        } else {
            security = 0;
        }
        return security;
    }

    @Override
    protected final void buildContent() {
        // Runs on each build and dereferences dialogView, so setConfig must have been called
        // first.
        context = getContext();
        dialogView.findViewById(R.id.type).setVisibility(View.VISIBLE);
        securityText = (TextView) dialogView.findViewById(R.id.security);
        ssidInput = (EditText) dialogView.findViewById(R.id.ssid);
        passwordInput = (EditText) dialogView.findViewById(R.id.password);
        securityContainer = (LinearLayout) dialogView.findViewById(R.id.dialog_security_layout);
        setTitle(R.string.hotspot_tether_configure_ap_text);
        SpinnerDialog dlg = new SpinnerDialog(context);
        dlg.setTitleText(context.getString(R.string.wifi_security)).setAnchorView(securityContainer);
        ArrayList<String> labels = new ArrayList<String>();
        String[] items = context.getResources().getStringArray(R.array.wifi_ap_security);
        for (int i = 0; i < items.length; i++) {
            labels.add(items[i]);
        }
        dlg.setButtonCount(ButtonCount.zero);
        dlg.setItems(labels);
        dlg.setOnItemSelectedListener(new SecurityItemSelectedListener(this));
        // Without a configuration nothing is prefilled; with one, the password is prefilled only
        // for types 1 and 2.
        if (config != null) {
            ssidInput.setText(config.SSID);
            dlg.setSelection(securityType);
            if (securityType == 1 || securityType == 2) {
                passwordInput.setText(config.preSharedKey);
            }
        }
        setCallback(new ApConfigConfirmCallback(this));
        // The password section is shown or hidden from securityType as it stands at build time.
        if (securityType == 0) {
            dialogView.findViewById(R.id.fields).setVisibility(View.GONE);
        } else {
            dialogView.findViewById(R.id.fields).setVisibility(View.VISIBLE);
        }
    }

    public WifiApConfigDialog(Context context) {
        super(context);
    }

    /**
     * Call once before the first show, since build attaches custom content only while inflating
     * its shell; a null configuration leaves securityType unchanged.
     */
    public final void setConfig(WifiConfiguration config) {
        this.config = config;
        if (config != null) {
            securityType = securityTypeOf(config);
        }
        dialogView = getLayoutInflater().inflate(R.layout.wifi_ap_dialog, null);
        setCustomContent(dialogView);
    }

    public final void setListener(ApConfigListener listener) {
        this.listener = listener;
    }

    /**
     * 根据界面填写的内容生成对应的WifiConfiguration
     */
    public final WifiConfiguration buildConfiguration() {
        // Built only from the form and securityType, not from config; for example, position 1 with
        // a password yields WPA_PSK key management, OPEN auth and that key.
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = ssidInput.getText().toString();
        switch (securityType) {
            case 0:
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;

            case 1:
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                // An empty password leaves preSharedKey unset on the result.
                if (passwordInput.length() != 0) {
                    preSharedKey = passwordInput.getText().toString();
                    wifiConfiguration.preSharedKey = preSharedKey;
                }
                break;

            case 2:
                try {
                    // Same reflective lookup as securityTypeOf, with the same fallback index on
                    // failure.
                    wifiConfiguration.allowedKeyManagement.set(Integer.parseInt(ReflectionHelper.getFieldValue(
                            WifiConfiguration.KeyMgmt.class, "WPA2_PSK").toString()));
                } catch (Exception e) {
                    wifiConfiguration.allowedKeyManagement.set(4);
                    e.printStackTrace();
                }
                wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                if (passwordInput.length() != 0) {
                    preSharedKey = passwordInput.getText().toString();
                    wifiConfiguration.preSharedKey = preSharedKey;
                }
                break;

            default:
                // Any other position produces null, which the OK callback passes on to the
                // listener.
                wifiConfiguration = null;
                break;
        }
        return wifiConfiguration;
    }

}
