/*
 * Hosts the app's single-page web front end in a DWebView and connects it to native features:
 * picture capture, sharing, CMBApi payment results, status-bar styling, upgrade checks and APK
 * downloads. initViews(Bundle) sets everything up once, and the first resume() calls loadPage(),
 * whose URL depends on a stored preference and the YkcApp H5 path. Methods the page can reach,
 * such as setTitle, setStatusBar, setupPicture, share and checkUpgrade, either store state or move
 * their work to the main thread through runOnUiThread or a Handler. While canH5Back is set, the
 * back key is passed to the page; otherwise a second press within two seconds exits the app.
 * Payment and picture results return through onResp, onActivityResult and picHandler, which pass
 * them to the listeners registered earlier.
 */
package com.jalrodex.yunkuaichong;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cmbapi.CMBApi;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

import com.jalrodex.yunkuaichong.activities.BaseActivity;
import com.jalrodex.yunkuaichong.activities.LoadingActivity;
import com.jalrodex.yunkuaichong.activities.WebPageActivity;
import com.jalrodex.yunkuaichong.common.YkcApp;
import com.jalrodex.yunkuaichong.model.bean.UpgradeBean;
import com.jalrodex.yunkuaichong.network.upgrade.DownloadManagerUtil;
import com.jalrodex.yunkuaichong.pay.PayHelper;
import com.jalrodex.yunkuaichong.pay.zhpay.ZhPayHelper;
import com.jalrodex.yunkuaichong.presenter.UpgradePresenter;
import com.jalrodex.yunkuaichong.tools.picture.PictureHelper;
import com.jalrodex.yunkuaichong.tools.picture.PictureResultListener;
import com.jalrodex.yunkuaichong.tools.picture.PictureTools;
import com.jalrodex.yunkuaichong.utils.DialogUtil;
import com.jalrodex.yunkuaichong.utils.Locater;
import com.jalrodex.yunkuaichong.utils.OnUpgradeListener;
import com.jalrodex.yunkuaichong.utils.PreferencesH5Util;
import com.jalrodex.yunkuaichong.utils.Utils;
import com.jalrodex.yunkuaichong.utils.share.GlobalShareListener;
import com.jalrodex.yunkuaichong.utils.share.QQShareUtil;
import com.jalrodex.yunkuaichong.views.ALiteLoadingDialog;
import com.jalrodex.yunkuaichong.views.LoadFailedView;
import com.jalrodex.yunkuaichong.views.interfaces.IUpgradeView;
import com.jalrodex.yunkuaichong.wxapi.WeiXinAPIHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class MainActivity extends BaseActivity implements LoadFailedView.OnLoadFailedViewListener, IUpgradeView, CMBEventHandler {
    @BindView(R.id.view_status_fill)
    View viewStatusBar;
    @BindView(R.id.view_status_bar_image)
    View viewStatusImage;

    @BindView(R.id.fy_root)
    FrameLayout fyRoot;

    private CMBApi mApi;
    private  boolean hasShowLoading = false;
    private DWebView mWebView;

    /**
     * Ensures resume() loads the page only once for this activity instance.
     */
    private boolean hasLoadPage;
    private boolean canH5Back;
    private String mCurrentDelta = "";
    private LoadFailedView mFailedView;
    private PictureResultListener mPictureResultListener;

    /**
     * Delivers the result of PictureHelper.getSuitableBitmap on the main thread. A what of 0
     * passes the current image as Base64 to the listener from setupPicture, and a what of 1
     * reports a failure; if no listener is set, both are dropped.
     */
    private Handler picHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mPictureResultListener != null)
                        mPictureResultListener.onLoadPicSuccess(PictureHelper.getCurrentImageBase64Data());
                    break;
                case 1:
                    if (mPictureResultListener != null)
                        mPictureResultListener.onLoadPicFailed("图片信息错误");
                    break;
            }
        }
    };

    @Override
    protected void initVariables() {
        // Registers this instance with the YkcApp singleton so code outside the activity can reach
        // it.
        YkcApp.getInstance().setMainActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The X5 web core is initialised before initViews() configures the DWebView taken from the
        // layout.
        YkcApp.getInstance().initX5WebCore();
        initViews();

        Locater.getInstance().initialLoation();

        // The CMBApi is obtained before the launch intent is handled, so a payment response that
        // started this activity can reach onResp.
        mApi = ZhPayHelper.instance().getApi(this);
        mApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the latest launch, and the intent
        // is also offered to the CMBApi for payment responses.
        setIntent(intent);
        mApi.handleIntent(intent, this);

        Log.d("MainActivity", "MainActivity on NewIntent");
    }


    /**
     * Passing false hides the progress; passing true shows it with the initialising text.
     */
    public void showProgress(boolean show) {
        if(!show){
            hideProgress();
        }else {
            showProgress("初始化中", false);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void resume() {
        // The page loads on the first resume only. Later resumes keep the current page, and after
        // that a reload comes only from onRefresh.
        if(!hasLoadPage) {
            hasLoadPage = true;
            loadPage();
        }

        // When the user returns from a share target after tapping a share button, the share sheet
        // that is still open is closed.
        if(isSharing && mPopShare != null && mPopShare.isShowing()) {
            isSharing = false;
            mPopShare.dismiss();
        }
    }

    @Override
    protected void pause() {

    }

    private void showLoadding(){
        Intent intent  = new Intent();
        intent.setClass(this ,LoadingActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    /**
     * Time of the last back press that showed the exit toast; it is 0 until the first one.
     */
    private long exitTime = 0;

    /**
     * On API 21 and above, sizes the status-bar filler and overlay to the system status bar
     * height, with the overlay also spanning the screen width. Then wires up the failure view,
     * registers the JS bridge object and installs both web clients.
     */
    private void initViews() {
        mWebView = findViewById(R.id.wv_main);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = Utils.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            viewStatusBar.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams imageParam = viewStatusImage.getLayoutParams();
            imageParam.width = Utils.getScreenWidth(this);
            imageParam.height = statusBarHeight;
            viewStatusImage.setLayoutParams(imageParam);
        }

        mViewShare = findViewById(R.id.view_share);
        mFailedView = findViewById(R.id.view_load_failed);
        mFailedView.setListener(this);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        // YkcJsApi is registered with no namespace.
        mWebView.addJavascriptObject(new YkcJsApi(), null);

        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        DWebView.setWebContentsDebuggingEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("console msg ", "console msg " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                Log.d("UMHybrid", "shouldOverrideUrlLoading url:" + webView.getUrl());
                // When progress reaches 100, the page is asked for its canBack state. The failure
                // view is hidden only when the page has a non-empty title that does not contain
                // the cannot-open text, so a page titled that way keeps the view visible.
                if (i == 100) {
                    String title = webView.getTitle();

                    mWebView.callHandler("canBack", new Object[]{}, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {
                        }
                    });

                    if (!Utils.isStringEmpty(title) && !title.contains("无法打开"))
                        mFailedView.hide();
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                // Only these three error codes, and only on GET requests, switch to the failure
                // view; all other errors and request methods leave the view unchanged.
                if ((errorCode == -2 || errorCode == -6 || errorCode == -8) && "GET".equals(request.getMethod())) {
                    onLoadFailed("");
                }
            }
        });
    }

    /**
     * errorHtml is only logged, and the only caller passes an empty string.
     */
    private void onLoadFailed(String errorHtml) {
        Log.d("on faild ", errorHtml);
        hideProgress();
        mFailedView.show();
    }

    /**
     * Shows the loading dialog and loads url(). It is called on the first resume and again by
     * onRefresh from the load-failed view's listener.
     */
    public void loadPage() {
        Log.d("LoadingA", "LoadingA1");
        ALiteLoadingDialog.showDialog(this, "初始化中", 0, false, null);
        Log.d("h5 resource update", "h5 resource update url " + url());
        mWebView.loadUrl(url());

    }

    public void jump2WebPage() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "hello");
        bundle.putString("url", "http://soft.imtt.qq.com/browser/tes/feedback.html");
        jumpToPage(WebPageActivity.class, bundle, false);
    }

    /**
     * The load_h5_local preference defaults to "1", so local files are used unless it holds
     * another value. With an empty H5 path, the bundled asset copy is loaded; otherwise a path
     * such as /data/h5 becomes file:/data/h5/VUE-APP/index.html. Any other preference value
     * selects a fixed network address.
     */
    private static final String url() {
        if("1".equals(PreferencesH5Util.readString(YkcApp.getInstance().getApplicationContext(), "load_h5_local", "1"))) {
            String h5Url = YkcApp.getInstance().getH5Url();
            if (Utils.isStringEmpty(h5Url))
                return "file:///android_asset/VUE-APP/index.html";
            return "file:" + h5Url + "/VUE-APP/index.html";
        }
        return "http://10.10.3.34:8080";
    }

    /**
     * Asks the page, through its goBack handler, to navigate back within its own history.
     */
    private void onClickBack(){
        mWebView.callHandler("goBack", new Object[]{});
    }

    /**
     * A canBack of "1" turns on in-page back handling in onKeyDown. Any other value, including
     * null, lets the back key fall through to the exit logic.
     */
    public void setTitle(String delta, String canBack, String title) {
        mCurrentDelta = title;
        canH5Back = "1".equals(canBack);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Below API 21 the status-bar views are never resized, so nothing is styled. The styling runs
     * through runOnUiThread, so callers on other threads can use this method.
     */
    public void setStatusBar(final String status) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int color;
                // "center" and "couponDetail" each show their own image over a transparent filler.
                // Any other value, including null, hides the image.
                if("center".equals(status)) {
                    viewStatusImage.setVisibility(View.VISIBLE);
                    viewStatusImage.setBackgroundResource(R.mipmap.ic_login_status_bar);
                    color = Color.TRANSPARENT;
                }else if("couponDetail".equals(status)){
                    viewStatusImage.setVisibility(View.VISIBLE);
                    viewStatusImage.setBackgroundResource(R.mipmap.ic_coupon_detail);
                    color = Color.TRANSPARENT;
                }else {
                    viewStatusImage.setVisibility(View.GONE);
                    // fully transparent white
                    color = 0x00FFFFFF;
                }

                viewStatusBar.setBackgroundColor(color);
            }
        });
    }

    /**
     * The new listener replaces any earlier one and later receives the result through picHandler.
     * "camera" opens the camera; any other type, including null, opens the album.
     */
    public void setupPicture(String type, PictureResultListener listener) {
        mPictureResultListener = listener;
        if ("camera".equals(type)) {
            PictureTools.openCameraIntent(this);
        } else {
            PictureTools.openAlbumIntent(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including cancelled ones and ones with null data, is offered to the CMBApi
        // before picture handling starts.
        mApi.handleIntent(data, this);
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (resultCode == RESULT_OK) {
            String picturePath;
            switch (requestCode) {
                // camera result
                case 111:
                    //拍完照后返回的虽然有data的Uri，但有可能为null 所以需要执行getCurrentImagePath()方法
                    picturePath = PictureHelper.getAbsolutePath(this, data != null && data.getData() != null ? data.getData() : Uri.fromFile(PictureTools.getCurrentImagePath()));//获取图片的绝对路径
                    // An unresolved path ends handling without calling the listener, so the page
                    // receives neither a success nor a failure.
                    if (picturePath == null || picturePath.equals("")) {
                        return;
                    }

                    PictureHelper.getSuitableBitmap(this, picHandler, picturePath, 0, 100, 480, 600);
                    break;
                // album result
                case 112:
                    // With no returned data, null is passed to getAbsolutePath, and a null or
                    // empty result ends handling with no callback.
                    picturePath = PictureHelper.getAbsolutePath(this, data != null ? data.getData() : null);
                    if (picturePath == null || picturePath.equals("")) {
                        return;
                    }
                    PictureHelper.getSuitableBitmap(this, picHandler, picturePath, 0, 100, 480, 600);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on ACTION_DOWN. If the page can go back, it navigates there; otherwise a
        // press more than 2000 ms after the last toast shows the toast again. For example, with
        // exitTime at 0, a press at t=10000 shows the toast and sets exitTime to 10000. A press at
        // 11500 (a gap of 1500) then exits, while a press at 12500 (a gap of 2500) shows the toast
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(canH5Back) {
                onClickBack();
                return true;
            }
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Utils.showToast(getApplicationContext(), getString(R.string.twice_to_exit));
                exitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    public void onRefresh() {
        loadPage();
    }


    private View mViewShare;

    private PopupWindow mPopShare;

    /**
     * Runs popShareWindow on the main thread with the ShareInfo carried in msg.obj; a message
     * without one is ignored.
     */
    private Handler hShare = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            ShareInfo info = (ShareInfo) msg.obj;
            if(info != null) {
                popShareWindow(mViewShare, info.url, info.title, info.content);
            }
        }
    };

    private class ShareInfo {
        private String title;
        private String content;
        private String url;
        public ShareInfo(String title, String content, String url) {
            this.title = title;
            this.content = content;
            this.url = url;
        }
    }

    /**
     * Can be called from any thread. The arguments are repacked in ShareInfo's order (title,
     * content, url) and posted to hShare.
     */
    public void share(String url, String title, String content) {
        hShare.sendMessage(hShare.obtainMessage(0, new ShareInfo(title, content, url)));
    }

    /**
     * Each call builds a new PopupWindow and overwrites mPopShare. The window behind it is dimmed
     * to 0.4 alpha while the sheet is shown and set back to full alpha on dismiss. Each button
     * starts a share through its channel and immediately calls onShareSuccess on the global
     * listener, if one is set. It also sets isSharing so that resume() closes the sheet.
     */
    private void popShareWindow(View parent, final String url, final String title, final String content) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);

        mPopShare = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView tvQq = convertView.findViewById(R.id.tv_share_qq);
        TextView tvWxFriend = convertView.findViewById(R.id.tv_share_wx_friend);
        TextView tvWxGroup = convertView.findViewById(R.id.tv_share_wx_group);

        tvQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQQShare(url, title, content);
                if( GlobalShareListener.getListener() != null)
                    GlobalShareListener.getListener().onShareSuccess();
                isSharing = true;
            }
        });

        tvWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: WeChat session (friend)
                doWXShare(0, url, title, content);
                if( GlobalShareListener.getListener() != null)
                    GlobalShareListener.getListener().onShareSuccess();
                isSharing = true;
            }
        });

        tvWxGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: WeChat timeline
                doWXShare(1, url, title, content);
                if( GlobalShareListener.getListener() != null)
                    GlobalShareListener.getListener().onShareSuccess();
                isSharing = true;
            }
        });

        mPopShare.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
        mPopShare.setTouchable(true);
        mPopShare.setOutsideTouchable(false);
        mPopShare.setFocusable(true);
        mPopShare.setBackgroundDrawable(new BitmapDrawable());
        mPopShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                mPopShare.dismiss();
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopShare.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopShare.update();
    }

    /**
     * Nothing happens when the helper is null or reports that it is not usable; flag selects the
     * target, as noted at the call sites.
     */
    private void doWXShare(int flag, String url, String title, String content) {
        WeiXinAPIHelper wxApiHelper = WeiXinAPIHelper.getInstance();
        if(wxApiHelper != null && wxApiHelper.isUseAble()) {
           wxApiHelper.doShare(this, url, title, content, flag);
        }
    }

    private void doQQShare(String url, String title, String content) {
         QQShareUtil.share(this, url, title, content);
    }

    /**
     * Set by a share button tap and cleared in resume() when the sheet is closed.
     */
    private boolean isSharing = false;

    //*******************CMBEventHandler********************************
    @Override
    public void onResp(CMBResponse baseResponse) {
        // A respCode of 0 reports success with a fixed message; any other code passes respMsg as
        // the failure text. Without a registered pay listener, the response is dropped.
        if(baseResponse.respCode == 0){
            if(PayHelper.instance.getPayListener() != null)
                PayHelper.instance.getPayListener().onResult(true, "充值成功");
        }else {
            if(PayHelper.instance.getPayListener() != null)
                PayHelper.instance.getPayListener().onResult(false, baseResponse.respMsg);
        }
    }

    //********************CheckUpgrade*******************************
    public void checkUpgrade() {
        // Runs on the main thread because it shows a dialog; results arrive through the
        // IUpgradeView callbacks below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doCheckUpgrade();
            }
        });
    }

    private void doCheckUpgrade() {
        ALiteLoadingDialog.showDialog(this, "", 0, false, null);
        new UpgradePresenter(this, this).doCheckUpgrde(Utils.getVersionName(this));
    }

    @Override
    public void onGetUpgradeSuccess(boolean isNew, UpgradeBean upgradeBean) {
        // The dialog from doCheckUpgrade is closed first. If no newer version exists, only a toast
        // is shown; otherwise the update dialog calls doUpdate with the chosen URL, and skipping
        // does nothing.
        hideProgress();
        if (!isNew) {
            Utils.showToast(this, "当前版本是最新版本");
            return;
        }
        DialogUtil.showUpdateDialog(this, upgradeBean, false, new OnUpgradeListener() {
            @Override
            public void goUpgrade(String downUrl) {
                doUpdate(downUrl);
            }

            @Override
            public void skipUpgrade() {

            }
        });
    }

    @Override
    public void onGetUpgradeFailed(String errorMsg) {
        hideProgress();
        Utils.showToast(this, "检查版本更新失败");
    }

    //***********************下载Apk*********************************
    private DownloadManagerUtil downloadManagerUtil;

    /**
     * The download helper is created on first use. A nonzero downLoadId means an earlier task
     * exists, and it is cleared before the new one starts, so at most one tracked download
     * remains.
     */
    public void doUpdate(String downUrl) {
        if(downloadManagerUtil == null)
            downloadManagerUtil = new DownloadManagerUtil(this);

        if(downLoadId != 0) {
            downloadManagerUtil.clearCurrentTask(downLoadId);
            downLoadId = 0;
        }

        downLoadId = downloadManagerUtil.download(downUrl, Utils.getString(R.string.app_name),
                "下载完成后点击安装");
    }

    /**
     * A value of 0 means no download has been started, or the previous one was cleared.
     */
    private long downLoadId = 0;

}
