/*
 * Shows an article by downloading its page with Jsoup on a background thread, trimming the markup,
 * and rendering the kept fragment in a ProgressWebView. initData reads the DataModel from the
 * "model" Serializable extra, uses its name as the title and its content as the page URL, starts
 * the load and shows the banner ads. The worker thread never touches views directly: it posts back
 * through topBar.post, so hideLoading and the WebView calls run on the main thread.
 */
package com.ixlevel.vedio.editor.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ca.hsix.R;
import com.ixlevel.vedio.editor.ad.AdActivity;
import com.ixlevel.vedio.editor.entity.DataModel;
import com.ixlevel.vedio.editor.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 文章详情页
 */
@SuppressLint("NonConstantResourceId")
public class ArticleDetailActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * 加载网页数据
     */
    private void loadContent(String url) {
        // The loading overlay stays up until either renderHtml or the error branch hides it.
        showLoading("加载中...");
        // A separate thread is used because Android does not allow network I/O on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Element document = Jsoup.connect(url).get();
                    Elements img = document.getElementsByTag("img");
                    for (Element e : img) {
                        // Inline styles are removed, and each image is set to full width with
                        // automatic height so it fits the WebView; src is written back with its
                        // own value.
                        e.removeAttr("style");
                        e.attr("src", e.attr("src")).attr("width", "100%").attr("height", "auto");
                    }
                    //禁止跳转网页
                    Elements links = document.getElementsByTag("a");
                    for (Element l : links) {
                        l.removeAttr("href");
                    }


                    // Elements with the reply-read class are removed from the page before the
                    // article part is extracted.
                    Elements replyRead = document.getElementsByClass("reply-read");
                    if (replyRead != null) {
                        replyRead.remove();
                    }

                    // Only elements that carry both the v-overflowHidden and doulist-subject
                    // classes are kept; toString joins their outer HTML, so no match gives an
                    // empty string and a blank page.
                    Elements articles = document.select(".v-overflowHidden.doulist-subject");
                    String html = articles.toString();
                    // Posting to the view's handler moves rendering onto the main thread.
                    topBar.post(() -> {
                        renderHtml(html);
                    });
                } catch (Exception e) {
                    // On any failure, including network or parse errors, the spinner is hidden and
                    // the WebView keeps its previous content.
                    e.printStackTrace();
                    topBar.post(() -> hideLoading());
                }
            }

            private void renderHtml(String html) {
                hideLoading();
                // The HTML is loaded as a UTF-8 string instead of navigating to the source URL.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }.start();
    }


    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initData() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        // content holds the page URL that loadContent downloads.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.name);
        loadContent(model.content);
        // Banners fill the bound bannerView and a second container, bannerView2, that is looked up
        // directly.
        showBannerAd(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }
}
