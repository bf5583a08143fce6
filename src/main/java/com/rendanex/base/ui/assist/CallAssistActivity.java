/*
 * Shows a screen for one phone number taken from the launching intent: the contact name when one
 * is found, a title for the call type, the current time and an editable note for that number. Name
 * lookup tries the contacts filter query first and falls back to a LIKE search on the number in
 * international format. The buttons dial or text the number and close the screen. finish saves the
 * note text for the number, and onDestroy releases the native ad view.
 */
package com.rendanex.base.ui.assist;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.rendanex.base.model.Note;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.ui.view.NativeAds2;
import com.rendanex.base.util.DateUtils;
import com.rendanex.base.util.PermissionUtils;
import com.rendanex.callcolor.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CallAssistActivity extends BaseActivity {

    @BindView(R.id.tvCallType)
    TextView tvCallType;
    @BindView(R.id.tvCallNumber)
    TextView tvCallNumber;
    @BindView(R.id.tvCallTime)
    TextView tvCallTime;
    @BindView(R.id.edtNote)
    EditText edtNote;
    @BindView(R.id.btnClear)
    ImageView imgClear;

    @BindView(R.id.nativeAds)
    NativeAds2 adsBanner;

    /**
     * Comes from the "arg_number" extra and may be null; onCallClick, onSendMessage and finish
     * skip their work when it is empty.
     */
    private String phoneNumber;

    @BindView(R.id.loadingIndicator)
    AVLoadingIndicatorView loadingIndicator;

    /**
     * Returns the display name of the first matching row. The filter query returns null when
     * nothing matches. The LIKE search returns "-1" when there is no telephony service, the number
     * can't be parsed or no row matches, and callers treat null and "-1" alike as no name.
     */
    private String queryContactName(String number, boolean internalSearch) {
        Uri contactUri;
        String selection = null;
        ContentResolver contentResolver = getContentResolver();
        String contactName = null;
        if (internalSearch) {
            contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            try {
                PhoneNumberUtil phoneUtils = PhoneNumberUtil.getInstance();
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService
                        (Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return "-1";
                }

                // The network country ISO is the default region, used to parse numbers written
                // without a country code.
                String countryIso = telephonyManager
                        .getNetworkCountryIso()
                        .toUpperCase();
                // The parsed number is formatted internationally, with its + country code, and
                // wrapped in % so LIKE matches it anywhere in data1, the phone number column.
                // sqlEscapeString quotes the pattern and doubles any single quotes.
                String international =
                        phoneUtils.format(phoneUtils.parse(number, countryIso),
                                PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                selection = "data1 LIKE "
                        + DatabaseUtils.sqlEscapeString("%" + international + "%");
            } catch (NumberParseException e) {
                Log.d(tag, "loadContactInfo: ", e);
                return "-1";
            }

        } else {
            // The filter URI lets the contacts provider match phone numbers itself, and the number
            // is URI-encoded so characters such as + survive in the path.
            contactUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds
                    .Phone.CONTENT_FILTER_URI, Uri.encode(number));
        }

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone
                        .CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone
                        .DISPLAY_NAME,

        };

        Cursor cursor = contentResolver.query(contactUri,
                projection, selection, null, null);
        // Only the first row is read. A null or empty cursor gives null for the filter query and
        // "-1" for the LIKE search.
        if (cursor != null
                && cursor.moveToFirst()) {
            contactName = cursor.getString(cursor
                    .getColumnIndex(ContactsContract
                            .CommonDataKinds
                            .Phone.DISPLAY_NAME));
        } else if (internalSearch){
            contactName = "-1";
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactName;
    }

    private void initViews() {

    }

    /**
     * Only types 3 and 4 change the view: 3 sets the call-end title with the number unselected,
     * and 4 sets the missed-call title with it selected. Any other type, such as the default 0
     * from initialize, leaves the title as laid out.
     */
    private void updateCallType(int callType) {
        switch (callType) {
            case 3:
                tvCallType.setText(R.string.title_call_end);
                tvCallNumber.setSelected(false);
                break;
            case 4:
                tvCallType.setText(R.string.title_miss_call);
                tvCallNumber.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * A saved note fills the field and shows the clear button, and without one the button stays
     * hidden. This runs before the text watcher is added, so this setText does not reach the
     * watcher and the visibility is set here instead.
     */
    private void loadNote(String phoneNumber) {
        Note note = Note.getNote(phoneNumber);
        if (note != null) {
            imgClear.setVisibility(View.VISIBLE);
            edtNote.setText(note.getContent());
        } else
            imgClear.setVisibility(View.INVISIBLE);
    }

    private void showCallNumber(String phoneNumber) {
        Log.d(tag, "loadContactInfo: " + phoneNumber);
        // Without contacts permission the raw number is shown and no query runs.
        if (!PermissionUtils.hasContactsPermission(getBaseContext())) {
            tvCallNumber.setText(phoneNumber);
        } else {
            // A null from the filter query triggers the LIKE search, and a null or "-1" from
            // either lookup falls back to the raw number.
            String contactName = queryContactName(phoneNumber, false);
            if (contactName == null) {
                contactName = queryContactName(phoneNumber, true);

            }
            if (contactName != null && !contactName.equals("-1")) {
                tvCallNumber.setText(contactName);
            } else {
                tvCallNumber.setText(phoneNumber);
            }
        }
    }

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            initViews();
            phoneNumber = intent.getStringExtra("arg_number");
            // When the extra is absent this defaults to 0, which updateCallType ignores.
            int callType = intent.getIntExtra("arg_type", 0);
            showCallNumber(phoneNumber);
            updateCallType(callType);
            loadNote(phoneNumber);
            tvCallTime.setText(DateUtils.formatNow("HH:mm"));
            edtNote.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Text made only of whitespace counts as empty, so the clear button hides when
                    // the note holds only spaces.
                    if (TextUtils.isEmpty(edtNote.getText().toString().trim())) {
                        imgClear.setVisibility(View.INVISIBLE);
                    } else {
                        imgClear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The loading indicator is hidden only once an ad loads, and stays visible until then.
            adsBanner.setListener(new NativeAds2.AdLoadedListener() {
                @Override
                public void onAdLoaded() {
                    loadingIndicator.setVisibility(View.GONE);
                }
            });
        } else {
            // Without an intent the screen closes at once. phoneNumber is still null here, so
            // finish saves nothing.
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_assist;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @OnClick({R.id.container, R.id.btnClose})
    void onContainerClick() {
        onBackPressed();
    }

    @OnClick(R.id.btnCall)
    void onCallClick() {
        // Both branches send the same ACTION_DIAL intent, which opens the dialer with the number
        // filled in and needs no call permission. Only the branch without phone permission catches
        // a missing dialer and shows its message. The screen closes only when a number exists.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (PermissionUtils.hasPhonePermission(this)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    showSnackbar(exception.getMessage());
                }
            }
            onBackPressed();
        }

    }

    @OnClick(R.id.btnSendMessage)
    void onSendMessage() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phoneNumber));
            // resolveActivity checks that some app handles the smsto intent before starting it.
            // The screen closes whether or not one was started.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }

        }
        onBackPressed();
    }

    @Override
    public void finish() {
        // Saves a note for any non-empty number on each call, including empty text left after a
        // clear, before the activity finishes.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Note.builder().number(phoneNumber).
                    content(edtNote.getText().toString()).
                    build().save();
        }
        super.finish();


    }

    @OnClick(R.id.btnClear)
    void onClearClick() {
        edtNote.setText("");
        imgClear.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the base class runs its own teardown.
        adsBanner.destroyAds();
        super.onDestroy();
    }
}
