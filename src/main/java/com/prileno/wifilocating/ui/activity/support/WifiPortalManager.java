/*
 * Runs the device and user registration flows as a lazily built singleton. Each request method
 * queues its BaseHandler callback and marks the status running. It then either calls LoginManager
 * at once or sends a code to the worker, which makes the network calls and answers by sending
 * codes to mainHandler. mainHandler runs on the main looper and, for most codes, turns the code
 * into a LoginResult, an error text or the raw Message. It hands that to each queued callback,
 * clears the list and calls release. While a flow is running, further requests only join the
 * callback list and share its result.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.adwords.RemoteApi;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.HandlerManager;
import com.prileno.wifilocating.util.LoginManager;
import com.prileno.wifilocating.util.MessageListener;

import java.util.ArrayList;

import org.json.JSONObject;

public final class WifiPortalManager {

    /**
     * Created on the first getInstance call and never set back to null, so one manager serves the
     * whole process.
     */
    private static WifiPortalManager instance = null;

    /**
     * Codes are shared by mainHandler and worker.
     */
    private static final int msgSimDhid = 1;
    /**
     * The names do not match every use. For example, msgSimUhid carries the vcd dhid failure to
     * mainHandler, and when sent to the worker it starts the nickname update.
     */
    private static final int msgVcdDhid = 2;
    private static final int msgSimUhid = 3;
    private static final int msgVcdUhid = 4;
    /**
     * Package-visible so UhidFixTask and UhidFixRetryTask can send them: msgFixUhid when no uhid
     * was found, msgSessionReady once userInfo holds the uhid.
     */
    static final int msgFixUhid = 5;
    static final int msgSessionReady = 6;
    private static final int msgLoginOk = 7;
    private static final int msgLoginFail = 8;

    /**
     * The application context from GlobalApplication. The UhidFix tasks also use it to show
     * errors.
     */
    Context context;

    Handler mainHandler;
    /**
     * Handler of the registration worker, set by registerHandler. Every sender here calls
     * registerHandler first, because release may have quit the previous worker.
     */
    Handler workHandler;

    /**
     * Set to sim by requestDhid, vcd by requestVcdRegistration and nick by requestNickname.
     * requestDhidWithText leaves it as the previous request set it.
     */
    RegisterMode mode;
    /**
     * running from a request until release sets finished. A request made while running only adds
     * its callback.
     */
    private RegisterStatus status;

    /**
     * Created on first need with context and mainHandler, then reused by every later flow.
     */
    private LoginManager sessionTask;

    /**
     * Callbacks waiting on the current flow. Every access locks on the list itself, and each
     * delivery clears it, so a callback added once hears at most one result.
     */
    ArrayList<BaseHandler> callbacks;

    /**
     * True while the worker named "com.prileno.wifilocating.registerUser" is bound. release clears it
     * so the next request binds a fresh one.
     */
    private boolean registered;

    /**
     * The uhid and dhid given to requestVcdRegistration. validateLogin receives these even after
     * the worker has just fetched and saved a new dhid.
     */
    private String dhidValue;
    private String uhidValue;
    /**
     * The name set by requestNickname. The worker reads it for the server update.
     */
    String nickname;
    /**
     * Server message left by the UhidFix tasks. It is passed to onError when msgFixUhid arrives in
     * vcd mode, and starts empty.
     */
    String retMsg;
    /**
     * Taken from the data of codes 600 and 604 and handed to the UhidFix task posted at that time.
     */
    String sessionId;

    /**
     * Handles the codes sent to workHandler. It does the network calls and replies through
     * mainHandler.
     */
    private MessageListener worker;

    /**
     * App preferences that hold the dhid and receive uhid, mobile and nickname from the UhidFix
     * tasks.
     */
    AppPreferences userInfo;

    /**
     * Builds both handlers and the callback list, then binds the worker last, so workHandler
     * exists before the first request.
     */
    private WifiPortalManager() {
        callbacks = null;
        registered = false;
        mainHandler = null;

        mode = RegisterMode.none;
        status = RegisterStatus.none;

        sessionTask = null;
        retMsg = "";

        context = GlobalApplication.getInstance().getApplicationContext();
        // Bound to the main looper, so callbacks run on the main thread whatever thread sent the
        // code.
        mainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The worker could not get a dhid for a sim request. Each callback gets
                    // sim_dhid_failed and the flow ends.
                    case msgSimDhid:
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onResult(LoginResult.sim_dhid_failed);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                    // The worker saved a new dhid for a sim request, so the sim login starts. The
                    // flow stays running and no callback is told yet.
                    case msgVcdDhid:
                        startSimRegistration();
                        break;
                    // No dhid could be had for the code check, so it ends as failed.
                    case msgSimUhid:
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onResult(LoginResult.vcd_dhid_failed);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                    // The worker fetched and saved a dhid in vcd mode, so the code check goes on.
                    case msgVcdUhid:
                        // validateLogin uses uhidValue and dhidValue as stored by
                        // requestVcdRegistration. No callback is told yet.
                        if (sessionTask == null) {
                            sessionTask = new LoginManager(context, mainHandler);
                        }
                        sessionTask.validateLogin(uhidValue, dhidValue);
                        break;
                    // Sent by a UhidFix task when no uhid came back. In sim mode callbacks get
                    // sim_uhid_failed; in vcd mode they get onError with retMsg.
                    case msgFixUhid:
                        switch (mode) {
                            case sim:
                                synchronized (callbacks) {
                                    int size = callbacks.size();
                                    for (int i = 0; i < size; i++) {
                                        callbacks.get(i).onResult(LoginResult.sim_uhid_failed);
                                    }
                                    callbacks.clear();
                                }
                                release();
                                break;
                            case vcd:
                                synchronized (callbacks) {
                                    int size = callbacks.size();
                                    for (int i = 0; i < size; i++) {
                                        callbacks.get(i).onError(retMsg);
                                    }
                                    callbacks.clear();
                                }
                                release();
                                break;
                        }
                        break;
                    // Sent by a UhidFix task after userInfo received the uhid. Callbacks get
                    // sim_uhid_success or vcd_uhid_success according to mode.
                    case msgSessionReady:
                        switch (mode) {
                            case sim:
                                synchronized (callbacks) {
                                    int size = callbacks.size();
                                    for (int i = 0; i < size; i++) {
                                        callbacks.get(i).onResult(LoginResult.sim_uhid_success);
                                    }
                                    callbacks.clear();
                                }
                                release();
                                break;
                            case vcd:
                                synchronized (callbacks) {
                                    int size = callbacks.size();
                                    for (int i = 0; i < size; i++) {
                                        callbacks.get(i).onResult(LoginResult.vcd_uhid_success);
                                    }
                                    callbacks.clear();
                                }
                                release();
                                break;
                        }
                        break;
                    // Nickname outcome from the worker: arg1 becomes 1 here and 0 for
                    // msgLoginFail. The Message, with its text under "msg" in the data, goes to
                    // onMessage. The Looper recycles it after handleMessage returns, so callbacks
                    // must read it during the call.
                    case msgLoginOk:
                        msg.arg1 = 1;
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onMessage(msg);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                    case msgLoginFail:
                        msg.arg1 = 0;
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onMessage(msg);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                    // Reads sessionId from the message data, makes sure the worker is bound, and
                    // posts a UhidFixTask there. Its answer comes back as msgFixUhid or
                    // msgSessionReady.
                    case 600:
                        Bundle smsBundle = msg.getData();
                        sessionId = smsBundle.getString("sessionId");
                        registerHandler();
                        workHandler.post(new UhidFixTask(WifiPortalManager.this, sessionId));
                        break;
                    // Ends the flow with sim_uhid_failed, whatever the mode.
                    case 601:
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onResult(LoginResult.sim_uhid_failed);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                    // Delivers the Message unchanged except for arg1, which is 0 here and 1 for
                    // code 603.
                    case 602:
                        msg.arg1 = 0;
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onMessage(msg);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                    case 603:
                        msg.arg1 = 1;
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onMessage(msg);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                    // Like code 600, but posts a UhidFixRetryTask.
                    case 604:
                        Bundle retryBundle = msg.getData();
                        sessionId = retryBundle.getString("sessionId");
                        registerHandler();
                        workHandler.post(new UhidFixRetryTask(WifiPortalManager.this, sessionId));
                        break;
                    // Passes the "message" text from the data to onError on each callback and ends
                    // the flow.
                    case 605:
                        String text = msg.getData().getString("message");
                        synchronized (callbacks) {
                            int size = callbacks.size();
                            for (int i = 0; i < size; i++) {
                                callbacks.get(i).onError(text);
                            }
                            callbacks.clear();
                        }
                        release();
                        break;
                }
            }

        };
        // This list object is also the lock for every access to callbacks.
        callbacks = new ArrayList<BaseHandler>();

        userInfo = GlobalApplication
                .getInstance().getAppPreferences();

        // The codes reuse mainHandler's numbers but start different steps here.
        worker = new MessageListener() {

            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    // Sim step: fetch a dhid. An empty result sends msgSimDhid back, which is a
                    // failure. Otherwise the dhid is saved, and a failed save is only reported
                    // asynchronously; msgVcdDhid then starts the sim login.
                    case msgSimDhid:
                        String tmpDhid = RemoteCalls.initDev();
                        if (TextUtils.isEmpty(tmpDhid)) {
                            mainHandler.sendEmptyMessage(msgSimDhid);
                        } else {
                            if (userInfo.saveDhid(tmpDhid) == false) {
                                RemoteCalls.reportAsync("fndhid", "writedhidtoprefsfail_regu208", null);
                            }
                            mainHandler.sendEmptyMessage(msgVcdDhid);
                        }
                        break;
                    // Vcd step: the same fetch, but the save result is not checked. An empty dhid
                    // sends msgSimUhid, giving vcd_dhid_failed. Success sends msgVcdUhid, which
                    // runs validateLogin.
                    case msgVcdDhid:
                        tmpDhid = RemoteCalls.initDev();
                        if (TextUtils.isEmpty(tmpDhid)) {
                            mainHandler.sendEmptyMessage(msgSimUhid);
                        } else {
                            userInfo.saveDhid(tmpDhid);
                            mainHandler.sendEmptyMessage(msgVcdUhid);
                        }
                        break;
                    // These codes need no worker action and are ignored.
                    case msgFixUhid:
                        break;
                    case msgVcdUhid:

                        break;
                    case msgSessionReady:

                        break;
                    // Nickname step: sends the nickname field to the server. No reply gives
                    // msgLoginOk with empty text. A reply with an empty "nickname" gives
                    // msgLoginOk with its retMsg. A reply with a non-empty "nickname" gives
                    // msgLoginFail with that nickname as the text.
                    case msgSimUhid:
                        JSONObject json = RemoteCalls.updateNickname(nickname);
                        Message resultMsg = mainHandler.obtainMessage();
                        Bundle resultBundle = new Bundle();
                        if (json == null) {
                            resultMsg.what = msgLoginOk;
                            resultBundle.putString("msg", "");
                        } else {
                            // These locals shadow the retMsg and nickname fields, which stay
                            // unchanged here.
                            String retMsg = json.optString("retMsg", "");
                            String nickname = json.optString("nickname", "");
                            if (TextUtils.isEmpty(nickname)) {
                                resultMsg.what = msgLoginOk;
                                resultBundle.putString("msg", retMsg);
                            } else {
                                resultMsg.what = msgLoginFail;
                                resultBundle.putString("msg", nickname);
                            }
                        }
                        resultMsg.setData(resultBundle);
                        mainHandler.sendMessage(resultMsg);
                        break;
                }
            }

        };

        // Binds the worker up front so workHandler is ready for the first request.
        registerHandler();

    }

    /**
     * Lazy singleton: the first call builds the manager, its handlers and the worker binding.
     */
    public static final WifiPortalManager getInstance() {
        if (instance == null) {
            instance = new WifiPortalManager();
        }
        return instance;
    }


    /**
     * Ignores null and duplicates by equals. A callback added while a flow runs receives that
     * flow's result.
     */
    private void addCallback(BaseHandler handler) {
        if (handler != null) {
            synchronized (this.callbacks) {
                if (callbacks == null) {
                    callbacks = new ArrayList<BaseHandler>();
                }
                if (!callbacks.contains(handler)) {
                    callbacks.add(handler);
                }
            }
        }
    }


    /**
     * Binds the worker under the fixed name and fetches its handler only when registered is false,
     * so repeated calls keep the same workHandler.
     */
    final void registerHandler() {
        if (registered == false) {
            HandlerManager.getHandler("com.prileno.wifilocating.registerUser", worker);
            workHandler = HandlerManager.getHandler("com.prileno.wifilocating.registerUser");
            registered = true;
        }
    }


    /**
     * Ends a flow: finished lets the next request start, the named worker is quit, and clearing
     * registered makes the next registerHandler bind again. mainHandler calls it after each
     * delivery, once callbacks are cleared.
     */
    final void release() {
        status = RegisterStatus.finished;
        HandlerManager.quit("com.prileno.wifilocating.registerUser");
        registered = false;
    }

    /**
     * Creates the LoginManager on first use with mainHandler and starts the login. No callback is
     * told at this point.
     */
    final void startSimRegistration() {
        if (sessionTask == null) {
            sessionTask = new LoginManager(context, mainHandler);
        }
        sessionTask.login();
    }

    /**
     * Sim flow: if userInfo.ensureDhid succeeds, login starts at once; otherwise the worker first
     * fetches a dhid through msgSimDhid. For example, two callers in a row: the second only adds
     * its callback, and both get the same result.
     */
    public final void requestDhid(BaseHandler callback) {
        addCallback(callback);
        if (status != RegisterStatus.running) {
            status = RegisterStatus.running;
            mode = RegisterMode.sim;
            if (userInfo.ensureDhid()) {
                startSimRegistration();
            } else {
                registerHandler();
                workHandler.sendEmptyMessage(msgSimDhid);
            }
        }
    }

    /**
     * Mobile login through LoginManager with no dhid step. mode keeps the value set by the
     * previous request.
     */
    public final void requestDhidWithText(BaseHandler callback, String mobile) {
        addCallback(callback);
        if (status != RegisterStatus.running) {
            status = RegisterStatus.running;
            if (sessionTask == null) {
                sessionTask = new LoginManager(context, mainHandler);
            }
            sessionTask.mobileLogin(mobile);
        }
    }

    /**
     * Vcd flow: uhid and dhid are stored before anything runs, so validateLogin can use them
     * either now or after the worker fetches a dhid through msgVcdDhid.
     */
    public final void requestVcdRegistration(BaseHandler callback, String uhid, String dhid) {
        addCallback(callback);
        if (status != RegisterStatus.running) {
            status = RegisterStatus.running;
            uhidValue = uhid;
            dhidValue = dhid;
            mode = RegisterMode.vcd;
            if (userInfo.ensureDhid()) {
                if (sessionTask == null) {
                    sessionTask = new LoginManager(context, mainHandler);
                }
                sessionTask.validateLogin(uhidValue, dhidValue);
            } else {
                registerHandler();
                workHandler.sendEmptyMessage(msgVcdDhid);
            }
        }
    }

    /**
     * Drops waiting callbacks without ending the flow. status is unchanged, and a later result
     * reaches no one.
     */
    public final void clearCallbacks() {
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    /**
     * Nickname flow: the name is stored for the worker before msgSimUhid is sent to workHandler.
     * The reply arrives as msgLoginOk or msgLoginFail.
     */
    public final void requestNickname(BaseHandler callback, String nickname) {
        addCallback(callback);
        if (status != RegisterStatus.running) {
            status = RegisterStatus.running;
            mode = RegisterMode.nick;
            this.nickname = nickname;
            registerHandler();
            workHandler.sendEmptyMessage(msgSimUhid);
        }
    }

}
