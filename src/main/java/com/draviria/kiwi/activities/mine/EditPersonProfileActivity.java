/*
 * Lets the signed-in user edit their profile and save it to the server in one multipart POST. The
 * form starts from the application's current user, and the fields stay local until the save button
 * is pressed. Tags come back from a separate chooser screen through an EventBus event, and the
 * avatar comes from an image pick followed by a square crop into a cache file. A successful save
 * replaces the application's current user, broadcasts update events and closes the screen.
 */
package com.draviria.kiwi.activities.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.adapters.TagsAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.Tag;
import com.draviria.kiwi.models.User;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.views.ActionSheet;
import com.draviria.kiwi.views.NoScrollGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EditPersonProfileActivity extends BaseActivity {

    @ViewInject(R.id.etNickname)
    private EditText mEtNickname;

    @ViewInject(R.id.etEmail)
    private EditText mEtEmail;

    @ViewInject(R.id.sdvHead)
    private SimpleDraweeView mSDVHead;

    @ViewInject(R.id.tvSex)
    private TextView mTvSex;

    @ViewInject(R.id.etSelfIntroduction)
    private EditText mEtSelfIntroduction;

    @ViewInject(R.id.etUniversity)
    private EditText mEtUninversity;

    @ViewInject(R.id.gvForTags)
    private NoScrollGridView mGvForTags;

    @ViewInject(R.id.tvHidden)
    private TextView mTvHidden;

    /**
     * Stays null until the tag chooser posts a selection, so a save only sends tags after the user
     * has picked them on this screen.
     */
    private List<Tag> mUserTags;

    @ViewInject(R.id.tvRight)
    private TextView mTvRight;

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;

    @OnClick(R.id.ivForBack)
    private void eventBack(View v) {
        finish();
    }

    @OnClick(R.id.rlForImage)
    private void eventEditHeadImage(View v) {
        Crop.pickImage(this);
    }

    @OnClick(R.id.rlForSex)
    private void eventEditSex(View v) {
        // The first extra button (index 0) is male and any other index is female. Only the label
        // changes here; it is read back when saving.
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.male), getString(R.string.female))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            mTvSex.setText(R.string.male);
                        } else {
                            mTvSex.setText(R.string.female);
                        }
                    }
                }).show();
    }

    // 保存个人资料
    @OnClick(R.id.tvRight)
    private void eventSaveUserInfo(View v) {
        // Checks run in order and stop at the first failure, which also focuses that field. So an
        // empty nickname reports "null" rather than "too short".
        String _nickname = mEtNickname.getText().toString().trim();
        if (_nickname.length() == 0) {
            mEtNickname.requestFocus();
            showToast(R.string.nickname_null);
            return;
        }

        if (_nickname.length() < 2) {
            mEtNickname.requestFocus();
            showToast(R.string.nickname_length_wrong);
            return;
        }

        String _email = mEtEmail.getText().toString().trim();
        if (_email.length() == 0) {
            mEtEmail.requestFocus();
            showToast(R.string.email_null);
            return;
        }

        // When no network is reported, the method ends here without a toast or a loading dialog.
        if (isNetworkAvaliable(this)) {
            showLoadingDialog();
            final KiwiApplication _app = (KiwiApplication) getApplication();

            HttpUtils _http = new HttpUtils();
            // Shares the application's cookie store, presumably so the request carries the
            // existing login session. Cache expiry 0 keeps a cached response from being reused.
            _http.configCookieStore(_app.cookieStore);
            _http.configCurrentHttpCacheExpiry(0);

            RequestParams _params = new RequestParams();
            _params.addBodyParameter("username", _nickname); // 昵称
            _params.addBodyParameter("email", _email); // 邮箱
            // Sends "1" only when the label text equals this literal exactly; any other text,
            // including an unset label, is sent as "0".
            _params.addBodyParameter("gender", mTvSex.getText().toString().equals("男") ? "1" : "0"); // 1男,0女
            _params.addBodyParameter("introduce", mEtSelfIntroduction.getText().toString()); // 自我介绍
            _params.addBodyParameter("university", mEtUninversity.getText().toString()); // 大学

            // 如果有变更tag
            if (mUserTags != null && mUserTags.size() > 0) {
                // Builds a comma-separated id list, e.g. ids 3 and 7 give "3,7," and the substring
                // drops the trailing comma to send "3,7". The size check above keeps the string
                // from being empty before the substring.
                String _tagStr = "";
                for (Tag _tag : mUserTags) {
                    _tagStr += _tag.getId() + ",";
                }

                _params.addBodyParameter("tags", _tagStr.substring(0, _tagStr.length() - 1));
            }

            // Holds a file only after a crop succeeded, so the avatar part is omitted when the
            // picture was not changed.
            if (mCropCacheFile != null) {
                _params.addBodyParameter("avatar", mCropCacheFile);
            }

            _http.send(HttpRequest.HttpMethod.POST, "https://appserver.example/api/user/update", _params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    try {
                        JSONObject _jo = new JSONObject(responseInfo.result.toString());
                        // The server's "data" object holds the updated user. Its "tags" array is
                        // parsed separately into a typed list and attached to the user.
                        if (_jo.getBoolean("success")) {
                            showToast(R.string.edit_person_profile_success);
                            Gson _gson = new Gson();
                            User _user = _gson.fromJson(_jo.getString("data"), User.class);
                            if (_jo.getJSONObject("data").has("tags")) {
                                Type _listType = new TypeToken<List<Tag>>() {
                                }.getType();
                                List<Tag> _tagList = _gson.fromJson(_jo.getJSONObject("data").getString("tags"), _listType);
                                _user.setTagList(_tagList);
                            }

                            // Compares against the old current user before it is replaced below.
                            // Reversing these steps would make the genders always match and
                            // suppress the sex-change event.
                            if (_app.currentUser.getGender() != _user.getGender()) {
                                EventBus.getDefault().post(_user, Const.EVENT_TAG_MODIFY_USER_SEX_SUCCESS);
                            }

                            _app.currentUser = _user;
                            EventBus.getDefault().post(_user, Const.EVENT_TAG_UPDATE_USER_SUCCESS);
                            finish();
                        } else {
                            showToast(R.string.edit_person_profile_failure);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.edit_person_profile_failure);
                    }

                    // Reached after success, failure or a parse exception. On success finish() has
                    // already been called before the dialog is hidden.
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideLoadingDialog();
                    showToast(R.string.edit_person_profile_failure);
                }
            });

        }
    }

    /**
     * Passes the current selection to the chooser through a shared application field rather than
     * the intent. When nothing was chosen yet, any earlier value in that field is left as it was.
     */
    private void gotoChooseUserTags() {
        if (mUserTags != null) {
            KiwiApplication _app = (KiwiApplication) getApplication();
            _app.mSelectedUserTags = mUserTags;
        }
        Intent _intent = new Intent(this, ChooseUserTagActivity.class);
        startActivity(_intent);
    }

    @OnClick(R.id.llForTags)
    private void eventClickGridView(View v) {
        gotoChooseUserTags();
    }

    @OnItemClick(R.id.gvForTags)
    private void eventItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoChooseUserTags();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_profile);
        ViewUtils.inject(this);

        mTvTitle.setText(R.string.edit_person_profile);
        mTvRight.setVisibility(View.VISIBLE);
        // Gives the hidden view the initial focus instead of the first text field.
        mTvHidden.requestFocus();

        KiwiApplication _app = (KiwiApplication) getApplication();
        if (_app.currentUser != null) {
            User _user = _app.currentUser;

            mEtNickname.setText(_user.getUsername());
            mEtEmail.setText(_user.getEmail());
            mEtSelfIntroduction.setText(_user.getIntroduce());
            mTvSex.setText(_user.getGender() == 1 ? R.string.male : R.string.female);
            mEtUninversity.setText(_user.getUniversity());
            if (_user.getAvatar() != null && _user.getAvatar().length() > 0) {
                // 加载头像
                mSDVHead.setImageURI(Uri.parse("http://appserver.example/" + _user.getAvatar()));
            } else {
                // With no avatar, only role 1 gets a special placeholder; other users keep the
                // view's default.
                if (_app.currentUser.getRole() == 1) {
                    mSDVHead.getHierarchy().setPlaceholderImage(R.drawable.admin_ic_default_head);
                }
            }

            if (_user.getTagList() != null && _user.getTagList().size() > 0) {
                TagsAdapter _adapter = new TagsAdapter(_user.getTagList(), getLayoutInflater());
                mGvForTags.setAdapter(_adapter);
            }
        }

        // Registration lets the tag chooser's event reach chooseUserTagSuccess, and onDestroy
        // removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = Const.EVENT_TAG_CHOOSE_USER_TAG)
    private void chooseUserTagSuccess(List<Tag> datas) {
        // Stores the chosen list for the next save and reopens the chooser with it, replacing the
        // grid's adapter to show the choice.
        mUserTags = datas;
        TagsAdapter _adapter = new TagsAdapter(datas, getLayoutInflater());
        mGvForTags.setAdapter(_adapter);
    }

    private File mCropCacheFile;

    private void beginCrop(Uri source) {
        // A timestamped name gives each crop its own cache file, so a new crop never overwrites
        // the file being shown.
        Uri _destination = Uri.fromFile(new File(getCacheDir(), "cropped-" + System.currentTimeMillis()));
        // Crops to a square capped at 800 by 500. The result comes back to onActivityResult under
        // Crop.REQUEST_CROP.
        Crop.of(source, _destination).asSquare().withMaxSize(800, 500).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // The old crop file is deleted only once a new one exists. A cancel keeps the previous
        // crop both on screen and for upload.
        if (resultCode == RESULT_OK) {
            // 裁剪成功才替换之前的头像，取消或失败时保留原来的
            if (mCropCacheFile != null) {
                mCropCacheFile.delete();
            }
            mCropCacheFile = new File(Crop.getOutput(result).getPath());
            mSDVHead.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            showToast(Crop.getError(result).getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A pick only leads to cropping when it returned OK. Crop results are passed on for every
        // result code so that errors can be shown.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }
}
