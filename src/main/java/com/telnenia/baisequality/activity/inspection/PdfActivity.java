/*
 * Shows a PDF fetched from the "url" intent extra. download() opens a loading dialog and builds a
 * RemotePDFViewPager with this activity as its listener. The pager reports back through onFailure
 * or onSuccess, and onSuccess attaches a page adapter and puts the pager into llWrap in place of
 * whatever it held.
 */
package com.telnenia.baisequality.activity.inspection;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dou361.dialogui.DialogUIUtils;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.dialog.MyDialogUtils;
import com.telnenia.baisequality.utils.StringUtils;
import com.telnenia.baisequality.utils.ToastUtil;
import com.telnenia.baisequality.widget.ToolBarView;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PdfActivity extends BaseActivity implements DownloadFile.Listener {
    @BindView(R.id.pdfViewPager)
    PDFViewPager pdfViewPager;
    @BindView(R.id.toolbar)
    ToolBarView toolbar;
    @BindView(R.id.llWrap)
    LinearLayout llWrap;
    private String url = "";
    private String localPth = "";
    private PDFPagerAdapter adapter;
    private Dialog dialog;
    private RemotePDFViewPager remotePDFViewPager;

    @Override
    protected void download() {
        url = getIntent().getStringExtra("url");
        // With a missing or empty url no dialog opens and no pager is created, so the screen keeps
        // its layout as inflated.
        if ( !StringUtils.isNullOrEmpty( url ) ) {
            dialog = DialogUIUtils.showLoading(mContext, "加载中...", false, true, true, true).show();
            setDownloadListener(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initTooBar() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Replaces remotePDFViewPager each time it runs; onSuccess uses whichever pager was created
     * last.
     */
    protected void setDownloadListener(String url) {
        remotePDFViewPager =
                new RemotePDFViewPager(this, url, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onFailure(Exception e) {
        // On failure the dialog closes and a message is shown; no PDF appears.
        MyDialogUtils.dismiss(dialog);
        ToastUtil.show("下载出错");
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        MyDialogUtils.dismiss(dialog);
        // The adapter is built from the file name taken from the url, not from destinationPath.
        adapter = new PDFPagerAdapter(this,
                FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    private void updateLayout() {
        // The container is emptied before the pager is added, so the pager fills llWrap alone at
        // full width and height.
        llWrap.removeAllViewsInLayout();
        llWrap.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
