/*
 * Runs the change-password screen: it checks the three password fields on the UI thread and then
 * runs the change request in an AsyncTask. The isChanging flag allows only one request at a time,
 * and a progress dialog shows until onPostExecute. The result code chooses the toast; on success
 * the new password is stored in shared preferences and the view goes back.
 */
package com.eltator.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.R;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

public class TwInnerChangePwdView extends TwFrameInnerView implements View.OnClickListener {

    private TextView mTitleTextView; // 标题

    private EditText mOldPwdEdit;
    private EditText mNewPwdEdit;
    private EditText mConfirmPwdEdit;
    private Button   mConfirmBtn;
    private TextView mTitleLeftButton; // 左侧按钮
    private View mFrameView;
    private ScrollView mScrollView;
    private Dialog mProgressdialog = null;
    private boolean isChanging = false;
    private AsyncTask<Void, Integer, Integer> mAsyncTask = null;

    public TwInnerChangePwdView(Context context ) {

        super(context);
    }


    @Override
    protected View getBaseView(LayoutInflater inflater) {
        mFrameView = inflater.inflate(R.layout.tw_pay_frame, null);
        View view = inflater.inflate(R.layout.tw_changepwd_layout, null);

        mScrollView = (ScrollView) mFrameView
                .findViewById(R.id.tw_frame_scroll);
        mScrollView.removeAllViews();
        mScrollView.addView(view);
        return mFrameView;
    }

    @Override
    protected void initVariable() {
        // 初始化标题设置为false
        isTitleVisible = false;
        // 不用系统的scrollview
        isScrollView = false;

    }

    @Override
    protected void initChildView(View view) {

        mTitleLeftButton = (TextView) view
                .findViewById(R.id.tw_title_bar_button_left);
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TwChangeCenterView.back(getContext());
            }
        });
        // The right title button is hidden, so this screen has only a back button.
        view.findViewById(R.id.tw_title_bar_button_right).setVisibility(View.GONE);
        mTitleTextView = (TextView) view
                .findViewById(R.id.tw_title_bar_title);
        mTitleTextView.setText(R.string.tw_changepwd_title);
        mOldPwdEdit = (EditText)view.findViewById(R.id.tw_changepwd_old_pwd);
        mNewPwdEdit = (EditText)view.findViewById(R.id.tw_changepwd_new_pwd);
        mConfirmPwdEdit = (EditText)view.findViewById(R.id.tw_changepwd_confirm_pwd);
        mConfirmBtn = (Button)view.findViewById(R.id.tw_changepwd_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void resume(boolean isNeedNext, int from) {

    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            // Input is trimmed first. The checks run in order (old, new, confirm, then match), and
            // only the first failure is reported.
            String oldpwd = mOldPwdEdit.getText().toString().trim();
            String newpwd = mNewPwdEdit.getText().toString().trim();
            String confirmpwd = mConfirmPwdEdit.getText().toString().trim();
            if(TextUtils.isEmpty(oldpwd)) {
                Toast.makeText(getContext(),"旧密码不能为空",Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(newpwd)) {
                Toast.makeText(getContext(),"新密码不能为空",Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(confirmpwd)) {
                Toast.makeText(getContext(),"确认密码不能为空",Toast.LENGTH_SHORT).show();
            } else if(!newpwd.equals(confirmpwd)) {
                Toast.makeText(getContext(),"密码不一致",Toast.LENGTH_SHORT).show();
            } else {
                // The account passed in is the one TwControlCenter currently holds for this
                // context.
                toChangePwd(getContext(), TwControlCenter.getInstance().getAccount(getContext()),oldpwd,newpwd);
            }
        }
    }
    private void toChangePwd( final Context context,final String account, final String password, final String newpassword) {
        // Taps made while a request is still running are ignored; onPostExecute clears the flag.
        if (!isChanging) {
            isChanging = true;
            TwControlCenter.getInstance().setContinue(true);
            mProgressdialog = new CustProgressDialog(
                    getContext(),
                    R.style.tw_LoginDialog,
                    getContext().getString(R.string.tw_progress_wait));

            mProgressdialog.show();
            mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Void... arg0) {
                    // Runs on a worker thread. The integer it returns selects the message in
                    // onPostExecute.
                    Integer result = TwLoginControl.getInstance()
                            .startChangePassword(context, account, password, newpassword);
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    // Runs on the UI thread: it closes the dialog and clears the flag before the
                    // result is handled, so a new attempt is possible even after a failure.
                    CommonFunctionUtils.cancelDialog(mProgressdialog);
                    isChanging = false;
                    switch (result) {
                        // -84 is the only success code. It saves the new password under
                        // "eltator_password" and leaves the screen; -85, -8, -9, -7 and unknown
                        // codes show a message and stay on the screen.
                        case -84:
                            Toast.makeText(getContext(),"修改密码成功",Toast.LENGTH_SHORT).show();
                            ImageUtils.setSharePreferences(getContext(),"eltator_password",newpassword);
                            TwChangeCenterView.back(getContext());
                            break;
                        case -85:
                            Toast.makeText(getContext(),"修改密码失败",Toast.LENGTH_SHORT).show();
                            break;
                        case -8:
                            Toast.makeText(getContext(),"密码格式不符合要求，应由6-18位字母和数字组合！",Toast.LENGTH_SHORT).show();
                            break;
                        case -9:
                            Toast.makeText(getContext(),"旧密码输入错误",Toast.LENGTH_SHORT).show();
                            break;
                        case -7:
                            Toast.makeText(getContext(),"请先登录再进行操作",Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext(),"修改密码失败",Toast.LENGTH_SHORT).show();
                            break;
                    }
                    super.onPostExecute(result);
                }

                @Override
                protected void onCancelled() {
                    Log.i("oncancelled","onCancelled");
                    super.onCancelled();
                }
            };
            mAsyncTask.execute();
        }
    }

    @Override
    protected void pause() {
        super.pause();
    }

}
