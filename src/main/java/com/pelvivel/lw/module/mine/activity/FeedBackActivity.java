/*
 * Collects a feedback message, an optional contact number and up to three picked images, then
 * uploads them in one request while a loading dialog is shown. init wires the views once onCreate
 * has set the layout. The add-image row, or the image adapter through addImg, opens the image
 * picker. onActivityResult appends the picked paths to imageList and swaps the add row for a
 * horizontal image list. A commit tap, guarded against fast double taps, runs commitSuggestion,
 * which passes imageList and the text fields to BusinessRequest.doFileList with a
 * FeedBackCallback.
 */
package com.pelvivel.lw.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.mine.adapter.FeedbackImageAdapter;
import com.pelvivel.lw.module.widget.ProgressLoadingDialog;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.StringUtil;
import com.pelvivel.lw.util.ToastUtils;

import java.util.ArrayList;

public class FeedBackActivity extends BaseBackActivity implements View.OnClickListener, FeedbackImageAdapter.OnAddImgListener {

    static final String TAG = FeedBackActivity.class.getSimpleName();
    /**
     * Both picker launches use this code, and onActivityResult accepts only results that carry it.
     */
    private static final int REQUEST_CODE = 101;
    TextView mTv_count;
    private ImageView backBtn;
    private EditText mEdt_content;
    private EditText mEdt_input_number;
    private LinearLayout mLl_add_img;
    private RecyclerView mImageRecyclerView;
    private FeedbackImageAdapter mHorizontalFeedbackAdapter;
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * Every image path picked so far, in pick order; this is the list uploaded on commit and
     * handed to the image adapter.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ProgressLoadingDialog loadingDialog;
    private TextView mTv_commit;
    private TextWatcher ideaTextWatcher = new FeedbackTextWatcher(this);


    /**
     * The content is trimmed, so whitespace-only input counts as empty and shows a toast instead
     * of sending a request. The contact number is sent as typed, untrimmed and possibly empty, and
     * the user id becomes a string through concatenation.
     */
    private void commitSuggestion() {
        String mContent = mEdt_content.getText().toString().trim();
        if (!TextUtils.isEmpty(mContent)) {
            showLoadingDialog();
            BusinessRequest.doFileList(RequestConstants.USERSUGGESTIONS, imageList, UserManager.getUserId() + "", mContent, mEdt_input_number.getText().toString(), new FeedBackCallback(this));
        } else {
            ToastUtils.showSuccessToast("请输入您的问题和建议");
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so extra calls do nothing.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the layout set in
     * onCreate.
     */
    private void init() {
        backBtn = findViewById(R.id.back_btn);
        mEdt_content = findViewById(R.id.edt_content);
        mTv_count = findViewById(R.id.tv_count);
        mLl_add_img = findViewById(R.id.ll_add_img);
        mEdt_input_number = findViewById(R.id.edt_input_number);
        mTv_commit = findViewById(R.id.tv_commit);
        mTv_commit.setOnClickListener(this);
        mImageRecyclerView = findViewById(R.id.xrecyclerview);
        findViewById(R.id.ll_feedback).setOnClickListener(this);

        // A horizontal layout keeps the picked images in one scrolling row.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageRecyclerView.setLayoutManager(mLinearLayoutManager);
        backBtn.setOnClickListener(this);
        mLl_add_img.setOnClickListener(this);
        mEdt_content.addTextChangedListener(ideaTextWatcher);
        mEdt_content.setOnEditorActionListener(new FeedbackEditorActionListener(this));
        loadingDialog = new ProgressLoadingDialog(this);
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The image adapter calls this with the number of images already shown, and the picker limit
     * is what remains of three: a count of 1 allows 2 more, and a count of 3 allows none.
     */
    @Override
    public void addImg(int count) {
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setMaxSelectCount(3 - count)
                .setSelected(selected)
                .start(this, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and a result with no Intent is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // New paths are appended, so repeated picks add to the list rather than replace it.
            imageList.addAll(images);
            mImageRecyclerView.setVisibility(View.VISIBLE);
            mLl_add_img.setVisibility(View.GONE);
            // The adapter is built on the first result only; later results just tell it that the
            // data changed.
            if (mHorizontalFeedbackAdapter == null) {
                mHorizontalFeedbackAdapter = new FeedbackImageAdapter(this, imageList);
                mImageRecyclerView.setAdapter(mHorizontalFeedbackAdapter);
                mHorizontalFeedbackAdapter.setOnAddImgListener(this);
            } else {
                mHorizontalFeedbackAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_commit:
                // A second tap that comes too quickly is dropped, so one tap sends one feedback.
                if (StringUtil.isFastDoubleClick()) return;
                commitSuggestion();
                break;
            case R.id.ll_add_img:
                // From the empty state, the first pick may take the full three images.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(3)
                        .setSelected(selected)
                        .start(this, REQUEST_CODE);
                break;
            case R.id.ll_feedback:
                // Tapping the background toggles the soft keyboard while an input method is
                // active.
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback_activity);
        // The placeholder status bar view is sized to the real status bar height and then made
        // transparent.
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        init();
    }
}
