/*
 * Shows a full-screen caller overlay above other apps, including the lock screen, and answers or
 * rejects the call from its controls. Each start intent carries a type: 1 and 2 fill the overlay,
 * 3 stops the service, and other values leave the overlay attached with nothing filled. The
 * overlay view and its window params are created on the first start and reused by later starts.
 * onDestroy removes the view and stops the torch blinker started in onCreate. The background is a
 * shader or a looping video chosen from the saved CallStyle. The name, photo and note come from
 * contacts and the Note store.
 */
package com.rendanex.base.call;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.view.ViewCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.rendanex.base.AppPreferences;
import com.rendanex.base.flash.TorchBlinker;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.model.Note;
import com.rendanex.base.model.StyleSetting;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.util.FileUtils;
import com.rendanex.base.util.PermissionUtils;
import com.rendanex.callcolor.R;
import com.ncorti.slidetoact.SlideToActView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class CallService extends Service implements View.OnClickListener {
    public static final String logTag = CallService.class.getSimpleName();

    /**
     * Also marks whether the overlay was added: onStartCommand adds the view only while this is
     * null.
     */
    private WindowManager.LayoutParams layoutParams;
    private View overlayView;
    private int callType;
    /**
     * Time base for the double-press check on the lock-screen cancel button. It is set at
     * creation, so a first press within 300 ms of the service starting already ends the call.
     */
    private long lastClickTime;
    /**
     * Only one of shaderView and videoView is assigned, matching the layout inflated on the first
     * start; the other stays null.
     */
    private ShaderView shaderView;
    private VideoView videoView;
    /**
     * Null unless both the camera permission and the flash preference held at creation.
     */
    private TorchBlinker flashController;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On O and later, a service started with startForegroundService must call startForeground
     * shortly after, so notification id 1 is posted here. The blinker starts before any intent is
     * read, so it also runs briefly on a start that only asks to stop.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (PermissionUtils.hasCameraPermission(this) && AppPreferences.getInstance().isFlashEnabled()){
            flashController = new TorchBlinker(this, new Handler());
            flashController.start();
        }
        lastClickTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            Notification notification = new Notification.Builder(this, "default_channel_id")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.msg_notification_service))
                    .setAutoCancel(true)
                    .build();
            startForeground(1, notification);
        }
    }

    /**
     * Removal is attempted only for an attached view, because removeViewImmediate rejects a view
     * that was never added, for example when the WindowManager was unavailable at add time.
     */
    @Override
    public void onDestroy() {
        if (flashController!=null){
            flashController.stop();
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm!=null && overlayView!=null && ViewCompat.isAttachedToWindow(overlayView)){
            wm.removeViewImmediate(overlayView);
        }
        super.onDestroy();
    }

    /**
     * Order matters: the view is inflated before addOverlayView and before the fill helpers, since
     * they all look up children of overlayView. The layout type is fixed by the style read on the
     * first start; later starts reuse that view.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand: " + intent);
        CallStyle callStyle = loadCallStyle();
        if (overlayView==null) {
            overlayView = LayoutInflater.from(getBaseContext()).inflate(callStyle!=null && callStyle.getType() > 0 ?
                    R.layout.view_call_video:R.layout.view_call, null, false);
            if (callStyle!=null && callStyle.getType() > 0){
                videoView = overlayView.findViewById(R.id.videoView);
            }else {
                shaderView = overlayView.findViewById(R.id.shader_view);
            }
        }
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
            addOverlayView();
        }
        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        callType = intent.getIntExtra("arg_type", 0);
        // Defaults to true, so an intent without the flag gets the slider controls.
        boolean isScreenOff = intent.getBooleanExtra("arg_screen_off", true);
        String number = intent.getStringExtra("arg_number");
        // Cases 1 and 2 run the same steps. Type 3 calls stopSelf, and onDestroy then detaches the
        // overlay.
        switch (callType) {
            case 1:
                showAnswerControls(isScreenOff);
                setupClickListeners();
                applyCallStyle(callStyle);
                displayCaller(number);
                showNote(number);
                break;
            case 2:
                showAnswerControls(isScreenOff);
                setupClickListeners();
                applyCallStyle(callStyle);
                displayCaller(number);
                showNote(number);
                break;
            case 3:
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * A saved id of 0 or less means no style, so null is returned. A null style makes
     * onStartCommand inflate the shader layout and applyCallStyle load the built-in shader from
     * R.raw.test.
     */
    private CallStyle loadCallStyle(){
        long styleId = StyleSetting.findStyleId(null);
        CallStyle callStyle = null;
        if (styleId>0) {
            callStyle = CallStyle.findById(CallStyle.class, styleId);
        }
        return callStyle;
    }

    /**
     * Runs in one of two modes. The exact mode queries the phone filter URI with the raw number.
     * The isLike mode runs a LIKE query over all phone rows, using the number reformatted
     * internationally for the network country. It returns the display name, null when the exact
     * mode finds nothing, and "-1" when the LIKE mode cannot run or finds nothing. That lets
     * displayCaller retry only after an exact miss. On a hit it also fills the name, number and
     * photo views.
     */
    private String lookupContactName(String number, boolean isLike) {
        String contactName = null;
        ContentResolver cr = getContentResolver();
        Uri uri = !isLike? Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(number)):
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String selection = null;
        if (isLike) {
            try {
                String numberIntern=null;
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return "-1";
                } else {
                    // Numbers without a leading + are read in the network country's region. For
                    // example, with region "US", "6505550100" gets country code 1 and formats as
                    // "+1 650-555-0100".
                    Phonenumber.PhoneNumber numProto = phoneUtil.parse(number, tm.getNetworkCountryIso().toUpperCase());
                    numberIntern = phoneUtil.format(numProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    Log.d(logTag, "loadContactInfo: country code " + numProto.getCountryCode());
                    Log.d(logTag, "loadContactInfo: na number " + numProto.getNationalNumber());
                    Log.d(logTag, "loadContactInfo number inter : "+numberIntern);
                }
                if (numberIntern!=null) {
                    // sqlEscapeString wraps the pattern in quotes and doubles any single quote, so
                    // the number stays a string literal. The % on each side matches the formatted
                    // number anywhere in the stored value.
                    selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE " + DatabaseUtils.sqlEscapeString("%" + numberIntern + "%");
                }
            } catch (NumberParseException e) {
                Log.d(logTag, "loadContactInfo: ", e);
                return "-1";
            }
        }
        Cursor cursor = cr.query(uri, new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                selection, null, null);
        // When several rows match, only the first is used.
        if (cursor != null && cursor.moveToFirst()) {
            String contactId =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            contactName =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            Uri pURI = ContactsContract.Contacts.CONTENT_URI;
            // CONTACT_ID is numeric, so parseLong gets digits. Glide shows ic_avatar while the
            // contact's photo loads.
            Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(pURI, Long.parseLong(contactId)),
                    ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            ((TextView)overlayView.findViewById(R.id.tv_name)).setText(contactName);
            ((TextView)overlayView.findViewById(R.id.tv_number)).setText(number);
            Glide.
                    with(getBaseContext()).
                    load(photoUri).
                    centerCrop().
                    placeholder(R.drawable.ic_avatar).
                    crossFade().
                    into((ImageView)overlayView.findViewById(R.id.avatar_view));
            cursor.close();
        }else {
            if (cursor != null) cursor.close();
            // The exact mode returns null here so the caller retries with LIKE. The LIKE mode
            // returns "-1" so no further retry follows.
            if (isLike) return "-1";
        }
        return contactName;
    }

    /**
     * A type of 0 or less means the style's code is shader source, rendered at the quality from
     * preferences. A positive type means the code is a video file path; the bundled default video
     * is used when that file is missing. Once prepared, the video loops and is cropped to fill the
     * view.
     */
    private void applyCallStyle(CallStyle callStyle) {
        if (callStyle == null){
            String code = FileUtils.readRawResource(getBaseContext(), R.raw.test);
            shaderView.setShaderParam(code, AppPreferences.getInstance().getShaderQuality());
        }else if (callStyle.getType() <= 0) {
            shaderView.setShaderParam(callStyle.getCode(), AppPreferences.getInstance().getShaderQuality());
        } else {
            File f = new File(callStyle.getCode());
            if (f.exists()) videoView.setVideoPath(callStyle.getCode());
            else videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_default));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mp.start();
                }
            });
        }
    }

    /**
     * Only a non-empty note is shown and animated in; otherwise the view keeps the state the
     * layout gave it. A layout without tvNote is tolerated.
     */
    private void showNote(String number){
        Note note = Note.getNote(number);
        TextView noteView = overlayView.findViewById(R.id.tvNote);
        if (note != null && !TextUtils.isEmpty(note.getContent()) && noteView != null) {
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(note.getContent());
            noteView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
        }
    }

    private void showAnswerControls(boolean isScreenOff){
        KeyguardManager myKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // When locked, or when the screen is off, the slider and lock-cancel button are shown;
        // otherwise the plain accept/cancel buttons are.
        if ((myKM != null && myKM.inKeyguardRestrictedInputMode() ) || isScreenOff) {
            overlayView.findViewById(R.id.slide).setVisibility(View.VISIBLE);
            overlayView.findViewById(R.id.img_cancel_lock).setVisibility(View.VISIBLE);
        }else{
            overlayView.findViewById(R.id.container_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three buttons share onClick, which dispatches by view id. A completed slide answers and
     * closes the overlay, like the accept button. setOnClickListener replaces the earlier
     * listener, so repeated starts don't stack click handlers.
     */
    private void setupClickListeners(){
        overlayView.findViewById(R.id.img_cancel_lock).setOnClickListener(this);
        overlayView.findViewById(R.id.img_accept).setOnClickListener(this);
        overlayView.findViewById(R.id.img_cancel).setOnClickListener(this);
        ((SlideToActView)overlayView.findViewById(R.id.slide)).setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView view) {
                acceptCall();
                stopSelf();
            }
        });
    }

    /**
     * Without the contacts permission, the raw number takes the name slot and the number line is
     * hidden. With it, the exact lookup runs first, and the LIKE lookup only when that returns
     * null. A found name was already written by lookupContactName, so only the fallback text is
     * set here.
     */
    private void displayCaller(String number){
        Log.d(logTag, "loadContactInfo: "+number);
        if (! PermissionUtils.hasContactsPermission(getBaseContext())){
            ((TextView)overlayView.findViewById(R.id.tv_name)).setText(number);
            overlayView.findViewById(R.id.tv_number).setVisibility(View.INVISIBLE);
        }else {
            String name  = lookupContactName(number, false);
            if (name == null) name = lookupContactName(number, true);
            if (name == null || name.equals("-1")){
                ((TextView)overlayView.findViewById(R.id.tv_name)).setText(number);
                overlayView.findViewById(R.id.tv_number).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The attachment check stops the same view being added twice, which WindowManager rejects.
     */
    private void addOverlayView() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null && ! ViewCompat.isAttachedToWindow(overlayView)){
            wm.addView(overlayView, layoutParams);
        }
    }

    /**
     * From O, overlays drawn over other apps must use TYPE_APPLICATION_OVERLAY; older versions use
     * TYPE_SYSTEM_ERROR. SHOW_WHEN_LOCKED and DISMISS_KEYGUARD let the window appear over the lock
     * screen. FLAG_NOT_FOCUSABLE leaves key input to the window below, while touches on the
     * overlay still reach its controls.
     */
    private WindowManager.LayoutParams createLayoutParams(){
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT>=Build.VERSION_CODES.O? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY:
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
    }

    /**
     * Picks the answering method by API level. On O and later it calls acceptRingingCall, which
     * does nothing here without ANSWER_PHONE_CALLS. On M to N it sends a headset-hook press to the
     * telecom media session. Below M it runs a shell input keyevent, with media-button broadcasts
     * if that fails. The three version ranges don't overlap, so exactly one branch runs.
     */
    private void acceptCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                if (tm != null) {
                    tm.acceptRingingCall();
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MediaSessionManager mediaSessionManager = (MediaSessionManager)
                    getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (mediaSessionManager != null) {
                try {
                    // getActiveSessions requires the given component to be an enabled notification
                    // listener; without that access it throws SecurityException, which the catch
                    // below logs.
                    for (MediaController controller : mediaSessionManager.getActiveSessions(
                            new ComponentName(getApplicationContext(), NotificationReceiverService.class))) {
                        // Only the telecom session gets the press, as a down then up pair, and the
                        // loop stops after the first match.
                        if ("com.android.server.telecom".equals(controller.getPackageName())) {
                            controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_HEADSETHOOK));
                            controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP,
                                    KeyEvent.KEYCODE_HEADSETHOOK));
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    Log.d(logTag, "acceptCall: 6 7 ", ignored);
                }
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                // For the manufacturer matched here, when no wired headset is attached, a
                // headset-plug broadcast with state 0 goes to registered receivers before the key
                // event.
                if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
                    AudioManager localAudioManager =
                            (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (localAudioManager != null && ! localAudioManager.isWiredHeadsetOn()) {
                        Intent headSetUnPluggedintent =
                                new Intent(Intent.ACTION_HEADSET_PLUG);
                        headSetUnPluggedintent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        headSetUnPluggedintent.putExtra("state", 0);
                        headSetUnPluggedintent.putExtra("name", "Orasi");
                        try {
                            sendOrderedBroadcast(headSetUnPluggedintent, null);
                        } catch (Exception ignored) {

                        }
                    }
                }
                String inputCommand =
                        "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
                // A non-zero exit status is turned into an IOException, so a failed command takes
                // the same fallback as an exec error.
                if (Runtime.getRuntime().exec(inputCommand).waitFor() != 0)
                    throw new IOException(inputCommand);
            } catch (Exception ignored) {
                Log.d(logTag, "acceptCall: 5.1 ", ignored);
                Intent localIntent1 = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_HEADSETHOOK));
                Intent localIntent2 =
                        new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_HEADSETHOOK));
                // The fallback broadcasts reach only receivers holding CALL_PRIVILEGED; down is
                // sent before up.
                sendOrderedBroadcast(localIntent1, "android.permission.CALL_PRIVILEGED");
                sendOrderedBroadcast(localIntent2, "android.permission.CALL_PRIVILEGED");
            }
        }
    }

    /**
     * Any failure of the reflective call is logged and leaves the call as it was, whether the
     * method is missing or the invocation throws.
     */
    private void endCall(){
        try{
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (tm != null) {
                // endCall is not part of the public API, so it is invoked reflectively
                Method m = tm.getClass().getMethod("endCall");
                m.invoke(tm);
            }
        }catch (Exception e){
            Log.d(logTag, "killCall: ", e);
        }
    }

    /**
     * Accept and cancel act at once. The lock-screen cancel needs two presses within 300 ms: a
     * first press stores the time and shows the press-again message, and a second within 300 ms
     * ends the call. Presses at t=0 and t=250 ms end the call. Presses at t=0 and t=400 ms only
     * re-arm the check from 400 ms.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_accept:
                Log.d(logTag, "onClick: accept");
                acceptCall();
                stopSelf();
                break;
            case R.id.img_cancel_lock:
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    endCall();
                    stopSelf();
                } else {
                    TextView mTxtMsg = overlayView.findViewById(R.id.tv_msg);
                    lastClickTime = System.currentTimeMillis();
                    mTxtMsg.setVisibility(View.VISIBLE);
                    mTxtMsg.setText(R.string.msg_press_again);
                }
                break;
            case R.id.img_cancel:
                Log.d(logTag, "onClick: cancel");
                endCall();
                stopSelf();
                break;
        }
    }
}
