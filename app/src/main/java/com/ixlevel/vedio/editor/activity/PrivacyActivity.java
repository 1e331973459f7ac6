/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * written by start. initData enables JavaScript and installs a client that, after every finished
 * page, calls the page functions setCompany and textModify with the company and app names from
 * string resources. It then starts one of two requests. The two load methods differ only in their
 * umengid value and their fallback asset: a response code of 200 loads the base URL plus the
 * returned page path, while any other code or an error loads a bundled HTML file. showLoading runs
 * before the request, and hideLoading runs in onComplete or onError.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ca.hsix.R;
import com.ca.hsix.entity.ApiConfig;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.ChannelIdConfig;
import com.ixlevel.vedio.editor.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import io.reactivex.rxjava3.observers.DefaultObserver;

import k.f.i.r;
import k.f.i.t;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * 加载隐私政策页面
     * 如果获取失败则使用本地备用页面
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");

        // This is a request to api/getPolicyInfo. Its umengid parameter is the only request value
        // that differs from the one in loadUserAgreement.
        t request = r.q("api/getPolicyInfo");
        request.t("umengid", "com.ca.hsix");
        request.t("channelId", ChannelIdConfig.getValue());

        ((f_2) request.b(PolicyInfoModel.class)
                .to(h_2.c(this)))
                .a(new DefaultObserver<PolicyInfoModel>() {
                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        // onNext has already chosen the page at this point. The indicator is
                        // hidden only when the stream terminates.
                        hideLoading();
                    }

                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        if (policyInfoModel.getCode() == 200) {
                            // The rxhttp.baseUrl system property, if set, overrides
                            // ApiConfig.baseUrl. The returned page path is concatenated with no
                            // separator added, so the base or the path must supply the slash.
                            webView.loadUrl(System.getProperty("rxhttp.baseUrl", ApiConfig.baseUrl)
                                    + policyInfoModel.getObj().getPageUrl());
                        } else {
                            // 接口返回错误码，使用本地备用页面
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        System.out.println("onError: " + th.getMessage());
                        // In RxJava, onError and onComplete are mutually exclusive terminal
                        // events, so the loading indicator must also be hidden here.
                        hideLoading();
                        // 请求出错，使用本地备用页面
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                });
    }

    /**
     * 加载用户协议页面
     * 如果获取失败则使用本地备用页面
     */
    private void loadUserAgreement() {
        showLoading("加载中...");

        // This uses the same request as loadPrivacyPolicy, but with the agreement's umengid and
        // its own fallback asset.
        t request = r.q("api/getPolicyInfo");
        request.t("umengid", "com.ca.hsix.UserRule");
        request.t("channelId", ChannelIdConfig.getValue());

        ((f_2) request.b(PolicyInfoModel.class)
                .to(h_2.c(this)))
                .a(new DefaultObserver<PolicyInfoModel>() {
                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }

                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl(System.getProperty("rxhttp.baseUrl", ApiConfig.baseUrl)
                                    + policyInfoModel.getObj().getPageUrl());
                        } else {
                            // 接口返回错误码，使用本地备用页面
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        System.out.println("onError: " + th.getMessage());
                        hideLoading();
                        // 请求出错，使用本地备用页面
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }
                });
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     *
     * @param context 上下文
     * @param type 页面类型（0=隐私政策，其他=用户协议）
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, PrivacyActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, which means the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        
        // 启用 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before either load starts, so onPageFinished also fires for the
        // first page. Both remote and fallback pages therefore receive the two calls, and those
        // pages must define setCompany and textModify.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // 设置 WebViewClient，用于在页面加载完成后执行 JavaScript
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 向页面传入公司名称
                webView.evaluateJavascript(
                        "setCompany('" + getString(R.string.companyname) + "')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // JavaScript 执行结果回调
                            }
                        }
                );

                // 向页面传入应用名称
                webView.evaluateJavascript(
                        "textModify('" + getString(R.string.app_name) + "')",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // JavaScript 执行结果回调
                            }
                        }
                );
            }
        });
        
        // The title is set before the request starts, so it shows while loading.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }
}
