/*
 * Drives a Wi-Fi network dialog. For a network added by hand it wires an SSID field and a security
 * spinner. For an existing access point it adds info rows, security fields and share and backup
 * checkboxes. It is the TextWatcher, click listener and spinner listener for the views it wires,
 * so edits, taps and selections all come back here. Each text edit posts a ValidateRunnable that
 * later calls updateSaveButton. securityType picks the field groups shown and how
 * buildWifiConfiguration fills a WifiConfiguration: 0 open, 1 WEP, 2 WPA PSK, 3 EAP, as its switch
 * sets them.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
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

public final class ConnectResult
  implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener
{
  private TextView anonymousView;
  private TextView identityView;
  /**
   * True when a saved network is being edited: it forces the security fields to show, labels the
   * positive button Save, and makes buildWifiConfiguration return a configuration.
   */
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
  /**
   * Index 0 to 3 into the security kinds handled by buildWifiConfiguration; for a hand-added
   * network it follows the security spinner's position.
   */
  private int securityType;
  private boolean showSharePrompt;
  private TextView ssidView;
  private Spinner userCertSpinner;

  /**
   * All view wiring happens once, here. The Context comes from the dialog, so the dialog must
   * already be able to supply one.
   */
  public ConnectResult(PasswordDialogView dialog, View view, AccessPoint accessPoint, boolean editing, boolean showSharePrompt)
  {
    this.dialog = dialog;
    this.dialogView = view;
    this.accessPoint = accessPoint;
    // With no access point the type starts at 0 (open), until the security spinner reports a
    // selection.
    int securityType=0;
    if (accessPoint != null)
    	securityType = accessPoint.security;
    this.securityType = securityType;
    this.editing = editing;
    this.showSharePrompt = showSharePrompt;
    // A Handler bound to the constructing thread's Looper; afterTextChanged posts validation
    // through it.
    this.handler = new Handler();
    Context context = this.dialog.getContext();
    Resources resources = context.getResources();
    // With no access point the network is added by hand. Only the SSID field and security spinner
    // are wired, and the constructor returns before any info rows or checkboxes are touched.
    if (this.accessPoint == null)
    {
      this.dialog.setTitle(R.string.wifi_add_network);
      this.ssidView = ((TextView)this.dialogView.findViewById(R.id.ssid));
      this.ssidView.addTextChangedListener(this);
      this.securitySpinner = ((Spinner)this.dialogView.findViewById(R.id.security));
      this.securitySpinner.setOnItemSelectedListener(this);
      this.dialogView.findViewById(R.id.type).setVisibility(View.VISIBLE);
      this.dialog.setPositiveText(context.getString(R.string.wifi_save));
      this.dialog.setNegativeText(context.getString(R.string.wifi_cancel));
      // The positive button may not have been created yet at this point.
      if (this.dialog.getPositiveButton() != null)
        updateSaveButton();
      return;
    }
    ViewGroup infoGroup = (ViewGroup)this.dialogView.findViewById(R.id.info);
    addInfoRow(infoGroup, R.string.subject_ap_name, this.accessPoint.ssid);
    // The status, signal and speed rows appear only when known. A null state, a signal level of -1
    // or a link speed of -1 skips its row.
    NetworkInfo.DetailedState detailedState = this.accessPoint.getDetailedState();
    if (detailedState != null)
      addInfoRow(infoGroup, R.string.wifi_status, SignalStateTextProvider.getWifiStatusText(this.dialog.getContext(), null, detailedState));
    int signalLevel = this.accessPoint.getSignalLevel();
    if (signalLevel != -1)
      addInfoRow(infoGroup, R.string.wifi_signal, resources.getStringArray(R.array.wifi_signal)[signalLevel]);
    WifiInfo wifiInfo = this.accessPoint.getWifiInfo();
    if ((wifiInfo != null) && (wifiInfo.getLinkSpeed() != -1))
      addInfoRow(infoGroup, R.string.wifi_speed, wifiInfo.getLinkSpeed() + "Mbps");
    addInfoRow(infoGroup, R.string.wifi_security, this.accessPoint.getSecurityName());
    // Security fields are set up for an unsaved network (networkId -1) or when editing. For a
    // saved network that is only being viewed, they are left as laid out.
    if ((this.accessPoint.networkId == -1) || (this.editing))
      updateSecurityFields();
    if (this.showSharePrompt)
      this.dialogView.findViewById(R.id.shareap_prompt).setVisibility(View.VISIBLE);
    // The share checkbox is hidden when auto-share is off or the SSID is already in the
    // connected-key set, and also whenever SwitchConfig reports it is disabled.
    if ((!GlobalApplication.getInstance().getAppPreferences().isShareApAuto()) || (AppState.getInstance().isConnectedKey(this.accessPoint.ssid)))
      this.dialogView.findViewById(R.id.share_password).setVisibility(View.GONE);
    if (!SwitchConfig.isEnabled())
      this.dialogView.findViewById(R.id.share_password).setVisibility(View.GONE);
    // For the default uhid, opening this dialog turns auto-share off in preferences as a side
    // effect, and the next check hides the backup checkbox.
    if (UserUtils.isUhidDefault())
      GlobalApplication.getInstance().getAppPreferences().setShareApAuto(false);
    // Backup is hidden for the default uhid, when auto-backup is off, or when the SSID is already
    // in the locked-key set.
    if ((UserUtils.isUhidDefault()) || (!GlobalApplication.getInstance().getAppPreferences().isBackupApAuto()) || (AppState.getInstance().isLockedKey(this.accessPoint.ssid)))
      this.dialogView.findViewById(R.id.backup_password).setVisibility(View.GONE);
    ((CheckBox)this.dialogView.findViewById(R.id.share_password)).setOnClickListener(this);
    ((CheckBox)this.dialogView.findViewById(R.id.backup_password)).setOnClickListener(this);
    // Editing gives Save. Otherwise Connect is set only when the point has no detailed state but a
    // known signal level, and a saved network (networkId not -1) also gets a Forget neutral
    // button.
    if (this.editing)
      this.dialog.setPositiveText(context.getString(R.string.wifi_save));
    else
    {
      if ((detailedState == null) && (signalLevel != -1))
        this.dialog.setPositiveText(context.getString(R.string.wifi_connect));
      if (this.accessPoint.networkId != -1)
        this.dialog.setNeutralText(context.getString(R.string.wifi_forget));
    }
    this.dialog.setNegativeText(context.getString(R.string.wifi_cancel));
    if (this.dialog.getPositiveButton() != null)
      updateSaveButton();
  }

  /**
   * Adds one horizontal, left-aligned row: label plus colon, then the value, both grey at 14 dip.
   */
  private void addInfoRow(ViewGroup group, int labelRes, String value)
  {
    Context localContext = this.dialog.getContext();
    String label = localContext.getString(labelRes);
    String colon = localContext.getString(R.string.subject_colon);
    LinearLayout row = new LinearLayout(this.dialog.getContext());
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.LEFT);
    TextView labelView = new TextView(this.dialog.getContext());
    labelView.setTextColor(Color.parseColor("#666666"));
    labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    labelView.setText(label + colon);
    TextView valueView = new TextView(this.dialog.getContext());
    valueView.setText(value);
    valueView.setTextColor(Color.parseColor("#666666"));
    valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    row.addView(labelView);
    row.addView(valueView);
    group.addView(row);
  }

  /**
   * Fills a spinner with the keystore entries listed under a prefix, always preceded by an
   * unspecified choice. A null or empty list leaves only that choice. For example, two CA
   * certificates give three entries, and position 0 means none is chosen.
   */
  private void populateCertSpinner(Spinner spinner, String prefix)
  {
    Context localContext = this.dialog.getContext();
    String unspecified = localContext.getString(R.string.wifi_unspecified);
    String[] keys = KeystoreClient.getInstance().listKeys(prefix);
    String[] entries;
    if ((keys != null) && (keys.length != 0))
    {
      // first entry is the "unspecified" choice, followed by the stored keys
      entries = new String[1 + keys.length];
      entries[0] = unspecified;
      System.arraycopy(keys, 0, entries, 1, keys.length);
    }
    else
      entries = new String[] { unspecified };
    ArrayAdapter adapter = new ArrayAdapter(localContext, android.R.layout.simple_spinner_item, entries);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
  }

  /**
   * Ignores its argument and always returns false.
   */
  public static boolean checkConfiguration(WifiConfiguration paramWifiConfiguration)
  {
    return false;
  }

  /**
   * Shows the field groups that match securityType: none for 0, the password block for 1 and 2,
   * and the EAP block as well for 3. Views are looked up and listeners attached only the first
   * time each group is needed, guarded by passwordView and eapMethodSpinner being null, so
   * repeated calls do not add listeners twice.
   */
  private void updateSecurityFields()
  {
    if (this.securityType == 0)
    {
      this.dialogView.findViewById(R.id.security_fields).setVisibility(View.GONE);
      return;
    }
    this.dialogView.findViewById(R.id.security_fields).setVisibility(View.VISIBLE);
    if (this.passwordView == null)
    {
      this.passwordView = ((TextView)this.dialogView.findViewById(R.id.password));
      this.passwordView.addTextChangedListener(this);
      ((CheckBox)this.dialogView.findViewById(R.id.show_password)).setOnClickListener(this);
    }
    // Any type other than 3 hides the EAP block and stops here.
    if (this.securityType != 3)
    {
      this.dialogView.findViewById(R.id.eap).setVisibility(View.GONE);
      return;
    }
    this.dialogView.findViewById(R.id.eap).setVisibility(View.VISIBLE);
    if (this.eapMethodSpinner == null)
    {
      this.eapMethodSpinner = ((Spinner)this.dialogView.findViewById(R.id.method));
      this.eapMethodSpinner.setOnItemSelectedListener(this);
      this.phase2Spinner = ((Spinner)this.dialogView.findViewById(R.id.phase2));
      this.caCertSpinner = ((Spinner)this.dialogView.findViewById(R.id.ca_cert));
      this.userCertSpinner = ((Spinner)this.dialogView.findViewById(R.id.user_cert));
      this.identityView = ((TextView)this.dialogView.findViewById(R.id.identity));
      this.anonymousView = ((TextView)this.dialogView.findViewById(R.id.anonymous));
      // Certificate choices are loaded once, under the CACERT_ and USRPKEY_ prefixes, when the EAP
      // views are first bound.
      populateCertSpinner(this.caCertSpinner, "CACERT_");
      populateCertSpinner(this.userCertSpinner, "USRPKEY_");
      // Only a saved network (networkId not -1) refreshes its certificates.
      if ((this.accessPoint != null) && (this.accessPoint.networkId != -1))
        this.accessPoint.refreshCertificates();
    }
    this.dialogView.findViewById(R.id.l_method).setVisibility(View.VISIBLE);
    this.dialogView.findViewById(R.id.l_identity).setVisibility(View.VISIBLE);
    // EAP method position 3 keeps only method and identity, hiding phase 2, both certificates and
    // the anonymous identity. Any other position shows all of them.
    if (this.eapMethodSpinner.getSelectedItemPosition() == 3)
    {
      this.dialogView.findViewById(R.id.l_phase2).setVisibility(View.GONE);
      this.dialogView.findViewById(R.id.l_ca_cert).setVisibility(View.GONE);
      this.dialogView.findViewById(R.id.l_user_cert).setVisibility(View.GONE);
      this.dialogView.findViewById(R.id.l_anonymous).setVisibility(View.GONE);
      return;
    }
    this.dialogView.findViewById(R.id.l_phase2).setVisibility(View.VISIBLE);
    this.dialogView.findViewById(R.id.l_ca_cert).setVisibility(View.VISIBLE);
    this.dialogView.findViewById(R.id.l_user_cert).setVisibility(View.VISIBLE);
    this.dialogView.findViewById(R.id.l_anonymous).setVisibility(View.VISIBLE);
  }

  /**
   * Fires for both the SSID and password fields. The check is posted rather than run inline, so
   * updateSaveButton runs on a later pass of the handler's looper.
   */
  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    this.handler.post(new ValidateRunnable(this));
  }

  /**
   * Returns a new configuration only for a hand-added network, an unsaved one, or while editing; a
   * saved network that is only being viewed gets null. A hand-added network takes the typed SSID
   * and is marked hidden, an unsaved one takes its scanned SSID, and a saved one only its
   * networkId. A securityType outside 0 to 3 also yields null.
   */
  public final WifiConfiguration buildWifiConfiguration()
  {
    if ((this.accessPoint == null) || (this.accessPoint.networkId == -1) || (this.editing))
    {
      WifiConfiguration config = new WifiConfiguration();
      if (this.accessPoint == null)
      {
        config.SSID = AccessPoint.encodeSsid(this.ssidView.getText().toString());
        config.hiddenSSID = true;
      }
      else if (this.accessPoint.networkId == -1)
        config.SSID = AccessPoint.encodeSsid(this.accessPoint.ssid);
      else
        config.networkId = this.accessPoint.networkId;
      switch (this.securityType)
      {
      case 0:
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        break;
      case 1:
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        // Relies on updateSecurityFields having bound passwordView. An empty WEP key leaves
        // wepKeys unchanged.
        if (this.passwordView.length() != 0)
        {
          // Lengths 10, 26 and 58 made only of hex digits count as a hex key: 0123456789 (10
          // characters) is stored as is, while abcde is stored as "abcde".
          int keyLength = this.passwordView.length();
          String password = this.passwordView.getText().toString();
          // hex WEP keys are stored raw, anything else as a quoted ASCII key
          if (((keyLength == 10) || (keyLength == 26) || (keyLength == 58)) && (password.matches("[0-9A-Fa-f]*")))
            config.wepKeys[0] = password;
          else
            config.wepKeys[0] = ("\"" + password + "\"");
        }
        break;
      case 2:
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        if (this.passwordView.length() != 0)
        {
          String password = this.passwordView.getText().toString();
          // Exactly 64 hex digits is taken as a raw key. Anything else is quoted as a passphrase,
          // such as an 8-character password or a 63-digit hex string.
          if (password.matches("[0-9A-Fa-f]{64}"))
            config.preSharedKey = password;
          else
            config.preSharedKey = ("\"" + password + "\"");
        }
        break;
      case 3:
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        break;
      default:
        return null;
      }
      return config;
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

  /**
   * The share and backup toggles add or remove the SSID in the shared AppState sets at once, not
   * when the dialog is confirmed. These checkboxes are wired only when an access point exists, so
   * accessPoint is non-null here.
   */
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    // Changing the input type can move the cursor, so the old selection end is restored. A
    // negative value means there was no selection.
    case R.id.show_password:
    {
      int selectionEnd = this.passwordView.getSelectionEnd();
      int variation;
      if (((CheckBox)view).isChecked())
        variation = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
      else
        variation = InputType.TYPE_TEXT_VARIATION_PASSWORD;
      // Checked gives TYPE_CLASS_TEXT with the visible-password variation, so the characters show;
      // unchecked masks them again.
      this.passwordView.setInputType(variation | InputType.TYPE_CLASS_TEXT);
      if (selectionEnd >= 0)
        ((EditText)this.passwordView).setSelection(selectionEnd);
      break;
    }
    case R.id.share_password:
      if (!((CheckBox)view).isChecked())
        AppState.getInstance().removeConnectedKey(this.accessPoint.ssid);
      else
        AppState.getInstance().addConnectedKey(this.accessPoint.ssid);
      break;
    case R.id.backup_password:
      if (!((CheckBox)view).isChecked())
        AppState.getInstance().removeLockedKey(this.accessPoint.ssid);
      else
        AppState.getInstance().addLockedKey(this.accessPoint.ssid);
      break;
    default:
      break;
    }
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View paramView, int position, long paramLong)
  {
    // The security spinner's position becomes securityType directly, so its entries must be
    // ordered to match the switch in buildWifiConfiguration. A change of EAP method only changes
    // which fields are visible.
    if (parent == this.securitySpinner)
    {
      this.securityType = position;
      updateSecurityFields();
    }
    else if (parent == this.eapMethodSpinner)
      updateSecurityFields();
    // Every selection re-checks the button, since a type change alters the password rule.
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

  public final String getPassword()
  {
    // Stays null until updateSecurityFields binds the password view, for example on an open
    // network that never showed it.
    if (this.passwordView == null)
      return null;
    return this.passwordView.getText().toString();
  }

  /**
   * Enables the button only when the SSID field, if any, is non-empty and the password meets its
   * type's rule. With no password view bound, the password never blocks. For example, WPA with a
   * 7-character password disables the button, and 8 characters enable it. Only hand-added networks
   * have an ssidView.
   */
  public final void updateSaveButton()
  {
    Button positiveButton = this.dialog.getPositiveButton();
    if (positiveButton != null)
    {
      // WEP needs a non-empty key, WPA at least 8 characters
      boolean passwordInvalid = (this.passwordView != null) && (((this.securityType == 1) && (this.passwordView.length() == 0)) || ((this.securityType == 2) && (this.passwordView.length() < 8)));
      positiveButton.setEnabled(((this.ssidView == null) || (this.ssidView.length() != 0)) && (!passwordInvalid));
    }
  }
}
