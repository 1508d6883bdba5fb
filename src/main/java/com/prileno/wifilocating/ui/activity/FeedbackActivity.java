/*
 * Collects a feedback message and a contact detail and sends them on a background SubmitThread.
 * The activity is the TextWatcher for both fields and enables submit only when both are non-blank
 * after trimming; btnSubmit checks the same rule again before starting the thread. One fixed
 * contact value opens DiagnoseActivity instead of submitting. The screen also has a copy button,
 * hidden before Ice Cream Sandwich, and an underlined text link that opens CancelShareApActivity.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prileno.wifilocating.R;

public class FeedbackActivity extends ActionBarActivity implements TextWatcher{
    
    private EditText messageInput,contactInput;
    private Button submitButton;
    
    /**
     * Created when the activity is constructed on the main thread, so it posts work to the main
     * looper.
     */
    Handler handler = new Handler();
    private ActionBar actionBar;
    private Button copyQqButton;
    private TextView cancelShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.act_feedback_title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
        messageInput = (EditText) findViewById(R.id.act_feedback_msg);
        contactInput = (EditText) findViewById(R.id.act_feedback_contact);
        submitButton = (Button) findViewById(R.id.act_feedback_btn_submit);
        cancelShareView = (TextView) findViewById(R.id.act_feedback_tv_cancel_share);

        copyQqButton = (Button) findViewById(R.id.Btn_copy_qq);
        copyQqButton.setOnClickListener(new CopyQqClickListener(this));
        // Below API 14 the copy button is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            copyQqButton.setVisibility(View.GONE);
        }

        
        // Both fields share this watcher, so any edit in either one reruns updateSubmitState.
        messageInput.addTextChangedListener(this);
        contactInput.addTextChangedListener(this);
        cancelShareView.setLongClickable(true);
        // setFlags replaces the paint's existing flags and leaves only underline set.
        cancelShareView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelShareView.setOnClickListener(new CancelShareListener(this));
        // No text change fires before typing starts, so this first call disables submit while the
        // fields are empty.
        updateSubmitState();
        
        // Focuses the message field and asks for the soft keyboard when the screen opens.
        messageInput.setFocusableInTouchMode(true);
        messageInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) messageInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageInput, 0);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and super still runs after the switch for every item.
        switch(item.getItemId()){
        case android.R.id.home:
            this.finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public void btnBack(View view){
        this.finish();
    }
    
    public void btnSubmit(View view){
        // Disabled first to block repeated taps. Only the diagnose path turns it back on here.
        view.setEnabled(false);
        // A specific fixed contact value opens DiagnoseActivity and skips the submission.
        if("20150108".equals(contactInput.getText().toString())){
            startActivity(new Intent(this, DiagnoseActivity.class));
            view.setEnabled(true);
        }else{
            final String msgText = messageInput.getText().toString().trim();
            
            final String contactText = contactInput.getText().toString().trim();
            
            // Both values are trimmed, so whitespace-only input counts as empty, the same rule
            // updateSubmitState uses.
            if(!TextUtils.isEmpty(msgText) && !TextUtils.isEmpty(contactText)){
                new SubmitThread(this, msgText, contactText).start();
            }
        }
    }

    void startCancelShare() {
        startActivity(new Intent(this, CancelShareApActivity.class));
    }

    /**
     * Submit is enabled only if both trimmed fields have text. For example, a message with a blank
     * contact keeps it disabled.
     */
    private void updateSubmitState() {
        String msgText = messageInput.getText().toString().trim();
        String contactText = contactInput.getText().toString().trim();
        if(TextUtils.isEmpty(msgText) || TextUtils.isEmpty(contactText)){
            submitButton.setEnabled(false);
        }else submitButton.setEnabled(true);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }
}
