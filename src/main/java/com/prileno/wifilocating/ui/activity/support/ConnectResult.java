package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.UserUtils;

/**
 * Controls the network dialog. It fills the info rows, shows the fields for the security type and
 * enables the positive button only for acceptable input. Security types follow
 * buildWifiConfiguration: 0 open, 1 WEP, 2 PSK, 3 EAP.
 */
public final class ConnectResult
  implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener
{
  private TextView anonymousView;
  private TextView identityView;
  private boolean editing;
  private Spinner eapMethodSpinner;
  private final AccessPoint accessPoint;
  private final Handler handler;
  private final View dialogView;
  private final PasswordDialogView dialog;
  private Spinner caCertSpinner;
  private TextView passwordView;
  private Spinner phase2Spinner;
  private Spinner securitySpinner;
  private int securityType;
  private boolean showSharePrompt;
  private TextView ssidView;
  private Spinner userCertSpinner;

  public ConnectResult(PasswordDialogView paramPasswordDialogView, View paramView, AccessPoint paramAccessPoint, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.dialog = paramPasswordDialogView;
    this.dialogView = paramView;
    this.accessPoint = paramAccessPoint;
    // A null access point means a network added by hand. It starts as type 0 until the security
    // spinner picks another.
    int securityType=0;
    if (paramAccessPoint != null)
    	securityType = paramAccessPoint.security;
    this.securityType = securityType;
    this.editing = paramBoolean1;
    this.showSharePrompt = paramBoolean2;
    this.handler = new Handler();
    Context localContext = this.dialog.getContext();
    Resources localResources = localContext.getResources();
    // Add mode wires only the SSID and security spinner. passwordView stays null until a secured
    // type is chosen.
    if (this.accessPoint == null)
    {
      this.dialog.setTitle(R.string.wifi_add_network);
      this.ssidView = ((TextView)this.dialogView.findViewById(R.id.ssid));
      this.ssidView.addTextChangedListener(this);
      this.securitySpinner = ((Spinner)this.dialogView.findViewById(R.id.security));
      this.securitySpinner.setOnItemSelectedListener(this);
      this.dialogView.findViewById(R.id.type).setVisibility(0);
      this.dialog.setPositiveText(localContext.getString(R.string.wifi_save));
      this.dialog.setNegativeText(localContext.getString(R.string.wifi_cancel));
      // The positive button may not exist yet. The check then waits for a later text or selection
      // change.
      if (this.dialog.getPositiveButton() != null)
        updateSaveButton();
      return;
    }
    ViewGroup localViewGroup = (ViewGroup)this.dialogView.findViewById(R.id.info);
    addInfoRow(localViewGroup, R.string.subject_ap_name, this.accessPoint.ssid);
    NetworkInfo.DetailedState localDetailedState = this.accessPoint.getDetailedState();
    if (localDetailedState != null)
      addInfoRow(localViewGroup, R.string.wifi_status, SignalStateTextProvider.getWifiStatusText(this.dialog.getContext(), null, localDetailedState));
    int i = this.accessPoint.getSignalLevel();
    // -1 means no level. Any other value indexes R.array.wifi_signal, so that array must cover
    // every level returned.
    if (i != -1)
      addInfoRow(localViewGroup, R.string.wifi_signal, localResources.getStringArray(R.array.wifi_signal)[i]);
    WifiInfo localWifiInfo = this.accessPoint.getWifiInfo();
    // A link speed of -1 is unknown, so the row is omitted.
    if ((localWifiInfo != null) && (localWifiInfo.getLinkSpeed() != -1))
      addInfoRow(localViewGroup, R.string.wifi_speed, localWifiInfo.getLinkSpeed() + "Mbps");
    addInfoRow(localViewGroup, R.string.wifi_security, this.accessPoint.getSecurityName());
    // Editable fields appear only for unsaved networks (networkId -1) or in edit mode.
    if ((this.accessPoint.networkId == -1) || (this.editing))
      updateSecurityFields();
    if (this.showSharePrompt)
      this.dialogView.findViewById(R.id.shareap_prompt).setVisibility(0);
    // Either condition here, or the switch below, hides the share checkbox.
    if ((!GlobalApplication.getInstance().getAppPreferences().isShareApAuto()) || (AppState.getInstance().isConnectedKey(this.accessPoint.ssid)))
      this.dialogView.findViewById(R.id.share_password).setVisibility(8);
    if (!SwitchConfig.isEnabled())
      this.dialogView.findViewById(R.id.share_password).setVisibility(8);
    // A default uhid turns the share prompt off in settings and hides the backup checkbox.
    if (UserUtils.isUhidDefault())
      GlobalApplication.getInstance().getAppPreferences().setShareApAuto(false);
    if ((UserUtils.isUhidDefault()) || (!GlobalApplication.getInstance().getAppPreferences().isBackupApAuto()) || (AppState.getInstance().isLockedKey(this.accessPoint.ssid)))
      this.dialogView.findViewById(R.id.backup_password).setVisibility(8);
    ((CheckBox)this.dialogView.findViewById(R.id.share_password)).setOnClickListener(this);
    ((CheckBox)this.dialogView.findViewById(R.id.backup_password)).setOnClickListener(this);
    if (this.editing)
      this.dialog.setPositiveText(localContext.getString(R.string.wifi_save));
    else
    {
      // "Connect" is set only when there is no detailed state and the signal level is known.
      // Otherwise no positive text is set here.
      if ((localDetailedState == null) && (i != -1))
        this.dialog.setPositiveText(localContext.getString(R.string.wifi_connect));
      // Only saved networks get a Forget action.
      if (this.accessPoint.networkId != -1)
        this.dialog.setNeutralText(localContext.getString(R.string.wifi_forget));
    }
    this.dialog.setNegativeText(localContext.getString(R.string.wifi_cancel));
    if (this.dialog.getPositiveButton() != null)
      updateSaveButton();
  }

  /**
   * Adds one horizontal, left-aligned row: label plus colon, then the value, both grey at 14 (unit
   * 1 is dip).
   */
  private void addInfoRow(ViewGroup paramViewGroup, int paramInt, String paramString)
  {
    Context localContext = this.dialog.getContext();
    String str = localContext.getString(paramInt);
    String colon = localContext.getString(R.string.subject_colon);
    LinearLayout localLinearLayout = new LinearLayout(this.dialog.getContext());
    localLinearLayout.setOrientation(0);
    localLinearLayout.setGravity(3);
    TextView localTextView1 = new TextView(this.dialog.getContext());
    localTextView1.setTextColor(Color.parseColor("#666666"));
    localTextView1.setTextSize(1, 14.0F);
    localTextView1.setText(str + colon);
    TextView localTextView2 = new TextView(this.dialog.getContext());
    localTextView2.setText(paramString);
    localTextView2.setTextColor(Color.parseColor("#666666"));
    localTextView2.setTextSize(1, 14.0F);
    localLinearLayout.addView(localTextView1);
    localLinearLayout.addView(localTextView2);
    paramViewGroup.addView(localLinearLayout);
  }

  /**
   * Position 0 is always the "unspecified" entry, even when listKeys returns null or nothing. For
   * example, two stored keys give three entries.
   */
  private void populateCertSpinner(Spinner paramSpinner, String paramString)
  {
    Context localContext = this.dialog.getContext();
    String str = localContext.getString(R.string.wifi_unspecified);
    String[] arrayOfString = KeystoreClient.getInstance().listKeys(paramString);
    String[] arrayOfString2;
    if ((arrayOfString != null) && (arrayOfString.length != 0))
    {
      // first entry is the "unspecified" choice, followed by the stored keys
      arrayOfString2 = new String[1 + arrayOfString.length];
      arrayOfString2[0] = str;
      System.arraycopy(arrayOfString, 0, arrayOfString2, 1, arrayOfString.length);
    }
    else
      arrayOfString2 = new String[] { str };
    ArrayAdapter localArrayAdapter = new ArrayAdapter(localContext, android.R.layout.simple_spinner_item, arrayOfString2);
    localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    paramSpinner.setAdapter(localArrayAdapter);
  }

  public static boolean checkConfiguration(WifiConfiguration paramWifiConfiguration)
  {
    return false;
  }

  /**
   * Views are looked up and listeners attached only on first use, so repeated calls never add
   * duplicate listeners. Type 0 hides all fields, and any type but 3 hides the EAP block.
   */
  private void updateSecurityFields()
  {
    if (this.securityType == 0)
    {
      this.dialogView.findViewById(R.id.security_fields).setVisibility(8);
      return;
    }
    this.dialogView.findViewById(R.id.security_fields).setVisibility(0);
    if (this.passwordView == null)
    {
      this.passwordView = ((TextView)this.dialogView.findViewById(R.id.password));
      this.passwordView.addTextChangedListener(this);
      ((CheckBox)this.dialogView.findViewById(R.id.show_password)).setOnClickListener(this);
    }
    if (this.securityType != 3)
    {
      this.dialogView.findViewById(R.id.eap).setVisibility(8);
      return;
    }
    this.dialogView.findViewById(R.id.eap).setVisibility(0);
    if (this.eapMethodSpinner == null)
    {
      this.eapMethodSpinner = ((Spinner)this.dialogView.findViewById(R.id.method));
      this.eapMethodSpinner.setOnItemSelectedListener(this);
      this.phase2Spinner = ((Spinner)this.dialogView.findViewById(R.id.phase2));
      this.caCertSpinner = ((Spinner)this.dialogView.findViewById(R.id.ca_cert));
      this.userCertSpinner = ((Spinner)this.dialogView.findViewById(R.id.user_cert));
      this.identityView = ((TextView)this.dialogView.findViewById(R.id.identity));
      this.anonymousView = ((TextView)this.dialogView.findViewById(R.id.anonymous));
      populateCertSpinner(this.caCertSpinner, "CACERT_");
      populateCertSpinner(this.userCertSpinner, "USRPKEY_");
      // Certificates are refreshed only for a saved network.
      if ((this.accessPoint != null) && (this.accessPoint.networkId != -1))
        this.accessPoint.refreshCertificates();
    }
    this.dialogView.findViewById(R.id.l_method).setVisibility(0);
    this.dialogView.findViewById(R.id.l_identity).setVisibility(0);
    // Position 3 of the EAP method spinner hides the phase 2, certificate and anonymous rows.
    // Every other position shows them.
    if (this.eapMethodSpinner.getSelectedItemPosition() == 3)
    {
      this.dialogView.findViewById(R.id.l_phase2).setVisibility(8);
      this.dialogView.findViewById(R.id.l_ca_cert).setVisibility(8);
      this.dialogView.findViewById(R.id.l_user_cert).setVisibility(8);
      this.dialogView.findViewById(R.id.l_anonymous).setVisibility(8);
      return;
    }
    this.dialogView.findViewById(R.id.l_phase2).setVisibility(0);
    this.dialogView.findViewById(R.id.l_ca_cert).setVisibility(0);
    this.dialogView.findViewById(R.id.l_user_cert).setVisibility(0);
    this.dialogView.findViewById(R.id.l_anonymous).setVisibility(0);
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Posting lets the button check run after the current text change has finished. It runs on the
    // thread that built this object.
    this.handler.post(new ValidateRunnable(this));
  }

  /**
   * Returns null for a saved network that is not being edited, and for an unknown security type. A
   * typed SSID is marked hidden. A saved network carries only its networkId, no SSID.
   */
  public final WifiConfiguration buildWifiConfiguration()
  {
    if ((this.accessPoint == null) || (this.accessPoint.networkId == -1) || (this.editing))
    {
      WifiConfiguration localWifiConfiguration = new WifiConfiguration();
      if (this.accessPoint == null)
      {
        localWifiConfiguration.SSID = AccessPoint.encodeSsid(this.ssidView.getText().toString());
        localWifiConfiguration.hiddenSSID = true;
      }
      else if (this.accessPoint.networkId == -1)
        localWifiConfiguration.SSID = AccessPoint.encodeSsid(this.accessPoint.ssid);
      else
        localWifiConfiguration.networkId = this.accessPoint.networkId;
      switch (this.securityType)
      {
      // Bit indices follow WifiConfiguration: key management 0 NONE, 1 WPA_PSK, 2 WPA_EAP, 3
      // IEEE8021X; auth 0 OPEN, 1 SHARED.
      case 0:
        localWifiConfiguration.allowedKeyManagement.set(0);
        break;
      case 1:
        localWifiConfiguration.allowedKeyManagement.set(0);
        localWifiConfiguration.allowedAuthAlgorithms.set(0);
        localWifiConfiguration.allowedAuthAlgorithms.set(1);
        // An empty field leaves the key unset. 10, 26 and 58 hex digits are 40-, 104- and 232-bit
        // keys. A 10-character non-hex entry such as "abcdefghij" is quoted.
        if (this.passwordView.length() != 0)
        {
          int i = this.passwordView.length();
          String str3 = this.passwordView.getText().toString();
          // hex WEP keys are stored raw, anything else as a quoted ASCII key
          if (((i == 10) || (i == 26) || (i == 58)) && (str3.matches("[0-9A-Fa-f]*")))
            localWifiConfiguration.wepKeys[0] = str3;
          else
            localWifiConfiguration.wepKeys[0] = ("\"" + str3 + "\"");
        }
        break;
      case 2:
        localWifiConfiguration.allowedKeyManagement.set(1);
        if (this.passwordView.length() != 0)
        {
          String str3 = this.passwordView.getText().toString();
          // Only exactly 64 hex digits count as a raw 256-bit key. Anything else, for example 63
          // hex digits, is quoted as a passphrase.
          if (str3.matches("[0-9A-Fa-f]{64}"))
            localWifiConfiguration.preSharedKey = str3;
          else
            localWifiConfiguration.preSharedKey = ("\"" + str3 + "\"");
        }
        break;
      case 3:
        localWifiConfiguration.allowedKeyManagement.set(2);
        localWifiConfiguration.allowedKeyManagement.set(3);
        break;
      default:
        return null;
      }
      return localWifiConfiguration;
    }
    return null;
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final boolean isEditing()
  {
    return this.editing;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // 144 and 128 are the visible and hidden password variations, OR'd with the text class 1.
    // Changing the input type can move the cursor, so the old selection end is restored. A
    // negative value means there was no selection.
    case R.id.show_password:
    {
      int i = this.passwordView.getSelectionEnd();
      TextView localTextView4 = this.passwordView;
      int m;
      if (((CheckBox)paramView).isChecked())
        m = 144;
      else
        m = 128;
      localTextView4.setInputType(m | 0x1);
      if (i >= 0)
        ((EditText)this.passwordView).setSelection(i);
      break;
    }
    // These checkboxes get listeners only when an access point exists, so accessPoint is non-null
    // here.
    case R.id.share_password:
      if (!((CheckBox)paramView).isChecked())
        AppState.getInstance().removeConnectedKey(this.accessPoint.ssid);
      else
        AppState.getInstance().addConnectedKey(this.accessPoint.ssid);
      break;
    case R.id.backup_password:
      if (!((CheckBox)paramView).isChecked())
        AppState.getInstance().removeLockedKey(this.accessPoint.ssid);
      else
        AppState.getInstance().addLockedKey(this.accessPoint.ssid);
      break;
    default:
      break;
    }
  }

  @Override
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The spinner position becomes the security type directly, so its entries must stay ordered
    // open, WEP, PSK, EAP. Any selection re-runs the button check.
    if (paramAdapterView == this.securitySpinner)
    {
      this.securityType = paramInt;
      updateSecurityFields();
    }
    else if (paramAdapterView == this.eapMethodSpinner)
      updateSecurityFields();
    updateSaveButton();
  }

  @Override
  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * Null until a secured type has shown the password field.
   */
  public final String getPassword()
  {
    if (this.passwordView == null)
      return null;
    return this.passwordView.getText().toString();
  }

  /**
   * The SSID must be non-empty when that field exists. Example: PSK with 7 characters stays
   * disabled and 8 enables. Open and EAP have no length rule, and a null passwordView skips the
   * password check.
   */
  public final void updateSaveButton()
  {
    Button localButton = this.dialog.getPositiveButton();
    if (localButton != null)
    {
      // WEP needs a non-empty key, WPA at least 8 characters
      boolean bool2 = (this.passwordView != null) && (((this.securityType == 1) && (this.passwordView.length() == 0)) || ((this.securityType == 2) && (this.passwordView.length() < 8)));
      localButton.setEnabled(((this.ssidView == null) || (this.ssidView.length() != 0)) && (!bool2));
    }
  }
}
