/*
 * Looks up an app filing record by number. The number arrives as an intent extra, fills the search
 * box and is queried at once, and a search-button tap re-reads the box and queries again.
 * queryProvider sends a GET with the keyword and retries after errors. On a 200 reply with data,
 * it parses the single list entry into a five-line summary shown in blue. Any other reply shows a
 * failure tip and a not-filed message in red, and a third error shows only a tip.
 */
package com.ai.moving.mobile.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ai.moving.mobile.ad.AdActivity;
import com.ai.moving.mobile.model.ProviderModel;
import com.jhmybw.szcgrp.iwruql.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.result)
    TextView result;

    @BindView(R.id.search)
    EditText search;

    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qibSearch;

    private String keyword = "";
    /**
     * Counts attempts, starting at 1 for the first request; onError compares it to decide whether
     * to retry.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_provider;
    }

    @Override
    protected void initViews() {
        // Null when the activity is started without the extra; start() always puts this key.
        keyword = getIntent().getStringExtra("provider");
        search.setText(keyword);

        topBar.setTitle("备案查询");

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        qibSearch.setOnClickListener(this::onSearchClick);

        queryProvider();
    }

    private void queryProvider() {
        showLoadingTip("正在查询");
        // RxLife.toMain delivers results on the main thread and ties the request to this
        // activity's lifecycle, so the callbacks can update views.
        RxHttp.get("https://api.leafone.cn/api/icp?type=6&&name=" + keyword).asClass(ProviderModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<ProviderModel>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // retry the lookup until the third failed attempt
                        if (retryCount > 2) {
                            showTip("查询失败，请稍候再试");
                        } else {
                            // Trace: errors move retryCount from 1 to 2 and from 2 to 3, each
                            // followed by a new request. The next error sees 3 > 2 and shows the
                            // tip.
                            retryCount++;
                            queryProvider();
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ProviderModel providerModel) {
                        dismissLoadingDialog();
                        // Only code 200 with a non-null data map reaches parsing; every other
                        // reply falls through to the failure text below.
                        if (providerModel.getCode() == 200) {
                            Map<String, String> data = providerModel.getData();
                            if (data != null) {
                                try {
                                    // the "list" entry is a one-element JSON array; strip the brackets
                                    String record = data.get("list").replace("[", "").replace("]", "");
                                    // getString throws JSONException if any field is missing; the
                                    // not-filed text below is then shown.
                                    JSONObject jsonObject = new JSONObject(record);
                                    String text = "App名称: " +
                                            jsonObject.getString("serviceName") + "\n\n" +
                                            "网站备案/许可证号:" +
                                            jsonObject.getString("serviceLicence") + "\n\n" +
                                            "主办单位名称:" +
                                            jsonObject.getString("unitName") + "\n\n" +
                                            "审核日期:" +
                                            jsonObject.getString("updateRecordTime") + "\n\n" +
                                            "主办单位性质:" +
                                            jsonObject.getString("natureName");
                                    result.setText(text);
                                    result.setTextColor(Color.parseColor("#2E00E5"));
                                    // Returning here skips the failure tip and the red text, which
                                    // every other path through onNext reaches.
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        showTip("查询失败，请稍候再试");

                        // Shown for a non-200 code, a null data map, or a record lacking any of
                        // the five fields.
                        result.setText("App未备案/备案号填写错误");
                        result.setTextColor(Color.parseColor("#FF0606"));
                    }
                });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        // Must be updated before querying, because queryProvider builds the request from this
        // field and not from the search box.
        keyword = search.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    queryProvider();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    showSuccessTip(topBar, "查询失败，请重试！");
                }
            }
        }).start();
    }

    /**
     * Passes the number under the "provider" extra, the key initViews reads.
     */
    public static void start(Context context, String provider) {
        Intent intent = new Intent(context, ProviderActivity.class);
        intent.putExtra("provider", provider);
        context.startActivity(intent);
    }

}
