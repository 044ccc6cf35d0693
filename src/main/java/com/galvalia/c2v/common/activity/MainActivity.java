/*
 * Runs the app's home screen. On creation it applies the saved language, prepares a list of
 * storage permissions, and then either starts a permission request or goes straight to
 * doAgreeNext. The click handlers only store a page code in nextPageCode. doPostExcute reads that
 * code and either starts another screen through dropToNextController or opens a web page in an
 * external viewer. For the NFC and QR pages it first swaps in the permissions that page needs and
 * sets isNfcAuthority or isQRAuthority, so that doAgreeNext forwards to that page instead of
 * repeating the startup checks. Back presses use a timer, so a second press within two seconds
 * exits.
 */
package com.galvalia.c2v.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvalia.c2v.authlib.util.MD5;
import com.galvalia.c2v.authlib.util.PreferencesUtils;
import com.galvalia.c2v.common.constants.COMMConstants;
import com.galvalia.c2v.common.constants.CommonEnum;
import com.galvalia.c2v.common.core.BaseActivity;
import com.galvalia.c2v.common.util.ApplicationEx;
import com.galvalia.c2v.common.util.PhoneInfoUtil;
import com.galvalia.c2v.common.util.StringUtil;
import com.shimano.c2v_acp.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * App Main Class
 */
public class MainActivity extends BaseActivity {
    /**
     * True while a reset task is scheduled on tExit, so repeated first presses do not queue more
     * tasks.
     */
    private boolean hasTask = false;
    /**
     * Set by the first back press; a press while it is still true exits the application.
     */
    private boolean isExit = false;
    PhoneInfoUtil phoneInfo = null;
    /**
     * Runs the back-press reset task and is cancelled in onDestroy, after which a Timer accepts no
     * new tasks.
     */
    Timer tExit = new Timer();
    /**
     * Page code of the last button pressed; while it is empty, doPostExcute does nothing.
     */
    private String nextPageCode = "";
    /**
     * Input handed to PhoneInfoUtil on the startup path of doAgreeNext.
     */
    private HashMap<String, Object> map;
    private String imeiCode;
    /**
     * Together with isNfcAuthority, records which of the QR or NFC pages is waiting on a
     * permission request; doAgreeNext checks QR first.
     */
    private boolean isQRAuthority;
    private boolean isNfcAuthority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppBaseTheme);

        // A saved "lang" value wins; without one, the language string of the device's default
        // locale is used. It is applied before the layout id is set and the base onCreate runs.
        String preLocale = PreferencesUtils.getString(this, "lang", getLanguageStr(Locale.getDefault()));
        switchLanguage(preLocale);
        super.setLayoutId(R.layout.main);
        super.onCreate(savedInstanceState);
        setTitleBarText(getString(R.string.main_title));

        map = new HashMap<>();
        map.put(COMMConstants.PARAM_KEY_IMEI, getApplicationContext());
        //NFC.QR状态 初始化
        isQRAuthority = false;
        isNfcAuthority = false;
        isShowSetting = true;
        isClosed = true;
        //获认权限
        initalizePermissons();

        // 权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPemission()) {
            // When checkPemission() reports true, a request is started; otherwise doAgreeNext runs
            // at once.
            startRequestPermission();
        } else {
            doAgreeNext();
        }
    }

    @Override
    public void doAgreeNext() {
        // The body runs only below Android M or when checkPemission() reports false; the base
        // doAgreeNext is called in every case.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPemission()) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Clearing the code keeps a later doPostExcute call from repeating the last button's
            // action.
            nextPageCode = "";
            // Both flags are false after onCreate, so the first pass takes the startup path; they
            // are set only by the NFC or QR branch of doPostExcute.
            if (isQRAuthority || isNfcAuthority) {
                if (isQRAuthority) {
                    dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODE);
                } else if (isNfcAuthority) {
                    dropToNextController(COMMConstants.TARGETACTIVITY_NFC_START);
                }
            } else {
                // 判断网络状态
                if (checkNet()) {
                    // The authority check with argument 1 runs only when checkNet() reports a
                    // connection, while the device id below is read either way.
                    checkAuthority(1);
                }
                phoneInfo = new PhoneInfoUtil(map);
                HashMap<String, Object> resulMap = phoneInfo.getResulMap();
                if (resulMap != null) {
                    // The device id from PhoneInfoUtil's result is saved under "imeiCode"; a null
                    // result map leaves both the field and the preference unchanged.
                    imeiCode = (String) resulMap.get(COMMConstants.PARAM_KEY_RIMEI);
                    PreferencesUtils.putString(this, "imeiCode", imeiCode);
                }
            }
        }
        super.doAgreeNext();
    }

    @SuppressLint("InlinedApi")
    private void initalizePermissons() {
        // Clearing first drops anything already in the shared list before the two storage
        // permissions are added.
        permissions.clear();
        permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /*基本声明周期测试开始*/
    @Override
    protected void onStart() {
        Log.i("C2V=============", "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.i("C2V=============", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.i("C2V=============", "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i("C2V=============", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i("C2V=============", "onDestroy");
        // Stops the timer thread so that no reset task outlives the activity.
        tExit.cancel();
        super.onDestroy();
    }
    /*基本声明周期测试结束*/

    @Override
    public void onResume() {
        Log.i("C2V=============", "onResume");
        super.onResume();
        // Returning to the screen restarts the double-press sequence, so an earlier first press no
        // longer counts.
        isExit = false;
        hasTask = false;
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows a toast, and a second press while isExit is still true
        // exits. The Timer thread clears isExit and hasTask after 2000 ms.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, R.string.exit_txt, Toast.LENGTH_LONG).show();
            if (!hasTask) {
                hasTask = true;
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        hasTask = false;
                    }
                }, 2000);
            }
        } else {
            ApplicationEx.getInstance().exit();
        }
    }

    /**
     * NFC迁移
     *
     * @param view
     */
    public void calcChkClick(View view) {
        // Each click handler only records its page code; doPostExcute decides what to open.
        nextPageCode = CommonEnum.PAGE_INFO.NFC_PAGE.getCode();
        doPostExcute();
    }

    /**
     * 二维码迁移
     *
     * @param view
     */
    public void ncodeOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.NCODE_PAGE.getCode();
        doPostExcute();
    }

    /**
     * UID查看迁移
     *
     * @param view
     */
    public void uidOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.UID_PAGE.getCode();
        doPostExcute();
    }

    /**
     * 设置迁移
     *
     * @param view
     */
    public void settingClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.SETTING_PAGE.getCode();
        doPostExcute();
    }

    /**
     * Anti-Conterfeit System Page
     *
     * @param view
     */
    public void urlOneOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode();
        doPostExcute();
    }

    /**
     * Corporate Site Page
     *
     * @param view
     */
    public void urlTwoOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode();
        doPostExcute();
    }

    /**
     * Bike Home Page
     *
     * @param view
     */
    public void urlThreeOnClick(View view) {
        nextPageCode = CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode();
        doPostExcute();
    }

    @Override
    protected void doPostExcute() {
        if (StringUtil.isNotEmpty(nextPageCode)) {
            if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.NFC_PAGE.getCode())) {
                // These flags tell doAgreeNext to forward to the NFC start screen once the
                // permission request finishes.
                isNfcAuthority = true;
                isQRAuthority = false;
                isShowSetting = true;
                isClosed = false;
                /*ANDROID V6 权限获认*/
                permissions.clear();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                // Same test as in onCreate: a true checkPemission() starts a request, otherwise
                // the screen opens now.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPemission()) {
                    startRequestPermission();
                } else {
                    dropToNextController(COMMConstants.TARGETACTIVITY_NFC_START);
                }
            } else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.NCODE_PAGE.getCode())) {
                isNfcAuthority = false;
                isQRAuthority = true;
                isShowSetting = true;
                isClosed = false;
                /*ANDROID V6.2DCODE 权限获认*/
                permissions.clear();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                // The QR page needs the camera on top of the two storage permissions.
                permissions.add(android.Manifest.permission.CAMERA);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPemission()) {
                    startRequestPermission();
                } else {
                    dropToNextController(COMMConstants.TARGETACTIVITY_URL_NCODE);
                }
            } else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.SETTING_PAGE.getCode())) {
                dropToNextController(COMMConstants.TARGETACTIVITY_SETTING);
            } else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.UID_PAGE.getCode())) {
                // Reads the "Language" preference, falling back to the language string of the
                // default locale.
                String language = PreferencesUtils.getString(getApplicationContext(), "Language", getLanguageStr(Locale.getDefault()));
                // English maps to "EN", a language that isChinese accepts maps to "ZH_CN", and
                // anything else keeps "JA_JP". For example, a stored "en" equals
                // Locale.ENGLISH.toString() and gives "EN".
                String shimanoLanguage = "JA_JP";
                if (language.equals(Locale.ENGLISH.toString())) {
                    shimanoLanguage = "EN";
                } else if (isChinese(language)) {
                    shimanoLanguage = "ZH_CN";
                }
                // The customer code is sent as its MD5 hash in the query, next to the language
                // code.
                Uri uri = Uri.parse("https://www.authservice.example/admin/staticresource/checksninit?language=" + shimanoLanguage + "&customerCode=" + MD5.getMD5("YOUR_CUSTOMER_CODE"));
                // ACTION_VIEW hands the address to whichever app handles it, and the animation
                // slides the switch in from the right.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_ONE_PAGE.getCode())) {
                Uri uri = Uri.parse("https://bike.vendor.example/en-EU/information/anti-counterfeit.html");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_TWO_PAGE.getCode())) {
                Uri uri;
                String language = PreferencesUtils.getString(getApplicationContext(), "Language", getLanguageStr(Locale.getDefault()));
                // Only English and Chinese get the English page; every other language gets the
                // Japanese one.
                if (!language.equals(Locale.ENGLISH.toString()) && !isChinese(language)) {
                    uri = Uri.parse("https://www.vendor.example/jp/index.html");
                } else {
                    uri = Uri.parse("https://www.vendor.example/en/index.html");
                }
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if (StringUtil.isEqual(nextPageCode, CommonEnum.PAGE_INFO.URL_THREE_PAGE.getCode())) {
                Uri uri;
                String language = PreferencesUtils.getString(getApplicationContext(), "Language", getLanguageStr(Locale.getDefault()));
                // Three-way choice: English, Chinese, or the Japanese page for anything else.
                if (language.equals(Locale.ENGLISH.toString())) {
                    uri = Uri.parse("https://bike.vendor.example/en-US/home.html");
                } else if (isChinese(language)) {
                    uri = Uri.parse("https://bike.vendor.example/zh-CN/home.html");
                } else {
                    uri = Uri.parse("https://bike.vendor.example/ja-JP/home.html");
                }
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }
}
