/*
 * SDKManager is a process-wide singleton that wraps the calling SDK: it builds the Client,
 * registers one SIP user from credentials decoded from the logged-in user's data, and is the one
 * listener for client, registration, credential, call-service and per-call events.
 * setupClientConfiguration must run first to create mClient. setupUserConfiguration then fills the
 * address, port, domain, extension and password fields and calls register, which creates or
 * restarts the User and attaches this object as registration and call-service listener. Calls are
 * kept in callsMap by SDK call id, and the code here adds to it only while it is empty, so one
 * call is handled at a time. Most call events are passed on to the shared YQJaltatiaListener. The
 * alreadyInit, clientShutdowning, clientShuted, exit and sipOffline flags decide whether removing
 * a user is followed by a new registration.
 */
package com.galbera.yqcallkit.jaltatia;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.jaltatia.clientservices.call.AllowedVideoDirection;
import com.jaltatia.clientservices.call.Call;
import com.jaltatia.clientservices.call.CallCompletionHandler;
import com.jaltatia.clientservices.call.CallEndReason;
import com.jaltatia.clientservices.call.CallException;
import com.jaltatia.clientservices.call.CallListener;
import com.jaltatia.clientservices.call.CallPrecedenceLevel;
import com.jaltatia.clientservices.call.CallPreemptionReason;
import com.jaltatia.clientservices.call.CallService;
import com.jaltatia.clientservices.call.CallServiceListener;
import com.jaltatia.clientservices.call.DTMFType;
import com.jaltatia.clientservices.call.MediaDirection;
import com.jaltatia.clientservices.call.VideoChannel;
import com.jaltatia.clientservices.call.VideoMode;
import com.jaltatia.clientservices.client.Client;
import com.jaltatia.clientservices.client.ClientConfiguration;
import com.jaltatia.clientservices.client.ClientListener;
import com.jaltatia.clientservices.client.CreateUserCompletionHandler;
import com.jaltatia.clientservices.client.UserCreatedException;
import com.jaltatia.clientservices.common.ConnectionPolicy;
import com.jaltatia.clientservices.common.MessageBodyPart;
import com.jaltatia.clientservices.common.SignalingServer;
import com.jaltatia.clientservices.credentials.Challenge;
import com.jaltatia.clientservices.credentials.CredentialCompletionHandler;
import com.jaltatia.clientservices.credentials.CredentialProvider;
import com.jaltatia.clientservices.credentials.UserCredential;
import com.jaltatia.clientservices.media.AudioCodec;
import com.jaltatia.clientservices.media.AudioDevice;
import com.jaltatia.clientservices.media.AudioInterface;
import com.jaltatia.clientservices.media.MediaServicesInstance;
import com.jaltatia.clientservices.media.VoIPConfigurationAudio;
import com.jaltatia.clientservices.media.VoIPConfigurationVideo;
import com.jaltatia.clientservices.media.capture.VideoCamera;
import com.jaltatia.clientservices.media.capture.VideoCaptureController;
import com.jaltatia.clientservices.media.capture.VideoCaptureException;
import com.jaltatia.clientservices.provider.media.MediaConfiguration;
import com.jaltatia.clientservices.provider.ppm.PPMConfiguration;
import com.jaltatia.clientservices.provider.sip.SIPUserConfiguration;
import com.jaltatia.clientservices.user.LocalContactConfiguration;
import com.jaltatia.clientservices.user.User;
import com.jaltatia.clientservices.user.UserConfiguration;
import com.jaltatia.clientservices.user.UserRegistrationListener;
import com.galbera.yqcallkit.YQCallKit;
import com.galbera.yqcallkit.entity.LoginUser;
import com.galbera.yqcallkit.entity.YQConfig;
import com.galbera.yqcallkit.global.Env;
import com.galbera.yqcallkit.global.YQGlobal;
import com.galbera.yqcallkit.http.ThreeDESHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * <h2>SDKManager</h2> <p> Singleton SDK manager. Basic functionalities, such
 * as:  </p>  setupClientConfiguration, setupUserConfiguration, shutdownClient,
 * delete
 */

public class SDKManager implements ClientListener, UserRegistrationListener, CredentialProvider, CallServiceListener, CallListener {
    public final static String EXTENSION = "extension";

    public static final String LOGIN_TAG = "loginStatus";
    static public final String ACTIVE_CALL_FRAGMENT_TAG = "com.jaltatia.sdksampleapp.activeCallFragment";
    static public final String INIT_CALL_FRAGMENT_TAG = "com.jaltatia.sdksampleapp.initCallFragment";
    static public final String ADDRESS = "address";
    static public final String PORT = "port";
    static public final String DOMAIN = "domain";
    static public final String USE_TLS = "useTls";
    static public final String CLIENTSDK_TEST_APP_PREFS = "com.jaltatia.android.prefs";
    static public final String PWDM = "pwdm";
    static public final String CALL_ID = "callId";
    static public final String IS_VIDEO_CALL = "isVideoCall";
    static public final String TOAST_TAG = "toastMessage";
    static public final String CALL_EVENTS_RECEIVER = "callEventsReceiver";
    static public final String MESSAGE_RECEIVER = "messageReceiver";
    static public final String LOGIN_RECEIVER = "loginReceiver";
    static public final String CALL_EVENT_TAG = "callEvent";
    static public final String START_LOCAL_VIDEO_TAG = "startLocalVideo";
    static public final String STOP_VIDEO_TAG = "stopVideo";
    static public final String START_REMOTE_VIDEO_TAG = "startRemoteVideo";
    /**
     * These name strings match the call-listener callback names; within this class only
     * START_LOCAL_VIDEO_TAG, START_REMOTE_VIDEO_TAG and STOP_VIDEO_TAG are read, and only as log
     * messages in restoreCall.
     */
    static public final String CALL_EVENT_SERVICE_AVAILABLE = "onCallServiceAvailable";
    static public final String CALL_EVENT_SERVICE_UNAVAILABLE = "onCallServiceUnavailable";
    static public final String CALL_EVENT_STARTED = "onCallStarted";
    static public final String CALL_EVENT_RINGING = "onCallRemoteAlerting";
    static public final String CALL_EVENT_ESTABLISHED = "onCallEstablished";
    static public final String CALL_EVENT_REMOTE_ADDRESS_CHANGED = "onCallRemoteAddressChanged";
    static public final String CALL_EVENT_REDIRECTED = "onCallRedirected";
    static public final String CALL_EVENT_QUEUED = "onCallQueued";
    static public final String CALL_EVENT_HELD = "onCallHeld";
    static public final String CALL_EVENT_UNHELD = "onCallUnheld";
    static public final String CALL_EVENT_HELD_REMOTELY = "onCallHeldRemotely";
    static public final String CALL_EVENT_UNHELD_REMOTELY = "onCallUnheldRemotely";
    static public final String CALL_EVENT_JOINED = "onCallJoined";
    static public final String CALL_EVENT_FAILED = "onCallFailed";
    static public final String CALL_EVENT_DENIED = "onCallDenied";
    static public final String CALL_EVENT_IGNORED = "onCallIgnored";
    static public final String CALL_EVENT_ENDED = "onCallEnded";
    static public final String CALL_EVENT_CAPABILITIES_CHANGED = "onCallCapabilitiesChanged";
    static public final String CALL_EVENT_CONFERENCE_STATUS_CHANGED = "onCallConferenceStatusChanged";
    static public final String CALL_EVENT_AUDIO_MUTE_STATUS_CHANGED = "onCallAudioMuteStatusChanged";
    static public final String CALL_EVENT_VIDEO_CHANNELS_UPDATED = "onCallVideoChannelsUpdated";
    static public final String CALL_EVENT_INCOMING_VIDEO_REQUEST_RECEIVED = "onCallIncomingVideoAddRequestReceived";
    static public final String CALL_EVENT_INCOMING_VIDEO_REQUEST_ACCEPTED = "onCallIncomingVideoAddRequestAccepted";
    static public final String CALL_EVENT_INCOMING_VIDEO_REQUEST_DENIED = "onCallIncomingVideoAddRequestDenied";
    static public final String CALL_EVENT_INCOMING_VIDEO_REQUEST_TIMEDOUT = "onCallIncomingVideoAddRequestTimedout";
    static public final String CALL_EVENT_VIDEO_REMOVED_REMOTELY = "onCallVideoRemovedRemotely";
    static public final String EXCEPTION_TAG = "exceptionString";
    static public final String CHANNEL_ID_TAG = "videoChannelID";
    static public final String CONFERENCE_TAG = "isConferenceCall";
    private final String LOG_TAG = "SDKManager";
    /**
     * Id of the active video channel, -1 when there is none.
     */
    private static int activeVideoChannel = -1;
    /**
     * VideoCaptureController is  camera interface available in VoIP package.
     */
    private static volatile VideoCaptureController videoCaptureController;
    /**
     * Set by setupCamera to the front camera, or to the back camera when there is no front one; it
     * keeps its old value when neither camera is found.
     */
    public static VideoCamera currentCamera;
    /**
     * Volatile so that the double-checked locking in both getInstance overloads sees a fully built
     * object.
     */
    private static volatile SDKManager instance;
    Intent ipCallService = new Intent("android.intent.ipcall.service");
    private YQGlobal global = YQGlobal.getGlobal();
    private Application application;
    private AlertDialog incomingCallDialog;
    /**
     * Replaced on every incoming call, including one that is denied because another call is
     * already in callsMap.
     */
    private CallWrapper incomingCallWrapper;

    /**
     * SIP connection data filled by setupUserConfiguration from the decoded sipUrl; until a decode
     * succeeds they stay null and 0. useTls selects TLS over UDP for the signaling server.
     */
    String address = null;
    int port = 0;
    String domain = null;
    boolean useTls = false;
    String extension = null;
    String password = null;


    /**
     * Keyed by Call.getCallId(). onIncomingCallReceived and createCall add entries, and
     * onCallRemoved and onCallEnded remove them; a non-empty map blocks new incoming and outgoing
     * calls through currentHadCall.
     */
    public final SparseArray<CallWrapper> callsMap = new SparseArray<CallWrapper>();
    /**
     * Set true only by onUserRegistrationSuccessful; cleared by registration failure,
     * unregistration complete, user removal and delete. Its value is also passed to removeUser and
     * Client.shutdown.
     */
    private boolean isUserLoggedIn = false;
    private Client mClient;
    private User mUser;
    /**
     * alreadyInit is true from setupClientConfiguration until the client shuts down or a user is
     * removed; clientShutdowning makes register return early; clientShuted records a finished
     * shutdown.
     */
    private boolean alreadyInit = false;
    private boolean clientShutdowning = false;
    private boolean clientShuted = false;
    /**
     * sipOffline and exit are read in onClientUserRemoved to decide whether to register again
     * after a user is removed.
     */
    private boolean sipOffline = false;
    private boolean exit = false;

    /**
     * Built by setupUserConfiguration and read by register only when no User exists yet.
     */
    private UserConfiguration userConfiguration;
    /**
     * Shared listener that most SDK callbacks below are passed on to.
     */
    private final YQJaltatiaListener yqJaltatiaListener = YQJaltatiaListener.Companion.getInstance();
    private Service service;


    /**
     * When true, the next onClientUserRemoved skips re-registration and clears the flag again; a
     * successful registration also clears it.
     */
    public void setExit(boolean exit) {
        this.exit = exit;
    }


    /**
     * Reads the logged-in user from the global data store under the Env.YQLOGIN_USER key.
     */
    private LoginUser getLoginUser() {
        return global.getGlobalData(Env.YQLOGIN_USER);
    }

    /**
     * Whichever overload runs first creates the single instance. If this one wins, a later
     * getInstance(service) returns that instance without a service.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            synchronized (SDKManager.class) {
                if (instance == null) {
                    instance = new SDKManager();
                }
            }

        }
        return instance;

    }


    /**
     * Same double-checked creation as getInstance(), but the service is stored only when this call
     * is the one that creates the instance.
     */
    public static SDKManager getInstance(Service service) {
        if (instance == null) {
            synchronized (SDKManager.class) {
                if (instance == null) {
                    instance = new SDKManager(service);
                }
            }

        }
        return instance;

    }

    private YQConfig getYQConfig() {
        return YQCallKit.Companion.getInstance().getYqConfig();
    }

    /**
     * True while any call is tracked, which is how the one-call-at-a-time rule is enforced.
     */
    public boolean currentHadCall() {
        return callsMap.size() > 0;
    }

    private SDKManager() {
        super();
    }

    private SDKManager(Service service) {
        this.service = service;
    }

    /**
     * This method is responsible for Client object creation and <br> basic
     * configuration.
     *
     * @param ctx
     */
    public void setupClientConfiguration(Application ctx) {

        // Resets the lifecycle flags so that a client can be set up again after a shutdown has
        // finished.
        application = ctx;
        alreadyInit = true;
        clientShutdowning = false;
        clientShuted = false;

        String userAgentName = "";
        // appReceiveCall 0 and 1 select different user agent names; any other value leaves the
        // name empty.
        if (getLoginUser().getAppReceiveCall() == 0) {
            userAgentName = "Test Application";
        } else if (getLoginUser().getAppReceiveCall() == 1) {
            userAgentName = "GalberaApp";
        }
        ClientConfiguration configuration = new ClientConfiguration("data", userAgentName, "1.0", Build.MODEL, Build.VERSION.RELEASE, "1", "Jaltatia");

        //Set User Agent Name
        configuration.setUserAgentName(userAgentName);
        //Set User Agent Instance Id
        configuration.setUserAgentInstanceId(GenerateUserAgentInstanceId(ctx));


        MediaConfiguration mediaConfiguration = new MediaConfiguration();

        VoIPConfigurationAudio audioConfiguration = new VoIPConfigurationAudio();

        //Build a list of supported Codecs (PCMA only)
        List<AudioCodec> audioCodecList = new ArrayList<AudioCodec>();

        // G.711 A-law is the only codec offered, so calls can only negotiate this codec.
        audioCodecList.add(AudioCodec.G711A);

        audioConfiguration.setAudioCodecList(audioCodecList);
        mediaConfiguration.setVoIPConfigurationAudio(audioConfiguration);

        VoIPConfigurationVideo videoConfiguration = new VoIPConfigurationVideo();
        mediaConfiguration.setVoIPConfigurationVideo(videoConfiguration);

        configuration.setMediaConfiguration(mediaConfiguration);
        // This object is passed as the ClientListener, so onClientShutdown and
        // onClientUserCreated/Removed arrive here; later methods that use mClient need this step
        // to have run.
        mClient = new Client(configuration, ctx, this);
        Client.setLogLevel(Client.LogLevel.DEBUG);

    }

    /**
     * ANDROID_ID is hashed into a name-based UUID with UUID.nameUUIDFromBytes, so the same id
     * always gives the same result; an empty or null ID returns an empty string.
     */
    private static String GenerateUserAgentInstanceId(Context ctx) {
        String androidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidID)) {
            if (androidID.length() > 0) {
                UUID uuid = UUID.nameUUIDFromBytes(androidID.getBytes());
                return uuid.toString();
            } else {
                return UUID.randomUUID().toString();
            }
        }

        return "";
    }

    /**
     * This method is responsible for UserConfiguration object creation and basic
     * configuration.
     */
    public void setupUserConfiguration() {
        // Clears the offline and shutdown flags before registering again, because
        // onClientUserRemoved calls this method to re-register.
        sipOffline = false;
        clientShuted = false;
        // Create new user configuration
        String sipurl = getLoginUser().getCorphbInfo().getSipUrl();
        if (!TextUtils.isEmpty(sipurl)) {
            try {
                // decoded format: extension&password&domain&address:port
                String sipurlDecode = ThreeDESHelper.decodeStr(sipurl, "PLACEHOLDER_3DES_KEY_000");
                // Without '&' the decoded text is ignored and the fields keep their earlier
                // values.
                if (sipurlDecode.contains("&")) {
                    String[] sipurlArrays = sipurlDecode.split("&");
                    address = sipurlArrays[3].split(":")[0];
                    port = Integer.parseInt(sipurlArrays[3].split(":")[1]);
                    domain = sipurlArrays[2];
                    extension = sipurlArrays[0];
                    password = sipurlArrays[1];
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        userConfiguration = new UserConfiguration();
        SIPUserConfiguration sipUserConfig = userConfiguration.getSIPUserConfiguration();
        sipUserConfig.setEnabled(true);
        Log.i(LOG_TAG, "sip账号：" + extension);
        sipUserConfig.setUserId(extension);
        sipUserConfig.setDomain(domain);

        // The SDK's SIP registration timeout setting, set to 60.
        sipUserConfig.getSIPClientConfiguration().setRegistrationTimeout(60);

        // Signaling goes over TLS when useTls is set and over UDP otherwise, with automatic
        // failback.
        SignalingServer.TransportType transportType = useTls ? SignalingServer.TransportType.TLS : SignalingServer.TransportType.UDP;
        SignalingServer sigServer = new SignalingServer(transportType, address, port, SignalingServer.FailbackPolicy.AUTOMATIC);
        ConnectionPolicy connectionPolicy = new ConnectionPolicy(sigServer);
        sipUserConfig.setConnectionPolicy(connectionPolicy);
        // Makes this object answer SIP authentication challenges through onAuthenticationChallenge
        // with the decoded extension, password and domain.
        sipUserConfig.setCredentialProvider(this);

        // Local contacts and PPM are both turned off, so only SIP registration is configured.
        LocalContactConfiguration lcConfig = new LocalContactConfiguration();
        lcConfig.setEnabled(false);
        userConfiguration.setLocalContactConfiguration(lcConfig);

        PPMConfiguration ppmConfiguration = userConfiguration.getPPMConfiguration();
        ppmConfiguration.setEnabled(false);
        ppmConfiguration.setCredentialProvider(this);
        // Registration starts as soon as the configuration is built.
        register();

    }

    /**
     * Start creating user.
     */
    private void register() {

        // Skipped while a shutdown is in progress, so a re-registration cannot start again during
        // shutdown.
        if (clientShutdowning) {
            return;
        }
        Log.i(LOG_TAG, "Register user");
        // An existing User is restarted as it is; the newly built userConfiguration is used only
        // when createUser runs because mUser is null.
        if (mUser != null) {
            mUser.start();
        } else {
            mClient.createUser(userConfiguration, new CreateUserCompletionHandler() {
                @Override
                public void onSuccess(User user) {
                    Log.i(LOG_TAG, "createUser onSuccess");
                    mUser = user;
                    // Add registration listener
                    Log.i(LOG_TAG, "User Id = " + mUser.getUserId());
                    // Listeners are attached before mUser.start() so the first registration and
                    // call-service events reach this object.
                    mUser.addRegistrationListener(SDKManager.this);

                    // Add call service listener
                    CallService callService = mUser.getCallService();
                    if (callService != null) {
                        Log.i(LOG_TAG, "CallService is ready to use");
                        callService.addListener(SDKManager.this);
                    }
                    // Start user
                    mUser.start();
                }

                @Override
                public void onError(UserCreatedException exception) {
                    // The failure is only logged and mUser stays null, so the next register call
                    // tries createUser again.
                    Log.i(LOG_TAG, "createUser onError " + exception.getFailureReason());
                }
            });
        }
    }

    /**
     * @return Singleton User instance.
     */
    public User getUser() {
        return mUser;
    }

    /**
     * Needs mClient, so setupClientConfiguration must have run first.
     */
    public MediaServicesInstance getMediaServiceInstance() {
        return mClient.getMediaEngine();
    }


    /**
     * Lazily creates one shared capture controller with double-checked locking on the
     * VideoCaptureController class object.
     */
    public static VideoCaptureController getVideoCaptureController() {
        if (videoCaptureController == null) {
            synchronized (VideoCaptureController.class) {
                if (videoCaptureController == null) {
                    videoCaptureController = new VideoCaptureController();
                }
            }
        }
        return videoCaptureController;
    }

    /**
     * Start shutdown Client in separate thread.
     */
    public void shutdownClient() {
        // The flag is set before the thread starts, so a register call made during shutdown
        // returns without doing anything. On the thread the listener is removed before the user is
        // stopped and removed, and the client is shut down last.
        Log.i(LOG_TAG, "Shutdown client");
        clientShutdowning = true;
        new Thread() {
            @Override
            public void run() {
                if (mUser != null) {
                    CallService callService = mUser.getCallService();
                    if (callService != null) {
                        callService.removeListener(SDKManager.this);
                    }
                    mUser.stop();
                    delete(isUserLoggedIn);
                }

                if (mClient != null) {
                    mClient.shutdown(isUserLoggedIn);
                }
            }
        }.start();
    }

    /**
     * Clears mUser after removeUser, so the next register creates a new User instead of restarting
     * the old one.
     */
    public void delete(boolean deleteRegistrations) {
        Log.i(LOG_TAG, "Delete user");
        isUserLoggedIn = false;
        if (mUser != null) {
            Log.i(LOG_TAG, "User exist. Deleting...");
            mClient.removeUser(mUser, deleteRegistrations);
            mUser = null;
        }
    }

    /**
     * @return User login/logout status.
     */
    public boolean isUserLoggedIn() {
        return isUserLoggedIn;
    }

    //******* Begin User 监听.
    @Override
    public void onUserRegistrationInProgress(User user, SignalingServer server) {
        Log.i(LOG_TAG, "onUserRegistrationInProgress");

    }

    @Override
    public void onUserRegistrationSuccessful(User user, SignalingServer server) {
        // The shared listener is told before isUserLoggedIn and exit are updated.
        Log.i(LOG_TAG, "onUserRegistrationSuccessful");
        yqJaltatiaListener.onUserRegistrationSuccessful(user, server);

        isUserLoggedIn = true;
        exit = false;

    }

    @Override
    public void onUserRegistrationFailed(User user, SignalingServer server, Exception ex) {
        Log.i(LOG_TAG, "onUserRegistrationFailed " + ex.toString());
        isUserLoggedIn = false;
        yqJaltatiaListener.onUserRegistrationFailed(user, server, ex);

    }

    @Override
    public void onUserAllRegistrationsSuccessful(User user) {

        Log.i(LOG_TAG, "onUserAllRegistrationsSuccessful");

    }

    @Override
    public void onUserAllRegistrationsFailed(User user, boolean wereSetRegistrationsSuccessful) {

        Log.i(LOG_TAG, "onUserAllRegistrationsFailed");

    }

    @Override
    public void onUserUnregistrationInProgress(User user, SignalingServer server) {
        Log.i(LOG_TAG, "onUserUnregistrationInProgress");
    }

    @Override
    public void onUserUnregistrationSuccessful(User user, SignalingServer server) {
        Log.i(LOG_TAG, "onUserUnregistrationSuccessful");
    }

    @Override
    public void onUserUnregistrationFailed(User user, SignalingServer server, Exception ex) {
        Log.i(LOG_TAG, "onUserUnregistrationFailed " + ex.toString());

    }

    @Override
    public void onUserUnregistrationComplete(User user) {
        Log.i(LOG_TAG, "onUserUnregistrationComplete");
        // Unregistration only clears the login flag; the User object is kept.
        isUserLoggedIn = false;
    }

    @Override
    public void onRegistrationResponsePayloadReceived(User user, java.util.List<MessageBodyPart> payloads, SignalingServer server) {

    }
    //******** End User 监听.

    //****************** Begin SDK 监听.

    @Override
    public void onClientShutdown(Client client) {
        // Resets alreadyInit and clientShutdowning so that setupClientConfiguration can run again.
        Log.i(LOG_TAG, "onClientShutdown");
        clientShutdowning = false;
        clientShuted = true;
        alreadyInit = false;
    }

    @Override
    public void onClientUserCreated(Client client, User user) {
        Log.i(LOG_TAG, "onClientUserCreated");
    }

    @Override
    public void onClientUserRemoved(Client client, User user) {
        // After a user is removed there are three outcomes: register again when neither sipOffline
        // nor exit is set, clear exit when only exit is set, or clear sipOffline when it is set.
        // Each one uses up the flag it reads.
        Log.i(LOG_TAG, "onClientUserRemoved");
        isUserLoggedIn = false;
        if (!sipOffline) {
            // re-register unless the user is exiting
            if (!exit) {
                setupUserConfiguration();
            } else {
                exit = false;
            }
        } else {
            sipOffline = false;
        }

        alreadyInit = false;
    }
    //**********End SDK 监听.

    //************************* Begin 权限 监听.
    @Override
    public boolean supportsPreEmptiveChallenge() {
        // Returning false means credentials are given only when the server challenges.
        return false;
    }

    @Override
    public void onCredentialAccepted(Challenge challenge) {

    }

    @Override
    public void onAuthenticationChallenge(Challenge challenge, CredentialCompletionHandler completionHandler) {
        Log.i(LOG_TAG, "UserCredentialProvider.onAuthenticationChallenge : Challenge = " + challenge);
        // Answers with the current decoded field values, which are null if no sipUrl has been
        // decoded yet.
        completionHandler.onCredentialProvided(new UserCredential(extension, password, domain));
    }

    @Override
    public void onAuthenticationChallengeCancelled(Challenge challenge) {

    }

    @Override
    public void onIdentityCertificateEnrollmentFailed(Client client, int reason, String sipResponseStatusCode, String sipResponseWarning) {

    }
    //*************End 权限 相关

    //**********Begin CAll SERVER 监听 & CALL.
    @Override
    public void onIncomingCallReceived(CallService callService, Call call) {
        // The wrapper's second argument is false for incoming calls; createCall uses the
        // one-argument constructor.
        Log.i(LOG_TAG, "onIncomingCallReceived");
        incomingCallWrapper = new CallWrapper(call, false);
        Log.i(LOG_TAG, "IncomingName:" + call.getRemoteDisplayName());
        Log.i("IncomingCallId", call.getCallId() + "");

        // only one call at a time: reject while another call exists
        if (currentHadCall()) {
            // With a call already in callsMap the new call is denied at once and is neither
            // listened to, stored, nor passed to the shared listener.
            call.deny(null);
        } else {
            call.addListener(this);
            // The call is stored before the shared listener is told, so that listener can already
            // find it with getCallWrapperByCallId.
            callsMap.put(call.getCallId(), incomingCallWrapper);
            yqJaltatiaListener.onIncomingCallReceived(callService, call);
        }

    }

    @Override
    public void onCallCreated(CallService callService, Call call) {
        Log.i(LOG_TAG, "onCallCreated");

        yqJaltatiaListener.onCallCreated(callService, call);
    }

    @Override
    public void onIncomingCallUndelivered(CallService callService, Call call) {
        Log.i(LOG_TAG, "onIncomingCallUndelivered");

    }

    @Override
    public void onCallRemoved(CallService callService, Call call) {
        Log.i(LOG_TAG, "onCallRemoved");
        Log.i("removedCallId", call.getCallId() + "");
        // The removal is passed on only while callsMap has any entry. The id is removed
        // afterwards; removing an absent id from a SparseArray does nothing.
        if (currentHadCall()) {
            yqJaltatiaListener.onCallRemoved(callService, call);
        }
        int id = call.getCallId();
        callsMap.remove(id);
        call.removeListener(this);

    }

    @Override
    public void onCallServiceCapabilityChanged(CallService callService) {
        Log.i(LOG_TAG, "onCallServiceCapabilityChanged");

    }

    //**********End CAll SERVER 监听 & CALL.
    public static int getActiveVideoChannel() {
        return activeVideoChannel;
    }

    public static void setActiveVideoChannel(int activeVideoChannel) {
        SDKManager.activeVideoChannel = activeVideoChannel;
    }

    public CallWrapper getCallWrapperByCallId(int id) {
        return callsMap.get(id);
    }

    /**
     * Returns null when a call already exists or no User is registered. The new call is only
     * created and stored here; startCall adds the listener and starts it.
     */
    public CallWrapper createCall(String number) {
        if (currentHadCall()) {
            return null;
        }
        CallWrapper wrapper = null;
        if (mUser != null) {
            Call call = mUser.getCallService().createCall();
            call.setRemoteAddress(number);
            int callId = call.getCallId();
            wrapper = new CallWrapper(call);
            callsMap.put(callId, wrapper);
        }
        return wrapper;
    }

    //******************* Begin 功能 相关.

    /**
     * 在听筒与免提之间切换
     */
    public void switchHandsfree() {
        // If the active device is the handset it switches to the speaker; any other active type
        // switches to the handset. The saved hands-free preference changes only when a matching
        // device is found.
        AudioInterface audioInterface = mClient.getMediaEngine().getAudioInterface();
        AudioDevice currentAudioDevice = audioInterface.getActiveDevice();
        List<AudioDevice> audioDevices = audioInterface.getDevices();
        if (currentAudioDevice.getType() == AudioDevice.Type.HANDSET) {
            for (AudioDevice audioDevice : audioDevices) {
                if (audioDevice.getType() == AudioDevice.Type.SPEAKER) {
                    audioInterface.setUserRequestedDevice(audioDevice);
                    getYQConfig().setHandsFree(true);
                    break;
                }
            }
        } else {
            for (AudioDevice audioDevice : audioDevices) {
                if (audioDevice.getType() == AudioDevice.Type.HANDSET) {
                    audioInterface.setUserRequestedDevice(audioDevice);

                    getYQConfig().setHandsFree(false);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing for an unknown id, and the completion handler is then never called.
     */
    public void muteAudio(int id, boolean isMuted, CallCompletionHandler completionHandler) {
        CallWrapper callWrapper = getCallWrapperByCallId(id);
        if (callWrapper != null) {
            callWrapper.getCall().muteAudio(isMuted, completionHandler);
        }
    }

    /**
     * The listener is added and audio routing and video mode are set before accept or start, so
     * the call's first events and media negotiation already use them.
     */
    public void startCall(CallWrapper callWrapper) {
        Call call = callWrapper.getCall();
        call.addListener(this);
        initHandsfree();
        if (callWrapper.isVideoCall()) {
            addVideo(call);
        }
        if (call.isIncoming()) {
            Log.i(LOG_TAG, "Incoming call accepted");
            call.accept();
        } else {
            Log.i(LOG_TAG, "Outgoing call started");
            call.start();
        }
    }

    private void addVideo(Call call) {
        // Video is added only if the call allows changing the video mode, and for incoming calls
        // only if the far end has sent video support.
        if (!call.getUpdateVideoModeCapability().isAllowed()) {
            Log.i(LOG_TAG, "Don't add video. Video isn't supported");
        } else {
            // For handling incoming video calls
            if (call.isIncoming() && call.getIncomingVideoStatus() != Call.IncomingVideoStatus.SUPPORTED) {
                Log.i(LOG_TAG, "Don't add video. Far-end didn't send video information");
            } else {
                call.setVideoMode(setupCamera(), new CallCompletionHandler() {
                    @Override
                    public void onSuccess() {
                        Log.i(LOG_TAG, "Video mode has been set");
                    }

                    @Override
                    public void onError(CallException callException) {
                        Log.i(LOG_TAG, "Video mode can't be set. Exception: " + callException.getError());
                    }
                });
            }
        }
    }

    /**
     * The front camera is preferred, then the back camera. With no camera, or when the camera
     * check throws, the call falls back to receive-only video.
     */
    private VideoMode setupCamera() {
        VideoMode callMode = VideoMode.RECEIVE_ONLY;
        VideoCaptureController localVideoCaptureController = SDKManager.getVideoCaptureController();
        try {
            if (localVideoCaptureController.hasVideoCamera(VideoCamera.Front)) {
                callMode = VideoMode.SEND_RECEIVE;
                SDKManager.currentCamera = VideoCamera.Front;
            } else {
                if (localVideoCaptureController.hasVideoCamera(VideoCamera.Back)) {
                    callMode = VideoMode.SEND_RECEIVE;
                    SDKManager.currentCamera = VideoCamera.Back;
                }
            }
        } catch (VideoCaptureException e) {
            callMode = VideoMode.RECEIVE_ONLY;
            Log.i(LOG_TAG, "Camera can't be set. Exception: " + e.getLocalizedMessage());
        }
        return callMode;
    }

    /**
     * Returns quietly when the id is unknown or the wrapper has no call.
     */
    public void sendDTMF(int id, char c) {
        CallWrapper callWrapper = getCallWrapperByCallId(id);
        Call call = callWrapper == null ? null : callWrapper.getCall();
        if (call == null) {
            return;
        }

        DTMFType type = parseToDTMF(c);
        Log.i("发送dtmf", type + " " + call.getState().name());
        call.sendDTMF(type);

    }

    /**
     * Maps the digits 0–9, '*' and '#' to their DTMF tones; any other character maps to null.
     */
    private DTMFType parseToDTMF(char c) {
        switch (c) {
            case '1':
                return DTMFType.ONE;
            case '2':
                return DTMFType.TWO;
            case '3':
                return DTMFType.THREE;
            case '4':
                return DTMFType.FOUR;
            case '5':
                return DTMFType.FIVE;
            case '6':
                return DTMFType.SIX;
            case '7':
                return DTMFType.SEVEN;
            case '8':
                return DTMFType.EIGHT;
            case '9':
                return DTMFType.NINE;
            case '0':
                return DTMFType.ZERO;
            case '*':
                return DTMFType.STAR;
            case '#':
                return DTMFType.POUND;
        }
        return null;
    }

    //********************* End 功能 相关.


    //***************Begin call 监听.

    @Override
    public void onCallStarted(Call call) {
        // Passed on unchanged to the shared listener; the other forwarding callbacks below work
        // the same way.
        Log.i(LOG_TAG, "onCallStarted");
        yqJaltatiaListener.onCallStarted(call);

    }

    @Override
    public void onCallRemoteAlerting(Call call, boolean isEarlyMedia) {
        Log.i(LOG_TAG, "onCallRemoteAlerting");
        yqJaltatiaListener.onCallRemoteAlerting(call, isEarlyMedia);
    }

    @Override
    public void onCallEstablished(Call call) {
        Log.i(LOG_TAG, "onCallEstablished");
        yqJaltatiaListener.onCallEstablished(call);
        Log.i(LOG_TAG, "onCallEstablished");
    }

    @Override
    public void onCallFailed(Call call, CallException callException) {
        Log.i(LOG_TAG, "onCallFailed");
        // The failed call is ended before the shared listener is told; its callsMap entry is
        // removed only in onCallEnded or onCallRemoved.
        callException.printStackTrace();
        call.end();
        yqJaltatiaListener.onCallFailed(call, callException);
    }

    @Override
    public void onCallCapabilitiesChanged(Call call) {
        Log.i(LOG_TAG, "onCallCapabilitiesChanged");
        yqJaltatiaListener.onCallCapabilitiesChanged(call);
    }

    @Override
    public void onCallRemoteAddressChanged(Call call, String from, String to) {
        Log.i(LOG_TAG, "onCallRemoteAddressChanged");
    }

    @Override
    public void onCallRedirected(Call call) {
        //呼叫被转移
        Log.i(LOG_TAG, "onCallRedirected");

    }

    @Override
    public void onCallQueued(Call call) {
        Log.i(LOG_TAG, "onCallQueued");
        yqJaltatiaListener.onCallQueued(call);
    }

    @Override
    public void onCallHeld(Call call) {
        //呼叫被保持
        Log.i(LOG_TAG, "onCallHeld");
        yqJaltatiaListener.onCallHeld(call);
    }

    @Override
    public void onCallUnheld(Call call) {
        //呼叫不被保持
        Log.i(LOG_TAG, "onCallUnheld");
        yqJaltatiaListener.onCallUnheld(call);
    }

    @Override
    public void onCallHeldRemotely(Call call) {
        //呼叫被远程保持
        Log.i(LOG_TAG, "onCallHeldRemotely");
        yqJaltatiaListener.onCallHeldRemotely(call);
    }

    @Override
    public void onCallUnheldRemotely(Call call) {
        //呼叫不被远程保持
        Log.i(LOG_TAG, "onCallUnheldRemotely");
        yqJaltatiaListener.onCallUnheldRemotely(call);
    }

    @Override
    public void onCallLongHoldTimeExpired(Call call) {
        Log.i(LOG_TAG, "onCallLongHoldTimeExpired");
    }

    @Override
    public void onCallJoined(Call call) {
        Log.i(LOG_TAG, "onCallJoined");
        yqJaltatiaListener.onCallJoined(call);
    }

    @Override
    public void onCallEnded(Call call, CallEndReason reason) {
        Log.i(LOG_TAG, "onCallEnded");
        Log.i("endCallId", call.getCallId() + "");
        // The entry is removed and this listener detached before the shared listener is told, so
        // currentHadCall is already false and a new call can be placed from that callback.
        callsMap.remove(call.getCallId());
        call.removeListener(this);
        yqJaltatiaListener.onCallEnded(call, reason);
    }

    @Override
    public void onCallDenied(Call call) {
        Log.i(LOG_TAG, "onCallDenied");
        Log.i("deniedCallId", call.getCallId() + "");

        yqJaltatiaListener.onCallDenied(call);
    }

    @Override
    public void onCallIgnored(Call call) {
        Log.i(LOG_TAG, "onCallIgnored");
        Log.i("ignoredCallId", call.getCallId() + "");

        yqJaltatiaListener.onCallIgnored(call);
    }

    @Override
    public void onCallAudioMuteStatusChanged(Call call, boolean muted) {
        Log.i(LOG_TAG, "onCallAudioMuteStatusChanged");
    }

    @Override
    public void onCallSpeakerSilenceStatusChanged(Call call, boolean silenced) {
        Log.i(LOG_TAG, "onCallSpeakerSilenceStatusChanged");

    }

    /**
     * 视频通道更新时刷新通话的视频状态
     */
    @Override
    public void onCallVideoChannelsUpdated(Call call, List<VideoChannel> channelList) {
        Log.i(LOG_TAG, "onCallVideoChannelsUpdated");
        // Video state is recomputed from the call's current channels each time they change.
        int id = call.getCallId();
        restoreCall(id);


    }

    /**
     * The call id must be in callsMap. Only the first video channel is used; for example,
     * SEND_ONLY marks local video active and leaves remote video unchanged.
     */
    public void restoreCall(int callId) {
        CallWrapper curCallWrapper = getCallWrapperByCallId(callId);
        List<VideoChannel> videoChannels = curCallWrapper.getCall().getVideoChannels();
        // possible state error
        if (videoChannels == null) {
            return;
        }
        // Applies the saved speaker or handset preference again whenever the video channels
        // change.
        initHandsfree();

        // video channel present
        if (!videoChannels.isEmpty()) {
            setActiveVideoChannel(videoChannels.get(0).getChannelId());
            // start media transmitting and receiving
            MediaDirection mediaDirection = videoChannels.get(0).getNegotiatedDirection();
            Log.i(LOG_TAG, "Negotiated media direction: " + mediaDirection);
            if (mediaDirection == MediaDirection.SEND_RECEIVE || mediaDirection == MediaDirection.SEND_ONLY) {
                Log.i(LOG_TAG, START_LOCAL_VIDEO_TAG);
                // The local and remote flags are only set to true here; they are cleared only when
                // the channel list is empty.
                curCallWrapper.setLocalVideoActive(true);
            }

            if (mediaDirection == MediaDirection.SEND_RECEIVE || mediaDirection == MediaDirection.RECEIVE_ONLY) {
                Log.i(LOG_TAG, START_REMOTE_VIDEO_TAG);
                curCallWrapper.setRemoteVideoActive(true);
            }
        } else {
            Log.i(LOG_TAG, STOP_VIDEO_TAG);
            curCallWrapper.setLocalVideoActive(false);
            curCallWrapper.setRemoteVideoActive(false);
            // -1 means no active video channel, the same value as the field's starting value.
            setActiveVideoChannel(-1);
        }

    }

    @Override
    public void onCallIncomingVideoAddRequestReceived(Call call) {
        Log.i(LOG_TAG, "onCallIncomingVideoAddRequestReceived");

    }

    @Override
    public void onCallIncomingVideoAddRequestAccepted(Call call, VideoChannel videoChannel) {
        Log.i(LOG_TAG, "onCallIncomingVideoAddRequestAccepted");
    }

    @Override
    public void onCallIncomingVideoAddRequestDenied(Call call) {
        Log.i(LOG_TAG, "onCallIncomingVideoAddRequestDenied");
    }

    @Override
    public void onCallIncomingVideoAddRequestTimedOut(Call call) {
        Log.i(LOG_TAG, "onCallIncomingVideoAddRequestTimedout");
    }

    @Override
    public void onCallConferenceStatusChanged(Call call, boolean isConference) {
        Log.i(LOG_TAG, "onCallConferenceStatusChanged");
    }

    @Override
    public void onCallServiceAvailable(Call call) {

        Log.i(LOG_TAG, "onCallServiceAvailable");
        // Passed on so the shared listener learns when the call service becomes available for this
        // call.
        yqJaltatiaListener.onCallServiceAvailable(call);

    }

    @Override
    public void onCallServiceUnavailable(Call call) {
        Log.i(LOG_TAG, "onCallServiceUnavailable");
        yqJaltatiaListener.onCallServiceUnavailable(call);
    }

    @Override
    public void onCallParticipantMatchedContactsChanged(Call call) {
        Log.i(LOG_TAG, "onCallParticipantMatchedContactsChanged");
    }

    @Override
    public void onCallDigitCollectionPlayDialTone(Call call) {
        Log.i(LOG_TAG, "onCallDigitCollectionPlayDialTone");
    }

    @Override
    public void onCallDigitCollectionCompleted(Call call) {
        Log.i(LOG_TAG, "onCallDigitCollectionCompleted");

    }

    @Override
    public void onCallPrecedenceLevelChanged(Call call, CallPrecedenceLevel level) {
        Log.i(LOG_TAG, "onCallPrecedenceLevelChanged");

    }

    @Override
    public void onCallPreempted(Call call, CallPreemptionReason reason, boolean isPreemptionCompletionRequired) {
        Log.i(LOG_TAG, "onCallPreempted:" + isPreemptionCompletionRequired);

    }

    @Override
    public void onCallAllowedVideoDirectionChanged(Call call, AllowedVideoDirection direction) {
        Log.i(LOG_TAG, "onCallAllowedVideoDirectionChanged");

    }

    @Override
    public void onCallExtraPropertiesChanged(Call call,
                                             Map<String, String> properties) {
        Log.i(LOG_TAG, "onCallExtraPropertiesChanged");

    }

    @Override
    public void onCallRecordingStateChanged(Call call, boolean isRecording) {
        Log.i(LOG_TAG, "onCallRecordingStateChanged: " + isRecording);
    }
    //*************** End call 监听.


    public boolean isAlreadyInit() {
        // False before setup and after a client shutdown or user removal; can also be set from
        // outside through setAlreadyInit.
        return alreadyInit;
    }

    public void setAlreadyInit(boolean alreadyInit) {
        this.alreadyInit = alreadyInit;
    }

    public boolean isClientShuted() {
        return clientShuted;
    }

    /**
     * Routes audio according to the saved hands-free preference, using the first speaker or
     * handset found; if no device of that type exists, routing is left unchanged.
     */
    private void initHandsfree() {
        AudioInterface audioInterface = mClient.getMediaEngine().getAudioInterface();
        List<AudioDevice> audioDevices = audioInterface.getDevices();
        if (getYQConfig().getHandsFree()) {
            for (AudioDevice audioDevice : audioDevices) {
                if (audioDevice.getType() == AudioDevice.Type.SPEAKER) {
                    Log.i(LOG_TAG, "免提");
                    audioInterface.setUserRequestedDevice(audioDevice);
                    break;
                }
            }
        } else {
            for (AudioDevice audioDevice : audioDevices) {
                if (audioDevice.getType() == AudioDevice.Type.HANDSET) {
                    Log.i(LOG_TAG, "听筒");
                    audioInterface.setUserRequestedDevice(audioDevice);
                    break;
                }
            }
        }
    }

    /**
     * The remaining CallServiceListener requests are accepted without any action.
     */
    @Override
    public void onAcceptCallRequestReceived(CallService callService, Call call, VideoMode allowedMode) {

    }

    @Override
    public void onActiveCallChanged(CallService callService, Call call) {

    }

    @Override
    public void onStartCallRequestReceived(CallService callService, Call call, VideoMode allowedMode) {

    }
}
