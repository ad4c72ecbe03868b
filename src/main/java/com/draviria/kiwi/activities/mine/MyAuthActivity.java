/*
 * Collects a real-name identity for submission: either an 18-character ID number, or a student
 * card number with a university, plus a cropped ID photo. When the launching intent carries a
 * RealNameAuth, the form is prefilled from it. Status 0 or 1 locks the form read-only, and any
 * other status allows editing without a new photo. The photo goes through two steps in
 * onActivityResult, picking and then cropping, and the result is kept in mCropCacheFile for
 * upload. After the server accepts the form, a RealNameAuth with status 0 is posted on EventBus
 * and the screen closes.
 */
package com.draviria.kiwi.activities.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.RealNameAuth;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MyAuthActivity extends BaseActivity{
    @ViewInject(R.id.etRealName)
    private EditText mEtRealName;
    @ViewInject(R.id.etIdCard)
    private EditText mEtIdCard;
    @ViewInject(R.id.sdvChooseIdCard)
    private SimpleDraweeView mSDVChooseIdCard;
    @ViewInject(R.id.etStudentCard)
    private EditText mEtStudentCard;
    @ViewInject(R.id.rbForIdCard)
    private RadioButton mRbForIdCard;
    @ViewInject(R.id.rbForStudentCard)
    private RadioButton mRbForStudentCard;
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tvRight)
    private TextView mTvRight;
    @ViewInject(R.id.llForIdCardWrap)
    private LinearLayout mLlForIdCardWrap;
    @ViewInject(R.id.llForStudentCardWrap)
    private LinearLayout mLlForStudentCardWrap;
    @ViewInject(R.id.etUniversity)
    private EditText mEtUniversity;
    @ViewInject(R.id.llForUniversityWrap)
    private LinearLayout mLlForUniversityWrap;

    /**
     * mFlagEdit is set for a record whose status is neither 0 nor 1, and it lets save go ahead
     * without a new photo. mFlagHasSubmitted blocks picking a photo.
     */
    private boolean mFlagEdit, mFlagHasSubmitted;
    /**
     * Holds the cropped image in the cache directory. It stays null until a crop succeeds, and a
     * later successful crop replaces it.
     */
    private File mCropCacheFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_auth);
        ViewUtils.inject(this);
        mTvTitle.setText(getString(R.string.my_auth));
        mTvRight.setText(R.string.save);
        mTvRight.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            RealNameAuth authData = (RealNameAuth)bundle.getSerializable(Const.INTENT_REAL_NAME_AUTH);
            if(authData != null)
            {
                // Types 1 and -1 select the ID card view. Any other value selects the student card
                // view and fills in the university.
                if(authData.getIdentity_type() == 1 || authData.getIdentity_type() == -1){
                    mRbForIdCard.setChecked(true);
                    mLlForIdCardWrap.setVisibility(View.VISIBLE);
                    mLlForStudentCardWrap.setVisibility(View.GONE);
                    mEtIdCard.setText(authData.getIdentity_no());
                }else{
                    mRbForStudentCard.setChecked(true);
                    mLlForIdCardWrap.setVisibility(View.GONE);
                    mLlForStudentCardWrap.setVisibility(View.VISIBLE);
                    mEtStudentCard.setText(authData.getIdentity_no());
                    mLlForUniversityWrap.setVisibility(View.VISIBLE);
                    mEtUniversity.setText(authData.getIdentity_university());
                }
                // For status 0 or 1, save is hidden and the name, ID number and both radio buttons
                // are disabled.
                if(authData.getIdentity_status() == 1 || authData.getIdentity_status() == 0)
                {
                    mFlagHasSubmitted = true;
                    mTvRight.setVisibility(View.GONE);
                    mEtRealName.setEnabled(false);
                    mEtIdCard.setEnabled(false);
                    mRbForIdCard.setEnabled(false);
                    mRbForStudentCard.setEnabled(false);
                }
                else
                {
                    mFlagEdit = true;
                }
                mEtRealName.setText(authData.getIdentity_name());
                // The stored photo is fetched only when online. Otherwise the image view stays
                // empty.
                if(isNetworkAvaliable(getApplication())) {
                    loadIdCardPhoto();
                }
            }
        }
    }
    @OnClick(R.id.ibBack)
    private void eventBack(View v){
        finish();
    }
    /**
     * Only the visibility of the input groups changes. Text typed into the hidden fields is kept.
     */
    @OnClick({R.id.rbForIdCard, R.id.rbForStudentCard})
    private void eventChooseType(View v){
        if(v.getId() == R.id.rbForIdCard){
            mLlForIdCardWrap.setVisibility(View.VISIBLE);
            mLlForStudentCardWrap.setVisibility(View.GONE);
            mLlForUniversityWrap.setVisibility(View.GONE);
        }else{
            mLlForIdCardWrap.setVisibility(View.GONE);
            mLlForStudentCardWrap.setVisibility(View.VISIBLE);
            mLlForUniversityWrap.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.sdvChooseIdCard)
    private void eventChooseIdCard(View v){
        if(!mFlagHasSubmitted) {
            Crop.pickImage(this);
        }
    }
    @OnClick(R.id.tvRight)
    private void eventSave(View v){
        // Checks run in order: name, then the number, then the university, then the photo. Each
        // failure shows a toast and stops.
        if(mEtRealName.length() == 0){
            showToast(R.string.real_name_null);
        }else{
            //验证学生证和身份证
            if (mRbForIdCard.isChecked()) {
                String idNumber = mEtIdCard.getText().toString();
                if(idNumber.length() == 0){
                    showToast(R.string.id_card_null);
                    return;
                }
                // Requires exactly 17 digits followed by a digit or an uppercase X, because
                // matches() tests the whole string. Seventeen digits plus "X" pass, while a
                // lowercase "x" or only 17 characters fail.
                Pattern p = Pattern.compile("[0-9]{17}[0-9X]{1}");
                Matcher m = p.matcher(idNumber);
                if(!m.matches()){
                    showToast(R.string.id_card_format_wrong);
                    return;
                }
            }else{
                if(mEtStudentCard.length() == 0){
                    showToast(R.string.student_card_null);
                    return;
                }
                if(mEtUniversity.length() == 0){
                    showToast(R.string.university_null);
                    return;
                }
            }
            // A first submission needs a newly cropped photo. In edit mode the photo already on
            // the server can stand.
            if(!mFlagEdit && mCropCacheFile == null){
                showToast(R.string.id_card_phone_null);
            }else{
                // When offline, save does nothing and shows no message.
                if(isNetworkAvaliable(this))
                {
                    showLoadingDialog();
                    KiwiApplication app = (KiwiApplication)getApplication();
                    HttpUtils http = new HttpUtils();
                    http.configCookieStore(app.cookieStore);
                    http.configCurrentHttpCacheExpiry(0);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("identity_name", mEtRealName.getText().toString());
                    if(mRbForIdCard.isChecked())
                    {
                        params.addBodyParameter("identity_no", mEtIdCard.getText().toString());
                        params.addBodyParameter("identity_type", "1");
                    }else{
                        params.addBodyParameter("identity_no", mEtStudentCard.getText().toString());
                        params.addBodyParameter("identity_type", "2");
                        params.addBodyParameter("identity_university", mEtUniversity.getText().toString());
                    }
                    // The photo is sent only when a new one was cropped, so in edit mode without
                    // one the form fields go alone.
                    if(mCropCacheFile != null) {
                        params.addBodyParameter("identity_photo", mCropCacheFile);
                    }
                    http.send(HttpRequest.HttpMethod.POST, "https://app-backend.example/api/user/identity-update", params, new RequestCallBack<Object>()
                    {
                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo)
                        {
                            hideLoadingDialog();
                            try {
                                JSONObject jo = new JSONObject(responseInfo.result.toString());
                                // This reads success as a boolean. org.json getBoolean also
                                // accepts the string "true".
                                if (jo.getBoolean("success") == true)
                                {
                                    showToast(R.string.real_verify_submit_success);
                                    // Rebuilds what was just sent, with status 0, so listeners get
                                    // it without asking the server again. The university text is
                                    // included even for the ID card type.
                                    RealNameAuth rna = new RealNameAuth();
                                    rna.setIdentity_name(mEtRealName.getText().toString());
                                    boolean idCard = mRbForIdCard.isChecked();
                                    rna.setIdentity_no((idCard ? mEtIdCard : mEtStudentCard).getText().toString());
                                    rna.setIdentity_type(idCard ? 1 : 2);
                                    rna.setIdentity_university(mEtUniversity.getText().toString());
                                    rna.setIdentity_status(0);
                                    EventBus.getDefault().post(rna, Const.EVENT_TAG_AUTH_SUBMIT_SUCCESS);
                                    finish();
                                    return;
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            showToast(R.string.real_verify_submit_failure);
                        }
                        @Override
                        public void onFailure(HttpException e, String s)
                        {
                            hideLoadingDialog();
                            showToast(R.string.real_verify_submit_failure);
                        }
                    });
                }
            }
        }
    }
    private void beginCrop(Uri source) {
        // The timestamp makes each crop target a new file in the cache directory.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped-" + System.currentTimeMillis()));
        // withMaxSize(800, 500) caps the width and height of the cropped image.
        Crop.of(source, destination).withMaxSize(800, 500).start(this);
    }

    /**
     * Handles the crop result. An error shows its message, and a cancel does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // 裁剪成功才替换之前的照片，取消或失败时保留原来的
            if(mCropCacheFile != null){
                mCropCacheFile.delete();
            }
            // The path of the output URI becomes the file that eventualSave uploads.
            mCropCacheFile = new File(Crop.getOutput(result).getPath());
            mSDVChooseIdCard.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            showToast(Crop.getError(result).getMessage());
        }
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A successful pick starts a crop, and the crop result is then handled in handleCrop. A
        // cancelled pick is ignored.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }
    /**
     * Downloads the stored ID photo into the cache and shows it. It does not set mCropCacheFile,
     * so the downloaded photo is never uploaded again. The path from the result is used instead of
     * the requested one, and a failed download leaves the image empty.
     */
    private void loadIdCardPhoto()
    {
        HttpUtils http = new HttpUtils();
        KiwiApplication app = (KiwiApplication)getApplication();
        http.configCookieStore(app.cookieStore);
        http.configCurrentHttpCacheExpiry(0);
        http.download("https://app-backend.example/api/user/identity-photo", new File(getCacheDir(), "id-card.png").getPath(), true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if(responseInfo.result != null){
                    mSDVChooseIdCard.setImageURI(Uri.parse("file://" + responseInfo.result.getPath()));
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
