/*
 * Screen that shows whether colour calls have what they need and lets the user fix each item.
 * initialize fills the presenter's list with four rows, binds it to the RecyclerView and sets the
 * done flags; onResume checks them again, so coming back from a settings screen updates the list.
 * Row taps go to the presenter, which calls back through the ActionView methods to request
 * permissions or open settings. The colour switch writes its preference directly, but switching
 * flash on only starts a camera permission request, and the flash flag is set on only in
 * updateFlash.
 */
package com.rendanex.base.ui.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.model.Advanced;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.ui.dialog.MessageDialog;
import com.rendanex.base.util.ItemClickSupport;
import com.rendanex.base.util.PermissionUtils;
import com.rendanex.callcolor.R;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Lists the four things colour calls need, in the order of AdvancedPresenterImpl.onItemClick's
 * positions, with the colour-call and flash switches.
 */
public class AdvancedProtectionActivity extends BaseActivity implements AdvancedContract.ActionView,
        ItemClickSupport.ItemClickListener {

    private RecyclerView recyclerView;
    private SwitchCompat switchColor;
    private SwitchCompat switchFlash;

    private AdvancedContract.ActionPresenter presenter;
    private AdvancedAdapter adapter;

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycler_view);
        switchColor = findViewById(R.id.switch_color);
        switchFlash = findViewById(R.id.switch_flash);
        presenter = new AdvancedPresenterImpl();
        presenter.attachView(this);
        // The list comes from the presenter and is filled in place; these four adds fix positions
        // 0 to 3, which refreshItem reads by index.
        List<Advanced> items = presenter.getAdvancedList();
        items.add(new Advanced(getString(R.string.title_advanced_answer), getString(R.string.des_advanced_answer), false));
        items.add(new Advanced(getString(R.string.title_advanced_phone), getString(R.string.des_advanced_phone), false));
        items.add(new Advanced(getString(R.string.title_advanced_overlay), getString(R.string.des_advanced_overlay), false));
        items.add(new Advanced(getString(R.string.title_advanced_contacts), getString(R.string.des_advanced_contacts), false));
        adapter = new AdvancedAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(this);
        // Marks each row done from the current permission state before the first display.
        refreshItem();

        // The checked state is set before the listener is attached, so the initial value is not
        // written back.
        switchColor.setChecked(AppPreferences.getInstance().isColorEnabled());
        switchColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setColorEnabled(isChecked);
            }
        });
        switchFlash.setChecked(AppPreferences.getInstance().isFlashEnabled());
        switchFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only asks for camera permission and leaves the stored flag unchanged;
                // unchecking stores off at once.
                if (isChecked) {
                    PermissionHelper.requestCameraPermission(AdvancedProtectionActivity.this);
                } else {
                    AppPreferences.getInstance().setFlashEnabled(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advanced;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        presenter.onItemClick(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshItem();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionResult(this, requestCode, grantResults);
        // For request code 2 the flash switch is set back to the stored flag, so a check that did
        // not lead to updateFlash is undone.
        if (requestCode == 2) {
            switchFlash.setChecked(AppPreferences.getInstance().isFlashEnabled());
        }
    }

    @Override
    public void refreshItem() {
        List<Advanced> items = presenter.getAdvancedList();
        // The indexes follow the add order in initialize: answer, phone, overlay, contacts;
        // notifyDataSetChanged then redraws every row.
        items.get(0).setDone(PermissionUtils.isCallServiceEnabled(this));
        items.get(1).setDone(PermissionUtils.hasPhonePermission(this));
        items.get(2).setDone(PermissionUtils.hasOverlayPermission(this));
        items.get(3).setDone(PermissionUtils.hasContactsPermission(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * These three hooks each recheck all four rows, not only the one they name.
     */
    void refreshCallItem() {
        refreshItem();
    }

    void refreshPhoneItem() {
        refreshItem();
    }

    void refreshContactsItem() {
        refreshItem();
    }

    /**
     * setChecked fires the switch listener only if the switch was unchecked.
     */
    void updateFlash() {
        AppPreferences.getInstance().setFlashEnabled(true);
        switchFlash.setChecked(true);
    }

    void openSettingsForCall() {
        openPermissionSettings();
    }

    void openSettingsForPhone() {
        openPermissionSettings();
    }

    /**
     * Unchecking first fires the listener when the switch was on, which stores flash as off before
     * the app's settings page opens.
     */
    void openSettingsForFlash() {
        switchFlash.setChecked(false);
        openPermissionSettings();
    }

    void openSettingsForContacts() {
        openPermissionSettings();
    }

    /**
     * Each rationale hook continues the request at once without showing the user anything.
     */
    void showPhoneRationale(PermissionRequest request) {
        request.proceed();
    }

    void showAnswerCallsRationale(PermissionRequest request) {
        request.proceed();
    }

    void showContactsRationale(PermissionRequest request) {
        request.proceed();
    }

    void showCameraRationale(PermissionRequest request) {
        request.proceed();
    }

    @Override
    public void showCallPermissionRequest() {
        PermissionHelper.requestPhonePermission(this);
    }

    /**
     * Asks for the answer-calls permission through PermissionHelper; no settings screen is opened
     * here.
     */
    @Override
    public void openDefaultDialerSettings() {
        PermissionHelper.requestAnswerCallsPermission(this);
    }

    /**
     * Shows the tapped row's title and description in a message dialog.
     */
    @Override
    public void showAdvancedDetail(Advanced advanced) {
        new MessageDialog.Builder(this)
                .setTitle(advanced.getTitle())
                .setMessage(advanced.getDescription())
                .build().show();
    }

    @Override
    public void requestContactsAccess() {
        PermissionHelper.requestContactsPermission(this);
    }

    /**
     * Opens the notification-listener settings screen.
     */
    @Override
    public void openAccessibilitySettings() {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
