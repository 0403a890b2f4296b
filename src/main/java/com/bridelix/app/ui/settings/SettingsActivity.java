/*
 * Loads the stored preferences into the settings screen's controls, then attaches listeners that
 * write each change back through SettingsManager or AudioUtils. bindValues sets the bindingValues
 * flag while it sets control states, so listeners that check it ignore those programmatic changes;
 * the permission callback uses the same flag when it resets the notifications switch. Turning
 * notifications on under Android 13 or later without the runtime permission goes through
 * permissionLauncher before NotificationScheduler.sync runs; otherwise sync runs at once. Cache
 * clearing drops Glide's memory cache on the main thread and the stored, HTTP and Glide disk
 * caches on a worker thread.
 */
package com.bridelix.app.ui.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bridelix.app.R;
import com.bridelix.app.data.remote.RetrofitClient;
import com.bridelix.app.databinding.ActivitySettingsBinding;
import com.bridelix.app.notification.NotificationScheduler;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.CacheStore;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.SettingsManager;
import com.bridelix.app.util.ToastUtils;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsActivity extends BasePlayerActivity {

    private ActivitySettingsBinding binding;

    /**
     * True while the activity itself is setting control states; the radio, keep-screen, continuous
     * and notification listeners return early then, so restoring a value does not save it again or
     * trigger side effects.
     */
    private boolean bindingValues;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. On denial the switch is unchecked under the bindingValues guard, so
     * its listener neither saves nor asks again, and the stored flag is cleared directly; sync
     * runs in both cases so scheduling matches the final setting.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> {
                if (!granted) {
                    bindingValues = true;
                    binding.switchNotifications.setChecked(false);
                    bindingValues = false;
                    SettingsManager.setNotificationsEnabled(this, false);
                }
                NotificationScheduler.sync(this);
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        // Values are applied before any listener is attached, so this first pass cannot write
        // settings back.
        bindValues();
        bindListeners();
    }

    private void bindValues() {
        bindingValues = true;

        // Any stored quality other than "128" selects the 320 option.
        if ("128".equals(AudioUtils.preferredQuality(this))) {
            binding.radio128.setChecked(true);
        } else {
            binding.radio320.setChecked(true);
        }

        String theme = SettingsManager.theme(this);
        // A missing or unrecognized theme value falls through to dark.
        if ("light".equals(theme)) {
            binding.radioThemeLight.setChecked(true);
        } else if ("system".equals(theme)) {
            binding.radioThemeSystem.setChecked(true);
        } else {
            binding.radioThemeDark.setChecked(true);
        }
        // Seek bar steps of 5% starting at 85%
        int progress = Math.round((SettingsManager.textScale(this) - 0.85f) / 0.05f);
        // A stored scale of 1.0 gives round(0.15 / 0.05) = 3; the clamp keeps any out-of-range
        // stored value within progress 0 to 10, which is 85% to 135%.
        binding.seekTextSize.setProgress(Math.max(0, Math.min(10, progress)));
        // Reads the progress back so the label shows the clamped value, not the raw computation.
        updateTextSizeLabel(binding.seekTextSize.getProgress());

        binding.switchKeepScreen.setChecked(SettingsManager.keepScreenOn(this));
        binding.switchContinuous.setChecked(SettingsManager.continuousPlay(this));
        binding.switchNotifications.setChecked(SettingsManager.notificationsEnabled(this));

        binding.txtAppVersion.setText(getString(R.string.app_version_format, getAppVersionName()));

        bindingValues = false;
    }

    private void bindListeners() {
        binding.radioQuality.setOnCheckedChangeListener((group, checkedId) -> {
            if (!bindingValues) {
                // Any checked id other than radio128 is saved as "320".
                AudioUtils.savePreferredQuality(this, checkedId == binding.radio128.getId() ? "128" : "320");
            }
        });

        binding.themeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (bindingValues) return;
            String theme;
            if (checkedId == binding.radioThemeLight.getId()) {
                theme = "light";
            } else if (checkedId == binding.radioThemeSystem.getId()) {
                theme = "system";
            } else {
                theme = "dark";
            }
            SettingsManager.setTheme(this, theme);
        });

        // The label follows every progress change, including programmatic ones, but the scale is
        // saved only when the user releases the thumb: progress 7 saves 0.85 + 7 × 0.05 = 1.2.
        binding.seekTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTextSizeLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SettingsManager.setTextScale(SettingsActivity.this, 0.85f + seekBar.getProgress() * 0.05f);
                ToastUtils.showShort(SettingsActivity.this, R.string.restart_for_text_size);
            }
        });

        binding.switchKeepScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!bindingValues) {
                SettingsManager.setKeepScreenOn(this, isChecked);
            }
        });
        binding.switchContinuous.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!bindingValues) {
                SettingsManager.setContinuousPlay(this, isChecked);
                applyContinuousMode();
            }
        });
        binding.switchNotifications.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (bindingValues) return;
            // The setting is saved before the permission request; if the user denies, the launcher
            // callback reverts both the switch and the stored value.
            SettingsManager.setNotificationsEnabled(this, isChecked);
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
            // versions, or when already granted, scheduling is synced directly.
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            } else {
                NotificationScheduler.sync(this);
            }
        });

        binding.btnClearCache.setOnClickListener(view -> clearCache());
    }

    private String getAppVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Falls back to "-" when versionName is null or the package lookup fails.
            return info.versionName == null ? "-" : info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            return "-";
        }
    }

    private void updateTextSizeLabel(int progress) {
        // Progress 3 gives round(1.0 × 100) = 100, shown as "100%"; rounding absorbs float error
        // such as 99.99999.
        int percent = Math.round((0.85f + progress * 0.05f) * 100f);
        binding.txtTextSize.setText(String.format(Locale.getDefault(), "%d%%", percent));
    }

    private void clearCache() {
        // Disabled until the worker posts back, so repeated taps cannot start overlapping clears.
        binding.btnClearCache.setEnabled(false);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the two are split here.
        Glide.get(this).clearMemory();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            CacheStore.clear(this);
            RetrofitClient.clearHttpCache();
            try {
                // Any exception from the disk clear is swallowed so the button is still re-enabled
                // and the toast still shown.
                Glide.get(this).clearDiskCache();
            } catch (Exception ignored) {
            }
            // View changes must go back to the UI thread.
            runOnUiThread(() -> {
                binding.btnClearCache.setEnabled(true);
                ToastUtils.showShort(this, R.string.cache_cleared);
            });
        });
        // The worker thread ends once the cache is cleared.
        executor.shutdown();
    }
}
